/*
 * Gson wrapper holding two CheckboxItem lists, one under checkbox_registration and one under
 * checkbox_registration_update; each item sorts by its order.
 */
package com.caltanex.common.models.a0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckboxRegistration {

	@Expose
	@SerializedName("checkbox_registration")
	private List<CheckboxItem> checkboxRegistration;
	@Expose
	@SerializedName("checkbox_registration_update")
	private List<CheckboxItem> checkboxRegistrationUpdate;

	/**
	 * Returns the list as parsed, or null when the key is absent.
	 */
	public List<CheckboxItem> getCheckboxRegistration() {
		return checkboxRegistration;
	}

	public List<CheckboxItem> getCheckboxRegistrationUpdate() {
		return checkboxRegistrationUpdate;
	}
}
