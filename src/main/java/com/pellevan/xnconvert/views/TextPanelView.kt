/*
 * Shows one TextSettings object in an expandable panel: colours, text, position, font and banner
 * size. update copies every value into the widgets. Taps on the colour, text, font and position
 * views are passed to the listener with the settings, and the widgets show new values only once
 * update runs again. The number picker writes bannerSize directly and calls onUpdated.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater

import com.pellevan.xnconvert.databinding.ViewPanelTextBinding
import com.pellevan.xnconvert.fragments.PositionListDialogFragment
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.TextSettings

class TextPanelView(
        context: Context,
        val settings: TextSettings,
        attrs: AttributeSet? = null)
    : BasePanelView(context, attrs) {

    private lateinit var mBinding: ViewPanelTextBinding

    var listener: OnInteractionListener? = null

    override fun settings(): BaseSettings {
        return settings
    }

    init {
        // Inflation comes before initUI, because update reads every widget through mBinding.
        mBinding = ViewPanelTextBinding.inflate(LayoutInflater.from(context), this, true)

        initUI()

        mBinding.buttonExpand.setOnClickListener { expandOrCollapse(mBinding.buttonExpand, mBinding.layoutPanel) }
        mBinding.buttonRemove.setOnClickListener { listener?.onRemoveRequested() }
    }

    private fun initUI() {
        update()
        listener?.onUpdated()

        mBinding.viewBackcolor.setOnClickListener { listener?.onBackColorClicked(settings) }
        mBinding.viewForecolor.setOnClickListener { listener?.onForeColorClicked(settings) }
        mBinding.textView.setOnClickListener { listener?.onEditTextClicked(settings) }
        mBinding.viewFont.setOnClickListener { listener?.onFontClicked(settings) }
        mBinding.textPosition.setOnClickListener { listener?.onPositionClicked(settings) }

        // Only the new value is used, and each change is written to settings before the listener
        // is told.
        mBinding.numberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            settings.bannerSize = newVal
            listener?.onUpdated()
        }
    }

    fun update() {
        mBinding.viewBackcolor.color = settings.backColor
        mBinding.viewForecolor.color = settings.textColor
        mBinding.textView.text = settings.text
        // The position is shown as an image chosen by PositionListDialogFragment.resIdFor.
        mBinding.textPosition.setImageResource(PositionListDialogFragment.resIdFor(settings.position))
        mBinding.numberPicker.value = settings.bannerSize
        // Any exception from loading the font asset is swallowed, so the font view keeps its
        // previous typeface.
        try {
            mBinding.viewFont.typeface = Typeface.createFromAsset(context?.assets, settings.typeFace)
        } catch (e: Exception) { }
    }

    interface OnInteractionListener {
        fun onRemoveRequested()

        fun onBackColorClicked(settings: TextSettings)

        fun onForeColorClicked(settings: TextSettings)

        fun onEditTextClicked(settings: TextSettings)

        fun onFontClicked(settings: TextSettings)

        fun onPositionClicked(settings: TextSettings)

        fun onUpdated()
    }
}
