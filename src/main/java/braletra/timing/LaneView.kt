/*
 * Custom ConstraintLayout that is inflated from a layout resource and then sized from a single
 * total height. setHeight splits that height among three text rows, six icons and three half- or
 * quarter-height text views. Icons are square and capped at 40 px, and the text views get both a
 * fixed TextView height and a matching layout-params height.
 */
package braletra.timing

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.LayoutIds
import app.res.ViewIds

class LaneView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    companion object {
        /**
         * The cast only succeeds if the root of the inflated layout is a LaneView. A null parent
         * means the root gets no layout params from a container.
         */
        fun inflate(activity: Activity): LaneView {
            return View.inflate(activity, LayoutIds.laneView, null) as LaneView
        }
    }

    var mNumLanes: Int = 0

    /**
     * Writes the same value to width and height, so icons stay square. Any size above 40 is
     * clamped, so 60 becomes 40 while 25 stays 25.
     */
    private fun setIconSize(viewId: Int, size: Int) {
        var adjustedSize = size
        if (adjustedSize > 40) {
            adjustedSize = 40
        }

        val view = findViewById<ImageView>(viewId)
        if (view != null) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.width = adjustedSize
            params.height = adjustedSize
            view.layoutParams = params
        }
        view!!.adjustViewBounds = true
    }

    /**
     * TextView.height fixes the view's min and max height, and the layout params are updated as
     * well so the parent measures the same value. Ids that are not found are skipped.
     */
    private fun setTextViewHeight(viewId: Int, height: Int) {
        val textView: TextView? = findViewById(viewId)
        textView?.let {
            it.height = height
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.height = height
            it.layoutParams = params
        }
    }


    fun setHeight(height: Int) {
        // Example for height 66: rowHeight 60, iconHeight 20, textHeight 18, half 33, quarter 16
        // (integer division). From height 132 upward iconHeight reaches 42 and is clamped to 40,
        // while the text heights keep growing.
        val rowHeight = height - 6
        val iconHeight = rowHeight / 3
        val textHeight = iconHeight - 2
        setTextViewHeight(ViewIds.rowText1, textHeight)
        setTextViewHeight(ViewIds.rowText2, textHeight)
        setTextViewHeight(ViewIds.rowText3, textHeight)
        setIconSize(ViewIds.rowIcon1, iconHeight)
        setIconSize(ViewIds.rowIcon2, iconHeight)
        setIconSize(ViewIds.rowIcon3, iconHeight)
        setIconSize(ViewIds.rowIcon4, iconHeight)
        setIconSize(ViewIds.rowIcon5, iconHeight)
        setIconSize(ViewIds.rowIcon6, iconHeight)
        setTextViewHeight(ViewIds.halfHeightText, height / 2)
        setTextViewHeight(ViewIds.quarterHeightText1, height / 4)
        setTextViewHeight(ViewIds.quarterHeightText2, height / 4)
    }

}
