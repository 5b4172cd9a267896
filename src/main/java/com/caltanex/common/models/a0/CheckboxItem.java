/*
 * Gson model for one checkbox in a registration list, sortable by its order field. The checked
 * flag has no @Expose and is set through setChecked.
 */
package com.caltanex.common.models.a0;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckboxItem implements Comparable<CheckboxItem> {

	@Expose
	@SerializedName("is_mandatory")
	private boolean is_mandatory;

	@Expose
	@SerializedName("lokalise")
	private String lokalise;

	@Expose
	@SerializedName("key")
	private String key;

	@Expose
	@SerializedName("order")
	private int order;

	private boolean checked;

	@Override
	public int compareTo(CheckboxItem checkboxItem) {
		// Sorts by ascending order: an item with order 2 compared with one of order 5 gives -3, so
		// it sorts first.
		return order - checkboxItem.getOrder();
	}

	public boolean isMandatory() {
		return is_mandatory;
	}

	public String getKey() {
		return key;
	}

	public String getLokalise() {
		return lokalise;
	}

	public int getOrder() { return this.order; }

	public boolean isChecked() { return this.checked; }

	public void setChecked(boolean value) {
		this.checked = value;
	}
}
