/*
 * Nested status object of a refund reply, mapped by Gson from the status key. It has no getter,
 * and the shown code never assigns the field.
 */
package app.refund.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RefundStatusData {

    @SerializedName("status")
    private String status;

    public String toString() {
        // The printed label is DataX, not the class name.
        return "DataX(status=" + this.status + ")";
    }

    /**
     * Two instances are equal when their status strings match, and two null statuses count as
     * equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RefundStatusData) {
                if (!Intrinsics.areEqual(this.status, ((RefundStatusData) obj).status)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String status = this.status;
        return status != null ? status.hashCode() : 0;
    }
}
