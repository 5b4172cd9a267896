/*
 * Collects small helpers for the app's views, fragments, bitmaps, dates and Rx streams. The
 * loading helpers tie a stream to UiHelper's fragment widget through a WeakReference to the
 * activity: showLoading runs on subscribe, and dismissal runs on each item or success, on error
 * and again in doFinally, so it can be called more than once per stream. Photo orientation goes
 * from the EXIF tag through correctOrientation to flipBitmap or rotateBitmap, each of which builds
 * a new bitmap from a Matrix. The text helpers send strings through toSpanned, so both resource
 * strings and raw strings render as legacy-mode HTML.
 */
@file:JvmName("ExtensionsKt")

package com.caltanex.sixthmarketclient.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.Spanned
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.caltanex.sixthmarketclient.SxcApplication
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/** Kotlin callers' form of SocialResponseUtils.setViewVisibleFlag. */
fun android.view.View.setViewVisibleFlag(visible: Boolean) = SocialResponseUtils.setViewVisibleFlag(this, visible)
/**
 * Parses the string as HTML in legacy mode, so tags such as <b> become spans rather than literal
 * text.
 */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
/**
 * Returns an empty string instead of null when the view has no text.
 */
fun <T: TextView> T.getTextString(): String = this.text?.toString().orEmpty()
/**
 * Puts fragment into containerViewId through the parent fragment manager and records the step on
 * the back stack under name, so Back undoes it; the four fades cover enter, exit, pop-enter and
 * pop-exit.
 */
fun Fragment.replaceFragment(@IdRes containerViewId: Int, fragment: Fragment, name: String) {
    val transaction = parentFragmentManager.beginTransaction().apply {
        setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
        )
    }
    transaction.replace(containerViewId, fragment).addToBackStack(name)
    transaction.commit()
}

/**
 * Returns early when no view has focus, because hiding the keyboard needs a window token taken
 * from a view.
 */
fun FragmentActivity.hideKeyboard() {
    val view = this.currentFocus ?: return
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
}

/**
 * A scale of -1 on an axis mirrors that axis: x=true, y=false gives scale(-1, 1), a left-right
 * flip. The result is a new, filtered bitmap, and the receiver is left as it was.
 */
fun Bitmap.flipBitmap(x: Boolean, y: Boolean): Bitmap {
    val matrix = Matrix()
    matrix.preScale(if (x) -1.0f else 1.0f, if (y) -1.0f else 1.0f)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Maps any integer into 0 until size, negatives included: -1 with size 5 gives (-1 + 5) % 5 = 4,
 * and 7 gives (2 + 5) % 5 = 2. A size of 0 throws ArithmeticException.
 */
fun wrapIndex(position: Int, size: Int) = (position % size + size) % size

fun Date.formatDate(dateFormat: SimpleDateFormat) = dateFormat.format(this)

/**
 * Uses the system display density, not an activity's: 8f at density 2.0 gives 16f.
 */
@get:JvmName("dpToPx") val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

/**
 * Null text counts as empty, and isNotEmpty treats null as false, so the two helpers always give
 * opposite answers.
 */
fun <T: TextView> T.isEmpty(): Boolean {
    val text = this.text
    return text?.isEmpty() ?: true
}

fun <T: TextView> T.isNotEmpty(): Boolean {
    val text = this.text
    return text?.isNotEmpty() ?: false
}

/**
 * Runs block only when both arguments are non-null; the result is null when either argument is
 * null or when block itself returns null.
 */
fun <T1: Any, T2: Any, R: Any> ifBothNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

/**
 * Applies applyLoading through compose so that the loading widget follows this stream's
 * subscription.
 */
fun <T : Any?> Observable<T>.withLoading(weakActivity:WeakReference<FragmentActivity>): Observable<T> {
    return this.compose { applyLoading(weakActivity, it) }
}

// The same for a single answer (the payment requests): shown on subscribe, hidden on the answer,
// on error and in doFinally.
fun <T : Any> Single<T>.withLoading(weakActivity: WeakReference<FragmentActivity>): Single<T> {
    return this.doOnSubscribe { showLoading(weakActivity, it) }
            .doFinally { hideLoading(weakActivity) }
            .doOnError { hideLoadingOnError(weakActivity, it) }
            .doOnSuccess { hideLoadingOnSuccess(weakActivity, it) }
}

/**
 * Returns null and logs the text when it does not match dateFormat, so callers must handle a null
 * Date.
 */
fun String.parseDate(dateFormat: SimpleDateFormat) = try {
    dateFormat.parse(this)
} catch (pe: ParseException) {
    Timber.e(pe, "Error while parsing date:${this}.")
    null
}

/**
 * For an Observable the widget is dismissed on every emitted item, so with several items it hides
 * after the first one, and doFinally dismisses it once more at the end.
 */
private fun <T : Any?> applyLoading(weakActivity: WeakReference<FragmentActivity> , observable: Observable<T>): Observable<T> {
    return observable.doOnSubscribe {
        showLoading(weakActivity, it)
    }.doFinally { hideLoading(weakActivity) }
            .doOnError {
                hideLoadingOnError(weakActivity, it)
            }
            .doOnNext {
                hideLoadingOnSuccess(weakActivity, it)
            }

}

private fun showLoading(weakActivity: WeakReference<FragmentActivity>, disposable: Disposable) {
    UiHelper.showFragmentWidget(weakActivity)
}

/**
 * All three hide paths end in the same dismissFragmentWidget call.
 */
private fun hideLoading(weakActivity: WeakReference<FragmentActivity>) {
    UiHelper.dismissFragmentWidget(weakActivity)
}

private fun hideLoadingOnError(weakActivity: WeakReference<FragmentActivity>, e: Throwable) {
    UiHelper.dismissFragmentWidget(weakActivity)
}

private fun hideLoadingOnSuccess(weakActivity: WeakReference<FragmentActivity>, p1: Any?) {
    UiHelper.dismissFragmentWidget(weakActivity)
}

/**
 * Calls popBackStack once for each entry counted at the start; popBackStack only queues a pop, so
 * the stack is emptied later, not by the time this returns.
 */
fun FragmentManager.popAllBackStack() {
    val backStackCount = this.backStackEntryCount
    for (i in 0 until backStackCount) {
        this.popBackStack()
    }
}

/**
 * Reads the orientation tag from the file and defaults to 1, the normal value, when the tag is
 * absent. Transpose, transverse and unknown values fall through to the else branch and return the
 * receiver unchanged. An unreadable file throws IOException.
 */
@Throws(IOException::class)
fun Bitmap.correctOrientation(photoAbsolutePath: String): Bitmap {
    val exif = ExifInterface(photoAbsolutePath)
    val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
    return when (orientation) {
        ExifInterface.ORIENTATION_NORMAL -> this
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flipBitmap(true, false)
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(180.0f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> flipBitmap(false,true)
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(90.0f)
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(270.0f)
        else -> this
    }
}

/**
 * Rotates about the origin; createBitmap fits the new bitmap to the transformed bounds, so turning
 * a 100×50 bitmap by 90 degrees gives a 50×100 one.
 */
fun Bitmap.rotateBitmap(degree: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degree)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Loads the string through the application instance rather than the view's context, then shows it
 * as HTML.
 */
fun <T: TextView> T.setStringResource(@StringRes stringResId: Int) = setHtmlText(SxcApplication.instance.getString(stringResId))

/**
 * A null string clears the view's text.
 */
fun <T: TextView> T.setHtmlText(string: String?) {
    text = string?.toSpanned()
}
