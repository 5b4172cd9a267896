/*
 * Holds one image URL, which may be null, as a value that Android can pass between components in a
 * Parcel. Equality, hash and text form all come from that URL alone, and the parcel carries only
 * it as a string.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class MultiProfileModel implements Parcelable {

	private String imageUrl;

	public MultiProfileModel(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public final String getImageUrl()
	{
		return imageUrl;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Equal when both URLs are null or are equal strings, which matches hashCode giving 0 for a
	 * null URL.
	 */
	public boolean equals(Object other)
	{
		if (this == other) {
			return true;
		} else if (!(other instanceof MultiProfileModel)) {
			return false;
		} else {
			MultiProfileModel that = (MultiProfileModel)other;
			return Intrinsics.areEqual(this.imageUrl, that.imageUrl);
		}
	}

	public int hashCode()
	{
		String url = this.imageUrl;
		return url != null ? url.hashCode() : 0;
	}

	//region Parcelable
	public void writeToParcel(Parcel out, int flags)
	{
		Intrinsics.checkNotNullParameter(out, "out");
		out.writeString(imageUrl);
	}

	public static final Creator<MultiProfileModel> CREATOR = new Creator<MultiProfileModel>() {
		public MultiProfileModel createFromParcel(Parcel parcel)
		{
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new MultiProfileModel(parcel.readString());
		}

		public MultiProfileModel[] newArray(int size)
		{
			return new MultiProfileModel[size];
		}
	};

	public String toString()
	{
		return "MultiProfileModel(imageUrl=" + this.imageUrl + ")";
	}
	//endregion
}
