/*
 * Shows a RotateSettings object as a three-choice rotation group in an expandable panel. update
 * copies the mode into the group, and initUI maps each pressed button back to a mode, writing it
 * to settings before calling onUpdated. Removal requests are passed to the listener.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.pellevan.xnconvert.RotateMode
import com.pellevan.xnconvert.databinding.ViewPanelRotateBinding
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.RotateSettings

class RotatePanelView(
        context: Context,
        val settings: RotateSettings,
        attrs: AttributeSet? = null)
    : BasePanelView(context, attrs) {

    private lateinit var mBinding: ViewPanelRotateBinding

    var listener: OnInteractionListener? = null

    override fun settings(): BaseSettings {
        return settings
    }

    init {
        mBinding = ViewPanelRotateBinding.inflate(LayoutInflater.from(context), this, true)

        initUI()

        mBinding.buttonExpand.setOnClickListener { expandOrCollapse(mBinding.buttonExpand, mBinding.layoutPanel) }
        mBinding.buttonRemove.setOnClickListener { listener?.onRemoveRequested() }
    }

    fun update() {
        when (settings.mode) {
            // EXIF has no button, so the group keeps whatever selection it already had.
            RotateMode.EXIF -> {
            }
            // Positions 0 to 2 must line up with the buttons that the click handler maps to ROT90,
            // ROT180 and ROT270.
            RotateMode.ROT90 -> mBinding.groupRotate.setPosition(0)
            RotateMode.ROT180 -> mBinding.groupRotate.setPosition(1)
            RotateMode.ROT270 -> mBinding.groupRotate.setPosition(2)
        }
    }

    private fun initUI() {
        update()
        mBinding.groupRotate.setOnClickedButtonListener { button, _ ->
            if (button == mBinding.radioP90) {
                settings.mode = RotateMode.ROT90
                listener?.onUpdated()
            } else if (button == mBinding.radio180) {
                settings.mode = RotateMode.ROT180
                listener?.onUpdated()
            } else if (button == mBinding.radioM90) {
                settings.mode = RotateMode.ROT270
                listener?.onUpdated()
            }
        }
    }

    interface OnInteractionListener {
        fun onRemoveRequested()

        fun onUpdated()
    }
}
