/*
 * Serializable Gson model of a transaction nested in NotificationItem, giving an income amount, a
 * user id, and its currency with a symbol.
 */
package com.caltanex.common.models.c0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {

	private static final long serialVersionUID = -8203188650535384717L;

	/**
	 * A boxed Double, so an absent amount stays null.
	 */
	@Expose
	@SerializedName("citizen_income")
	public Double citizenIncome;

	@Expose
	@SerializedName("user_id")
	public Integer userId;

	@Expose
	@SerializedName("currency_symbol")
	public String currencySymbol;

	@Expose
	@SerializedName("currency")
	public String currency;
}
