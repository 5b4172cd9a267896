/*
 * A compound view that inflates a layout with two point labels and a row of dot images, then fills
 * them from XML attributes. `applyAttributes` feeds the attribute values into the three public
 * setters, which callers may also invoke later. `setCurrentStep` marks one dot as selected, tints
 * the dots before it orange and resets the dots after it. Child views are looked up by id once and
 * kept in a map for later calls.
 */
package com.caltanex.sixthmarketclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.StyleableAttrIds
import com.caltanex.sixthmarketclient.ViewIds

class SignupPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a view id to the child found for it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        // Inflation must come first: the setters called from `applyAttributes` look up children of
        // this layout, and the casts would fail before it exists.
        inflate(context, R.layout.view_signup_points, this)
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // The values are read by their position in the styleable array (0, 2 and 1 below), so
            // reordering the attributes in its declaration would swap which value goes where.
            val attributes = context.obtainStyledAttributes(it, StyleableAttrIds.signup_points_view, 0, 0)
            try {
                val viewPoint = attributes.getInt(
                    0, 0
                )
                val progressPoint = attributes.getInt(
                    2, 0
                )
                val currentStep = attributes.getInt(
                    1, 0
                )

                setViewPoint(viewPoint)
                setProgressPoint(progressPoint)
                setCurrentStep(currentStep)
            } finally {
                // The typed array is recycled even if a setter throws.
                attributes.recycle()
            }
        }
    }

    private fun findCachedView(id: Int): View? {
        // A lookup that finds nothing is not stored, so a missing id is searched again on every
        // call.
        return viewCache[id] ?: run {
            findViewById<View>(id)?.also { view ->
                viewCache[id] = view
            }
        }
    }

    fun setProgressPoint(progressPoint: Int) {
        // The layout must contain this id as a `TextView`, or the cast throws.
        val text = findCachedView(ViewIds.progressPointsText) as TextView
        text.text = context.getString(R.string.label_signup_points, progressPoint)
    }

    fun setViewPoint(viewPoint: Int) {
        val text = findCachedView(ViewIds.viewPointsText) as TextView
        text.text = context.getString(R.string.current_points, viewPoint)
    }

    fun setCurrentStep(currentStep: Int) {
        val dotsContainer = findCachedView(ViewIds.dotsLayout)
        // Clamps to the last dot: with 5 dots, step 7 becomes 4, while step 2 stays 2.
        val validStep = if (currentStep < (dotsContainer as LinearLayout).childCount) {
            currentStep
        } else {
            (findCachedView(ViewIds.dotsLayout) as LinearLayout).childCount - 1
        }
        // Orange tint for the dots already passed.
        val defaultTint = ContextCompat.getColorStateList(context, R.color.pumpkin_orange)

        // For step 2 of 5, dots 0 and 1 get this tinted default image.
        for (i in 0 until validStep) {
            (findCachedView(ViewIds.dotsLayout) as LinearLayout).getChildAt(i).apply {
                (this as ImageView).setImageTintList(defaultTint)
                this.setImageResource(R.drawable.dot_default)
            }
        }

        (findCachedView(ViewIds.dotsLayout) as LinearLayout).getChildAt(validStep).apply {
            (this as ImageView).setImageTintList(null)
            // The tint is cleared so the selected drawable shows its own colours.
            this.setImageResource(R.drawable.dot_selected)
        }

        // These dots are reset because an earlier call with a higher step may have tinted them
        // orange.
        for (i in validStep + 1 until (findCachedView(ViewIds.dotsLayout) as LinearLayout).childCount) {
            (findCachedView(ViewIds.dotsLayout) as LinearLayout).getChildAt(i).apply {
                (this as ImageView).setImageTintList(null)
                this.setImageResource(R.drawable.dot_default)
            }
        }
    }
}
