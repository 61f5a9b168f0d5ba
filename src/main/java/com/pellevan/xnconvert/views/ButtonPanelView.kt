/*
 * Inflates the button panel layout into this LinearLayout and keeps the binding; no listeners are
 * wired here.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.pellevan.xnconvert.databinding.ViewPanelButtonBinding

class ButtonPanelView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private lateinit var mBinding : ViewPanelButtonBinding
    init {
        val inflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout is added directly as a child of this
        // view.
        mBinding = ViewPanelButtonBinding.inflate(inflater, this, true)
    }
}
