/*
 * Panel that binds four seek bars to an AdjustSettings object, converting between integer slider
 * progress and the float values stored in settings. Moving a slider writes the converted value
 * into settings and then calls listener.onUpdated. Reset buttons only set a slider's progress, so
 * the seek bar callback does the write and the notification. update() runs the reverse mapping,
 * pushing the current settings into the sliders. The expand and remove buttons hand off to
 * BasePanelView and to the listener.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import com.pellevan.xnconvert.databinding.ViewPanelAdjustBinding
import com.pellevan.xnconvert.settings.AdjustSettings
import com.pellevan.xnconvert.settings.BaseSettings

class AdjustPanelView(
    context: Context,
    val settings: AdjustSettings,
    attrs: AttributeSet? = null
) : BasePanelView(context, attrs) {
    private lateinit var mBinding: ViewPanelAdjustBinding
    interface OnInteractionListener {
        fun onUpdated()

        fun onRemoveRequested()
    }
    var listener: OnInteractionListener ?= null

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = ViewPanelAdjustBinding.inflate(inflater, this, true)
        initUI()

    }
    override fun settings(): BaseSettings = settings
    private fun initUI() {
        // Runs before the seek bar listeners below are attached, so this first sync does not write
        // rounded values back into settings; listener is still null here, so no onUpdated fires
        // either.
        update()
        mBinding.buttonExpand.setOnClickListener {
            expandOrCollapse(mBinding.buttonExpand, mBinding.layoutPanel)
        }
        mBinding.buttonRemove.setOnClickListener {
            listener?.onRemoveRequested()
        }

        mBinding.seekBrightness.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                // Offset of 100: progress 100 gives brightness 0, 150 gives 50 and 0 gives -100.
                settings.brightness = value - 100f
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        mBinding.seekContrast.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                // The integer difference is divided by 200f, so the result is a float: progress
                // 100 gives 1.0, 300 gives 2.0 and 0 gives 0.5.
                settings.contrast = (value - 100)/200f + 1f
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })

        mBinding.seekSaturation.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 100 gives saturation 1.0 and 0 gives 0.0.
                settings.saturation = progress / 100f
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })

        mBinding.seekGamma.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The +0.01 keeps gamma above zero for non-negative progress: 0 gives 0.01 and 50
                // gives 1.01.
                settings.gamma = progress / 50f + 0.01f
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
        mBinding.buttonResetBrightness.setOnClickListener{
            // Setting progress triggers onProgressChanged with fromUser false, which stores
            // brightness 0 and notifies the listener; if progress is already 100, nothing fires.
            mBinding.seekBrightness.progress = 100
        }

        mBinding.buttonResetContrast.setOnClickListener{
            mBinding.seekContrast.progress = 100
        }

        mBinding.buttonResetSaturation.setOnClickListener{
            mBinding.seekSaturation.progress = 100
        }

        mBinding.buttonResetGamma.setOnClickListener{
            mBinding.seekGamma.progress = 50
        }

    }

    /**
     * Inverse of the slider mappings. toInt truncates, so a contrast of 1.004 maps to progress
     * 100. Each setProgress that changes a value fires the seek bar listeners, which write the
     * truncated value back into settings.
     */
    fun update() {
        mBinding.seekBrightness.setProgress((settings.brightness + 100).toInt())
        mBinding.seekContrast.setProgress(((settings.contrast - 1) * 200 + 100).toInt())
        mBinding.seekSaturation.setProgress((settings.saturation * 100).toInt())
        // Gamma 1.01 maps back to progress 50.
        mBinding.seekGamma.setProgress(((settings.gamma - 0.01f) * 50).toInt())
        listener?.onUpdated()
    }
}
