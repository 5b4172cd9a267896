/*
 * Plain Gson holder for one payment entry whose amount, date, link and phone number all stay
 * unparsed strings.
 */
package com.caltanex.common.models.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRecord {

	@Expose
	@SerializedName("amount")
	public String amount;
	@Expose
	@SerializedName("date")
	public String date;
	@Expose
	@SerializedName("link")
	public String link;
	@Expose
	@SerializedName("phoneNumber")
	public String phoneNumber;

}
