/*
 * Maps one address record from JSON by its serialized names and decides whether it counts as a
 * company or a personal address. A type set through setAddressType wins; otherwise a non-empty
 * companyName makes it a company. isCompany and toString both go through resolveAddressType, so
 * setting the type changes both the check and the display text at once.
 */
package com.caltanex.common.models.t;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialog.AccountType;

import java.io.Serializable;

/**
 * Indirizzo
 */
public class Address implements Serializable {

		@SerializedName("id")
		@Expose
		public String id;
		@SerializedName("first_name")
		@Expose
		public String firstName;
		@SerializedName("last_name")
		@Expose
		public String lastName;
		@SerializedName("company_name")
		@Expose
		public String companyName;
		@SerializedName("vat_number")
		@Expose
		public String vatNumber;
		@SerializedName("fiscal_code")
		@Expose
		public String fiscalCode;
		@SerializedName("address")
		@Expose
		public String address;
		@SerializedName("zipcode")
		@Expose
		public String zipcode;
		@SerializedName("city")
		@Expose
		public String city;
		@SerializedName("state")
		@Expose
		public String state;
		@SerializedName("country")
		@Expose
		public String country;
		@SerializedName("pec")
		@Expose
		public Object pec;
		@SerializedName("sdi_code")
		@Expose
		public String sdiCode;
	    @SerializedName("shipping_nickname")
		@Expose
		public String shippingNickname;

	/**
	 * Optional override of the derived type; it stays null until setAddressType is called.
	 */
	private AccountType addressType;

		// Falls back to the company name when no type was set explicitly
		private AccountType resolveAddressType() {
			AccountType type = addressType;
			if (type == null) {
				// TextUtils.isEmpty is true for both null and a zero-length string, so a missing
				// company name also yields PERSONAL.
				type = (TextUtils.isEmpty(companyName)) ? AccountType.PERSONAL : AccountType.COMPANY;
			}
			return type;
		}

	  public boolean isCompany() {
			return resolveAddressType().equals(AccountType.COMPANY);
		}

		/**
		 * Passing null restores the fallback based on companyName.
		 */
		public void setAddressType(AccountType addressType) {
			this.addressType = addressType;
		}

		@Override
		public String toString() {
			// Example: a company with companyName "C" and address "A" gives "C, A"; a personal one
			// with names "F" and "L" gives "F L, A". Null fields are printed as the text "null".
			return resolveAddressType().equals(AccountType.COMPANY)
					? String.format("%s, %s", companyName, address)
					: String.format("%s %s, %s", firstName, lastName, address);
		}
}
