/*
 * Shows an exposure panel whose seek bar edits ExposureSettings.exposure directly and calls the
 * listener's onUpdated after each change. update pushes the stored value into the bar. The reset
 * button sets the bar, not the settings, so both routes reach the settings through the same
 * progress handler.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import com.pellevan.xnconvert.databinding.ViewPanelExposureBinding
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.ExposureSettings

class ExposurePanelView(
    context: Context,
    val settings: ExposureSettings,
    attrs: AttributeSet? = null
) : BasePanelView(context, attrs) {

    interface OnInteractionListener {
        fun onUpdated()
        fun onRemoveRequested()
    }

    var listener: OnInteractionListener? = null
    override fun settings(): BaseSettings = settings

    private val mBinding = ViewPanelExposureBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    init {
        initUI()
    }

    private fun initUI() {
        update()

        mBinding.buttonExpand.setOnClickListener {
            expandOrCollapse(
                mBinding.buttonExpand,
                mBinding.layoutPanel
            )
        }
        mBinding.buttonRemove.setOnClickListener {
            listener?.onRemoveRequested()
        }

        mBinding.seekExposure.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is offset by 100, so progress 100 is exposure 0 and progress 0 is -100.
                // fromUser is ignored, so changes made in code also write the settings and notify
                // the listener.
                settings.exposure = (progress - 100).toFloat()
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        mBinding.buttonResetExposure.setOnClickListener {
            mBinding.seekExposure.progress = 100
        }
    }

    fun update() {
        // toInt truncates the float, so 12.7 shows as progress 112 and, if that changes the bar,
        // the handler writes it back as 12.0.
        mBinding.seekExposure.progress = (settings.exposure + 100).toInt()
        listener?.onUpdated()
    }
}
