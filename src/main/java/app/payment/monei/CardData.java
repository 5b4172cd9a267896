/*
 * Holds one payment card's details, written to JSON under the SerializedName keys, with the postal
 * code going out under the key "zip". The constructor rejects null for every argument and the
 * class has no setters, so the getters, equals and hashCode can treat all five fields as non-null.
 * equals compares the fields one by one, and hashCode combines the same five values in the same
 * order.
 */
package app.payment.monei;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CardData {
    @SerializedName("cardHolderName")
    private String cardHolderName;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("cvv2")
    private String cvv2;
    @SerializedName("expirationDate")
    private String expirationDate;
    @SerializedName("zip")
    private String zip;

    /**
     * Every check runs before any field is assigned, so a null argument throws and no partly
     * filled object is built. The zipCode parameter is stored in the field zip.
     */
    public CardData(String cardHolderName, String cardNumber, String cvv2, String expirationDate, String zipCode) {
        Intrinsics.checkNotNullParameter(cardHolderName, "cardHolderName");
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        Intrinsics.checkNotNullParameter(cvv2, "cvv2");
        Intrinsics.checkNotNullParameter(expirationDate, "expirationDate");
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.cvv2 = cvv2;
        this.expirationDate = expirationDate;
        this.zip = zipCode;
    }

    public final String getCardHolderName() {
        return this.cardHolderName;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final String getCvv2() {
        return this.cvv2;
    }

    public final String getExpirationDate() {
        return this.expirationDate;
    }

    public final String getZip() {
        return this.zip;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardData)) {
            return false;
        }
        CardData that = (CardData) other;
        return Intrinsics.areEqual(this.cardHolderName, that.cardHolderName) && Intrinsics.areEqual(this.cardNumber, that.cardNumber) && Intrinsics.areEqual(this.cvv2, that.cvv2) && Intrinsics.areEqual(this.expirationDate, that.expirationDate) && Intrinsics.areEqual(this.zip, that.zip);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each field with no null check, which relies on the constructor's rule.
        // The field order matches equals, so equal cards always hash alike.
        return (((((((this.cardHolderName.hashCode() * 31) + this.cardNumber.hashCode()) * 31) + this.cvv2.hashCode()) * 31) + this.expirationDate.hashCode()) * 31) + this.zip.hashCode();
    }

    @Override
    public String toString() {
        // The label here reads zipCode, while the field and its JSON key are zip.
        return "CardData(cardHolderName=" + this.cardHolderName + ", cardNumber=" + this.cardNumber + ", cvv2=" + this.cvv2 + ", expirationDate=" + this.expirationDate + ", zipCode=" + this.zip + ")";
    }
}
