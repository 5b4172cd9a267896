/*
 * Holds one purchase entry that Gson reads from JSON, mapping each key onto a public boxed field
 * that stays null when the key is absent, and supplies a DiffUtil callback for list adapters.
 * Identity rests on transactionId alone: the callback and equals both compare only that field.
 */
package com.caltanex.common.models.billing;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable across builds as long as the
 * field layout stays compatible.
 */
public class Bulletin implements Serializable {
	private static final long serialVersionUID = -7247135349544322154L;
	@Expose
	@SerializedName("user_id")
	public String userId;
	@Expose
	@SerializedName("transaction_id")
	public Integer transactionId;
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("currency")
	public String currency;
	@Expose
	@SerializedName("currency_symbol")
	public String currencySymbol;
	@Expose
	@SerializedName("coupon_value")
	public Double couponValue;
	@Expose
	@SerializedName("used_ci")
	public Double usedCi;
	@Expose
	@SerializedName("discount")
	public Integer discount;
	@Expose
	@SerializedName("cash_amount")
	public Double cashAmount;
	@Expose
	@SerializedName("coupon_link")
	public String couponLink;
	@Expose
	@SerializedName("purchase_date")
	public DateTimeValue purchaseDate;
	@Expose
	@SerializedName("default_img")
	public String defaultImg;
	@Expose
	@SerializedName("is_active")
	public Boolean isActive;
	@Expose
	@SerializedName("active_date")
	public String activeDate;
	@Expose
	@SerializedName("deliveryType")
	public String deliveryType;
	@Expose
	@SerializedName("deliveryTypeWallet")
	public String deliveryTypeWallet;
	@Expose
	@SerializedName("vendor")
	public String vendor;
	@Expose
	@SerializedName("pstype")
	public String pstype;
	@Expose
	@SerializedName("reason")
	public String reason;
	@Expose
	@SerializedName("ccp")
	public String ccp;
	@Expose
	@SerializedName("idmavrav")
	public String idmavrav;

	@Expose
	@SerializedName("api_response")
	public String apiResponse;


	@Expose
	@SerializedName("has_voucher_link")
	public Boolean hasVoucherLink;

	/**
	 * to be used by DiffUtil
	 */
	public static DiffUtil.ItemCallback<Bulletin> DIFF_CALLBACK = new DiffUtil.ItemCallback<Bulletin>() {
		@Override
		public boolean areContentsTheSame(Bulletin oldItem, Bulletin newItem) {
			// Goes through equals, which compares only transactionId, so an item whose id is
			// unchanged counts as unchanged even when other fields differ, and DiffUtil issues no
			// rebind for it.
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areItemsTheSame(Bulletin oldItem, Bulletin newItem) {
			// Needs a non-null transactionId on the old item; Integer.equals compares values, so
			// ids of 500 on two separate objects match.
			return oldItem.transactionId.equals(newItem.transactionId);
		}
	};

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;

		Bulletin bulletin = (Bulletin) o;
		return bulletin.transactionId.equals(this.transactionId);
	}
}
