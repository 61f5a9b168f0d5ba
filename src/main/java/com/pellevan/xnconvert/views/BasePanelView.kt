/*
 * Base for collapsible settings panels. Subclasses expose their settings through settings(), and
 * expandOrCollapse toggles isOpen, animates the given view and swaps the toggle button's icon.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.settings.BaseSettings

abstract class BasePanelView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Panels start expanded, so the first toggle collapses them.
     */
    var isOpen = true
    abstract fun settings(): BaseSettings

    fun expandOrCollapse(button: ImageButton, v: View) {
        isOpen = !isOpen
        // The mode is 0 after toggling open and 1 after toggling closed; the animation runs for
        // 300 ms.
        val animation = ExpandCollapseAnimation(
            v,
            if (isOpen) 0 else 1
        )
        animation.duration = 300
        v.startAnimation(animation)
        button.setImageResource(if (isOpen) R.drawable.expand_more else R.drawable.chevron_right)
    }
}
