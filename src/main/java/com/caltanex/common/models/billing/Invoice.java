/*
 * Plain holder for one invoice row parsed by Gson; every field, price and transaction time
 * included, stays a String, so callers parse numbers and dates themselves.
 */
package com.caltanex.common.models.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {
	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("invoice_number")
	public String invoiceNumber;
	@Expose
	@SerializedName("price")
	public String price;
	@Expose
	@SerializedName("transaction_time")
	public String transactionTime;

}
