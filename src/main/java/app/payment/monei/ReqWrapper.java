/*
 * Holds one ReqObj under the JSON key "reqObj" and follows Kotlin lateinit rules: reading it
 * before it is set throws, and the setter refuses null.
 */
package app.payment.monei;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ReqWrapper {
    @SerializedName("reqObj")
    public ReqObj reqObj;

    public final ReqObj getReqObj() {
        ReqObj reqObj = this.reqObj;
        if (reqObj != null) {
            return reqObj;
        }
        // reports access to the not yet initialized property
        Intrinsics.throwUninitializedPropertyAccessException("reqObj");
        return null;
    }

    public final void setReqObj(ReqObj reqObj) {
        // Throws on null, so any value stored through this setter passes getReqObj's check.
        Intrinsics.checkNotNullParameter(reqObj, "<set-?>");
        this.reqObj = reqObj;
    }
}
