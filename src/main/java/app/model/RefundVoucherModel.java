/*
 * Describes one voucher line of a refund (an optional card image URL, a card name, a quantity, an
 * integer amount and its display text) and carries it through an Android Parcel. RefundListModel
 * writes and reads these records one after another inside its own parcel, so this layout is also
 * part of that one.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class RefundVoucherModel implements Parcelable {

	//region Fields
	private final String cardImageUrl;
	private final String cardName;
	private final int quantity;
	private final int amount;
	private final String formatAmount;
	//endregion

	//region Constructor
	public RefundVoucherModel(String cardImageUrl, String cardName, int quantity, int amount, String formatAmount)
	{
		// cardName and formatAmount must be non-null, and these checks throw otherwise;
		// cardImageUrl may be null.
		Intrinsics.checkNotNullParameter(cardName, "cardName");
		Intrinsics.checkNotNullParameter(formatAmount, "formatAmount");
		this.cardImageUrl = cardImageUrl;
		this.cardName = cardName;
		this.quantity = quantity;
		this.amount = amount;
		this.formatAmount = formatAmount;
	}
	//endregion

	//region Public methods
	public final String getCardImageUrl()
	{
		return this.cardImageUrl;
	}

	public final String getCardName()
	{
		return this.cardName;
	}

	public final String getFormatAmount()
	{
		return this.formatAmount;
	}

	public final int getQuantity()
	{
		return this.quantity;
	}

	public int describeContents()
	{
		return 0;
	}

	public boolean equals(Object other)
	{
		if (this == other) {
			return true;
		} else if (!(other instanceof RefundVoucherModel)) {
			return false;
		} else {
			RefundVoucherModel that = (RefundVoucherModel)other;
			if (!Intrinsics.areEqual(this.cardImageUrl, that.cardImageUrl)) {
				return false;
			} else if (!Intrinsics.areEqual(this.cardName, that.cardName)) {
				return false;
			} else if (this.quantity != that.quantity) {
				return false;
			} else if (this.amount != that.amount) {
				return false;
			} else {
				return Intrinsics.areEqual(this.formatAmount, that.formatAmount);
			}
		}
	}

	public int hashCode()
	{
		// A null image URL contributes 0, so with cardName hash h the running value becomes (0*31
		// + h)*31 before quantity is added.
		String imageUrl = this.cardImageUrl;
		int result;
		if (imageUrl != null) {
			result = imageUrl.hashCode();
		} else {
			result = 0;
		}

		result = (result * 31 + this.cardName.hashCode()) * 31;

		result = (result + this.quantity) * 31;
		return (result + this.amount) * 31 + this.formatAmount.hashCode();
	}

	//region Parcelable
	public void writeToParcel(Parcel dest, int flags)
	{
		Intrinsics.checkNotNullParameter(dest, "out");
		// The order here is string, string, int, int, string; createFromParcel must read the same
		// sequence.
		dest.writeString(this.cardImageUrl);
		dest.writeString(this.cardName);
		dest.writeInt(this.quantity);
		dest.writeInt(this.amount);
		dest.writeString(this.formatAmount);
	}

	public static final Creator<RefundVoucherModel> CREATOR = new Creator<RefundVoucherModel>() {
		public RefundVoucherModel createFromParcel(Parcel parcel)
		{
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			// Java evaluates arguments left to right, so these reads run in write order and each
			// value lands in the matching constructor parameter.
			return new RefundVoucherModel(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString());
		}

		public RefundVoucherModel[] newArray(int size)
		{
			return new RefundVoucherModel[size];
		}
	};

	public String toString()
	{
		return "RefundVoucherModel(cardImageUrl=" + this.cardImageUrl + ", cardName='" + this.cardName + "', quantity=" + this.quantity + ", amount=" + this.amount + ", formatAmount='" + this.formatAmount + "')";
	}
	//endregion
}
