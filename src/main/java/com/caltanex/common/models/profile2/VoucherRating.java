/*
 * Holds rating and purchase figures for one voucher as decoded by Gson; the average arrives
 * ready-made in avg_rating beside vote_sum and vote_count and is not recomputed from them here.
 */
package com.caltanex.common.models.profile2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherRating implements Serializable {

	private static final long serialVersionUID = -5218373115465973379L;
	@SerializedName("avg_rating")
	@Expose
	public Double avgRating;
	@SerializedName("image")
	@Expose
	public String image;
	@SerializedName("vote_count")
	@Expose
	public Integer voteCount;
	@SerializedName("vote_sum")
	@Expose
	public Integer voteSum;
	@SerializedName("voucher_name")
	@Expose
	public String voucherName;
	@SerializedName("voucher_purchase_count")
	@Expose
	public Integer voucherPurchaseCount;

}
