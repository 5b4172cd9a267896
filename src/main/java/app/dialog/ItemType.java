/*
 * Feed item kinds, each holding an int code from 1 to 5 and a Gson name that is used when the enum
 * is read from or written to JSON.
 */
package app.dialog;

import com.google.gson.annotations.SerializedName;

public enum ItemType {

    @SerializedName("internal_share")
    INTERNAL_SHARE(1),
    @SerializedName("external_share")
    EXTERNAL_SHARE(2),
    @SerializedName("TXN")
    TXN(3),
    @SerializedName("HEADER")
    HEADER(4),
    @SerializedName("ADVERTISING")
    ADVERTISING(5);

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
