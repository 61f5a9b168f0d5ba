/*
 * Animates a view's height between 0 and its content height by rewriting layoutParams.height on
 * every frame and requesting layout, so the parent reflows around it. The constructor already
 * changes the view: for an expand it measures it, sets its height to 0 and shows it.
 */
package com.pellevan.xnconvert.views

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Height animation of a panel body. type 0 expands the view from height 0 to its measured height
 * and makes it visible; type 1 collapses it to 0 and then hides it (GONE). The view's own layout
 * height is put back at the end, so the content can still change size afterwards.
 */
class ExpandCollapseAnimation(private val view: View, private val type: Int) : Animation() {
    // When this interrupts a running expand or collapse, the height that one would have restored
    // is kept, not the intermediate one.
    private val layoutHeight: Int =
        (view.animation as? ExpandCollapseAnimation)?.takeIf { !it.hasEnded() }?.layoutHeight
            ?: view.layoutParams.height
    private val targetHeight: Int

    init {
        if (type == 0) {
            // Measures at the view's width, or at its parent's width if the view has none yet (for
            // example while GONE), so that wrapped content gets its real height. With neither, the
            // width is unbounded.
            val width = if (view.width > 0) view.width else (view.parent as? View)?.width ?: 0
            val widthSpec = if (width > 0)
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            else
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            targetHeight = view.measuredHeight
            // Set to 0 before the first frame so the view does not flash at full height.
            view.layoutParams.height = 0
            view.visibility = View.VISIBLE
        } else {
            targetHeight = view.height
        }
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime >= 1f) {
            view.layoutParams.height = layoutHeight
            if (type != 0) {
                view.visibility = View.GONE
            }
        } else if (type == 0) {
            // With targetHeight 300 and interpolatedTime 0.25, expand sets 75 and collapse sets
            // 300 - 75 = 225.
            view.layoutParams.height = (targetHeight * interpolatedTime).toInt()
        } else {
            view.layoutParams.height = targetHeight - (targetHeight * interpolatedTime).toInt()
        }
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
