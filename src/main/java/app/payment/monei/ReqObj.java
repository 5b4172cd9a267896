/*
 * Builds a request body. Four strings and the isMobile flag are fixed at construction; iban,
 * institutionId, country and a nested UserAccount can be filled in later through setters. Gson
 * writes the first five under their SerializedName keys and the last four under their field names.
 * The mask constructor supplies defaults for the trailing optional parameters. equals, hashCode
 * and toString cover all nine fields, including the mutable ones, so calling a setter changes the
 * object's hash.
 */
package app.payment.monei;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReqObj {
    @SerializedName("gateway")
    private final String gateway;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("hash")
    private final String hash;
    @SerializedName("purchaseType")
    private final String purchaseType;
    @SerializedName("isMobile")
    private final boolean isMobile;
    /**
     * These four fields have no SerializedName, so their JSON keys are the field names. They are
     * not final, so they can be set after the object is built.
     */
    private String iban;
    private String institutionId;
    private String country;
    private UserAccount userAccount;

    /**
     * No argument is checked for null. Any field may be null, and equals and hashCode handle that.
     */
    public ReqObj(String gateway, String deviceType, String hash, String purchaseType, boolean isMobile, String iban, String institutionId, String country, UserAccount userAccount) {
        this.gateway = gateway;
        this.deviceType = deviceType;
        this.hash = hash;
        this.purchaseType = purchaseType;
        this.isMobile = isMobile;
        this.iban = iban;
        this.institutionId = institutionId;
        this.country = country;
        this.userAccount = userAccount;
    }

    // Kotlin default-arguments constructor: each set bit in mask picks the default for that parameter
    public ReqObj(String gateway, String deviceType, String hash, String purchaseType, boolean isMobile, String iban, String institutionId, String country, UserAccount userAccount, int mask, DefaultConstructorMarker marker) {
        // Bits 16 to 256 map to the fifth through ninth parameters. Bit 16 makes isMobile true,
        // and bits 32, 64, 128 and 256 replace iban, institutionId, country and userAccount with
        // null. The first four parameters pass through unchanged whatever the mask holds. For
        // example, mask 48 (16+32) gives isMobile true and iban null, while institutionId, country
        // and userAccount keep the values passed in.
        this(gateway, deviceType, hash, purchaseType, (mask & 16) != 0 ? true : isMobile, (mask & 32) != 0 ? null : iban, (mask & 64) != 0 ? null : institutionId, (mask & 128) != 0 ? null : country, (mask & 256) != 0 ? null : userAccount);
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setIban(String iban) {
        this.iban = iban;
    }

    public final void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public final void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReqObj)) {
            return false;
        }
        ReqObj that = (ReqObj) other;
        return Intrinsics.areEqual(this.gateway, that.gateway) && Intrinsics.areEqual(this.deviceType, that.deviceType) && Intrinsics.areEqual(this.hash, that.hash) && Intrinsics.areEqual(this.purchaseType, that.purchaseType) && this.isMobile == that.isMobile && Intrinsics.areEqual(this.iban, that.iban) && Intrinsics.areEqual(this.institutionId, that.institutionId) && Intrinsics.areEqual(this.country, that.country) && Intrinsics.areEqual(this.userAccount, that.userAccount);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order as result = (result + fieldHash) * 31, counting
        // null as 0 and isMobile as 1 or 0. With every object field null and isMobile true, the
        // running value is 31 after isMobile, then 961, 29791 and 923521 after the three strings;
        // the null userAccount adds 0, giving 923521.
        int result = (this.gateway == null ? 0 : this.gateway.hashCode()) * 31;
        result = (result + (this.deviceType == null ? 0 : this.deviceType.hashCode())) * 31;
        result = (result + (this.hash == null ? 0 : this.hash.hashCode())) * 31;
        result = (result + (this.purchaseType == null ? 0 : this.purchaseType.hashCode())) * 31;
        result = (result + (this.isMobile ? 1 : 0)) * 31;
        result = (result + (this.iban == null ? 0 : this.iban.hashCode())) * 31;
        result = (result + (this.institutionId == null ? 0 : this.institutionId.hashCode())) * 31;
        result = (result + (this.country == null ? 0 : this.country.hashCode())) * 31;
        return result + (this.userAccount == null ? 0 : this.userAccount.hashCode());
    }

    @Override
    public String toString() {
        return "ReqObj(gateway=" + this.gateway + ", deviceType=" + this.deviceType + ", hash=" + this.hash + ", purchaseType=" + this.purchaseType + ", isMobile=" + this.isMobile + ", iban=" + this.iban + ", institutionId=" + this.institutionId + ", country=" + this.country + ", userAccount=" + this.userAccount + ")";
    }

    /**
     * Account details nested in the request. All five fields start as given, possibly null. psuId,
     * psuIpAddress and psuCorporateId have setters, while name and surname are fixed at
     * construction.
     */
    public static final class UserAccount {
        private String name;
        private String surname;
        private String psuId;
        private String psuIpAddress;
        private String psuCorporateId;

        public UserAccount(String name, String surname, String psuId, String psuIpAddress, String psuCorporateId) {
            this.name = name;
            this.surname = surname;
            this.psuId = psuId;
            this.psuIpAddress = psuIpAddress;
            this.psuCorporateId = psuCorporateId;
        }

        public UserAccount() {
            // Mask 31 sets bits 1, 2, 4, 8 and 16, so all five parameters take their default of
            // null. The result is an empty account that the setters then fill in.
            this(null, null, null, null, null, 31, null);
        }

        // Kotlin default-arguments constructor: each set bit in mask picks the default for that parameter
        public UserAccount(String name, String surname, String psuId, String psuIpAddress, String psuCorporateId, int mask, DefaultConstructorMarker marker) {
            // Bit 1 maps to name and so on up to bit 16 for psuCorporateId. Each set bit replaces
            // that argument with null.
            this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : surname, (mask & 4) != 0 ? null : psuId, (mask & 8) != 0 ? null : psuIpAddress, (mask & 16) != 0 ? null : psuCorporateId);
        }

        public final void setPsuCorporateId(String psuCorporateId) {
            this.psuCorporateId = psuCorporateId;
        }

        public final void setPsuId(String psuId) {
            this.psuId = psuId;
        }

        public final void setPsuIpAddress(String psuIpAddress) {
            this.psuIpAddress = psuIpAddress;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UserAccount)) {
                return false;
            }
            UserAccount that = (UserAccount) other;
            return Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.surname, that.surname) && Intrinsics.areEqual(this.psuId, that.psuId) && Intrinsics.areEqual(this.psuIpAddress, that.psuIpAddress) && Intrinsics.areEqual(this.psuCorporateId, that.psuCorporateId);
        }

        @Override
        public int hashCode() {
            String name = this.name;
            int i = 0;
            // Uses the same scheme as the outer hash: each field's hash, or 0 when null, is added
            // and the total multiplied by 31, with psuCorporateId added last. An all-null account
            // therefore hashes to 0.
            int nameHash = (name == null ? 0 : name.hashCode()) * 31;
            String surname = this.surname;
            int surnameHash = (nameHash + (surname == null ? 0 : surname.hashCode())) * 31;
            String psuId = this.psuId;
            int psuIdHash = (surnameHash + (psuId == null ? 0 : psuId.hashCode())) * 31;
            String psuIpAddress = this.psuIpAddress;
            int psuIpAddressHash = (psuIdHash + (psuIpAddress == null ? 0 : psuIpAddress.hashCode())) * 31;
            String psuCorporateId = this.psuCorporateId;
            if (psuCorporateId != null) {
                i = psuCorporateId.hashCode();
            }
            return psuIpAddressHash + i;
        }

        @Override
        public String toString() {
            return "UserAccount(name=" + this.name + ", surname=" + this.surname + ", psuId=" + this.psuId + ", psuIpAddress=" + this.psuIpAddress + ", psuCorporateId=" + this.psuCorporateId + ")";
        }
    }
}
