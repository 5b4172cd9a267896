/*
 * Describes one refund entry (an id, an integer amount with its display text, a date string, five
 * optional flags and a list of vouchers) and moves it through an Android Parcel. writeToParcel
 * lays the fields out in a fixed order, and CREATOR reads them back in exactly that order,
 * rebuilding each voucher through RefundVoucherModel's own creator. equals and hashCode cover all
 * ten fields, so an entry rebuilt from a parcel equals the one written.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RefundListModel implements Parcelable {

	//region Fields
	private final int id;
	private final int amount;
	private final String formatAmount;
	private final String date;
	/**
	 * Each of these Boolean fields may be null as well as true or false; equals, hashCode and the
	 * parcel layout all keep null distinct from false.
	 */
	private final Boolean isTicketRefundable;
	private final Boolean isCreditRefundable;
	private final Boolean isWalletRefundable;
	private final Boolean isDelayed;
	private final Boolean waitingForRefund;
	/**
	 * Holds the caller's list object itself, not a copy, so getVouchers hands back that same list.
	 */
	private final List<RefundVoucherModel> vouchers;
	//endregion

	//region Constructor
	public RefundListModel(int id, int amount, String formatAmount, String date, Boolean isTicketRefundable, Boolean isCreditRefundable, Boolean isWalletRefundable, Boolean isDelayed, Boolean waitingForRefund, List<RefundVoucherModel> vouchers)
	{
		// formatAmount, date and vouchers must be non-null, and these checks throw otherwise; the
		// flags and the two ints accept any value.
		Intrinsics.checkNotNullParameter(formatAmount, "formatAmount");
		Intrinsics.checkNotNullParameter(date, "date");
		Intrinsics.checkNotNullParameter(vouchers, "vouchers");
		this.id = id;
		this.amount = amount;
		this.formatAmount = formatAmount;
		this.date = date;
		this.isTicketRefundable = isTicketRefundable;
		this.isCreditRefundable = isCreditRefundable;
		this.isWalletRefundable = isWalletRefundable;
		this.isDelayed = isDelayed;
		this.waitingForRefund = waitingForRefund;
		this.vouchers = vouchers;
	}
	//endregion

	//region Public methods
	public final String getDate()
	{
		return this.date;
	}

	public final String getFormatAmount()
	{
		return this.formatAmount;
	}

	public final int getId()
	{
		return this.id;
	}

	public final List<RefundVoucherModel> getVouchers()
	{
		return this.vouchers;
	}

	public int describeContents()
	{
		return 0;
	}

	public final Boolean getWaitingForRefund()
	{
		return this.waitingForRefund;
	}

	public boolean equals(Object other)
	{
		if (this == other) {
			return true;
		} else if (!(other instanceof RefundListModel)) {
			return false;
		} else {
			RefundListModel that = (RefundListModel)other;
			// Fields are compared in declaration order, and the first difference returns false;
			// nullable ones go through Intrinsics.areEqual, which treats two nulls as equal.
			if (this.id != that.id) {
				return false;
			} else if (this.amount != that.amount) {
				return false;
			} else if (!Intrinsics.areEqual(this.formatAmount, that.formatAmount)) {
				return false;
			} else if (!Intrinsics.areEqual(this.date, that.date)) {
				return false;
			} else if (!Intrinsics.areEqual(this.isTicketRefundable, that.isTicketRefundable)) {
				return false;
			} else if (!Intrinsics.areEqual(this.isCreditRefundable, that.isCreditRefundable)) {
				return false;
			} else if (!Intrinsics.areEqual(this.isWalletRefundable, that.isWalletRefundable)) {
				return false;
			} else if (!Intrinsics.areEqual(this.isDelayed, that.isDelayed)) {
				return false;
			} else if (!Intrinsics.areEqual(this.waitingForRefund, that.waitingForRefund)) {
				return false;
			} else {
				// List equality is element by element in order, using RefundVoucherModel.equals,
				// so the same vouchers in a different order make the entries unequal.
				return Intrinsics.areEqual(this.vouchers, that.vouchers);
			}
		}
	}

	public final Boolean getDelayed()
	{
		return this.isDelayed;
	}

	public int hashCode()
	{
		// Folds fields with the 31 multiplier in the same order as equals; for id 2 and amount 5
		// the first step gives 2*31+5 = 67 before the strings are added.
		int result = (((this.id * 31 + this.amount) * 31 + this.formatAmount.hashCode()) * 31 + this.date.hashCode()) * 31;
		int fieldHash;
		// A null flag adds 0, while a set one adds Boolean's hash (1231 for true, 1237 for false),
		// so null, true and false hash differently.
		if (this.isTicketRefundable != null) {
			fieldHash = this.isTicketRefundable.hashCode();
		} else {
			fieldHash = 0;
		}

		result = (result + fieldHash) * 31;
		if (this.isCreditRefundable != null) {
			fieldHash = this.isCreditRefundable.hashCode();
		} else {
			fieldHash = 0;
		}

		result = (result + fieldHash) * 31;
		if (this.isWalletRefundable != null) {
			fieldHash = this.isWalletRefundable.hashCode();
		} else {
			fieldHash = 0;
		}

		result = (result + fieldHash) * 31;
		if (this.isDelayed != null) {
			fieldHash = this.isDelayed.hashCode();
		} else {
			fieldHash = 0;
		}

		result = (result + fieldHash) * 31;
		fieldHash = 0;
		if (this.waitingForRefund != null) {
			fieldHash = this.waitingForRefund.hashCode();
		}

		return (result + fieldHash) * 31 + this.vouchers.hashCode();
	}

	//region Parcelable

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		Intrinsics.checkNotNullParameter(dest, "out");
		dest.writeInt(this.id);
		dest.writeInt(this.amount);
		dest.writeString(this.formatAmount);
		dest.writeString(this.date);
		// Each nullable flag is written as a presence int (0 for null, 1 otherwise) and, when
		// present, a second int holding 1 for true or 0 for false; null writes one int, false
		// writes 1 then 0.
		if (this.isTicketRefundable == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(this.isTicketRefundable.booleanValue() ? 1 : 0);
		}

		if (this.isCreditRefundable == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(this.isCreditRefundable.booleanValue() ? 1 : 0);
		}

		if (this.isWalletRefundable == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(this.isWalletRefundable.booleanValue() ? 1 : 0);
		}

		if (this.isDelayed == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(this.isDelayed.booleanValue() ? 1 : 0);
		}

		if (this.waitingForRefund == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(this.waitingForRefund.booleanValue() ? 1 : 0);
		}

		// The count goes first so the reader knows how many voucher records follow, each written
		// by the voucher's own writeToParcel.
		List<RefundVoucherModel> voucherList = this.vouchers;
		dest.writeInt(voucherList.size());
		for (RefundVoucherModel element : voucherList) {
			element.writeToParcel(dest, flags);
		}
	}

	public static final Creator<RefundListModel> CREATOR = new Creator<RefundListModel>() {
		public RefundListModel createFromParcel(Parcel parcel)
		{
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			// Reads must follow writeToParcel's order exactly because a Parcel has no field names;
			// a changed order on either side shifts every later value.
			int id = parcel.readInt();
			int amount = parcel.readInt();
			String formatAmount = parcel.readString();
			// If either string comes back null, the constructor's non-null check throws instead of
			// building the entry.
			String date = parcel.readString();
			// Each nullable Boolean is stored as a presence flag followed by its value
			Boolean isTicketRefundable = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
			Boolean isCreditRefundable = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
			Boolean isWalletRefundable = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
			Boolean isDelayed = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
			// The test is inverted compared with the lines above but decodes the same
			// flag-then-value layout.
			Boolean waitingForRefund = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
			int voucherCount = parcel.readInt();
			// A count of 0 leaves the loop below unrun and passes an empty list on.
			ArrayList<RefundVoucherModel> vouchers = new ArrayList<>(voucherCount);

			for (int i = 0; i != voucherCount; i++) {
				RefundVoucherModel element = RefundVoucherModel.CREATOR.createFromParcel(parcel);
				vouchers.add(element);
			}

			return new RefundListModel(id, amount, formatAmount, date, isTicketRefundable, isCreditRefundable, isWalletRefundable, isDelayed, waitingForRefund, vouchers);
		}

		public RefundListModel[] newArray(int size)
		{
			return new RefundListModel[size];
		}
	};

	public String toString()
	{
		return "RefundListModel(id=" + this.id + ", amount=" + this.amount + ", formatAmount='" + this.formatAmount + "', date='" + this.date + "', isTicketRefundable=" + this.isTicketRefundable + ", isCreditRefundable=" + this.isCreditRefundable + ", isWalletRefundable=" + this.isWalletRefundable + ", isDelayed=" + this.isDelayed + ", waitingForRefund=" + this.waitingForRefund + ", vouchers=" + this.vouchers + ")";
	}
	//endregion
}
