/*
 * Wraps one id string read from a JSON object's "id" key. There is no constructor or setter, so
 * the value is set during deserialization and read through getId.
 */
package app.payment.monei;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class IdData {
    @SerializedName("id")
    private String id;

    public final String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof IdData && Intrinsics.areEqual(this.id, ((IdData) other).id);
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // A missing id hashes to 0, which agrees with equals, since equals treats two null ids as
        // equal.
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Data(id=" + this.id + ")";
    }
}
