/*
 * Shows a panel whose seek bar edits the cut limit of a WhiteBalanceSettings object, with progress
 * p standing for p/400. Bar moves write into settings and call the listener's onUpdated, while
 * update() copies settings back to the bar; the buttons expand or collapse the panel, ask the
 * listener for removal, or reset the limit.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import com.pellevan.xnconvert.databinding.ViewPanelWhiteBalanceBinding
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.WhiteBalanceSettings

class WhitePanelView(
    context: Context,
    val settings: WhiteBalanceSettings,
    attrs: AttributeSet? = null
) : BasePanelView(context, attrs) {

    private lateinit var mBinding: ViewPanelWhiteBalanceBinding
    var listener: OnInteractionListener? = null


    override fun settings(): BaseSettings = settings

    init {
        mBinding = ViewPanelWhiteBalanceBinding.inflate(LayoutInflater.from(context), this, true)

        initUI()
    }

    private fun initUI() {
        // Runs before the seek listener is attached, so setting the initial progress does not
        // write back into settings; listener is still null during init.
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

        mBinding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so progress set by update() also writes back truncated:
                // cutLimit 0.0137 gives progress 5, then 0.0125.
                settings.cutLimit = progress / 400f
                listener?.onUpdated()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        mBinding.buttonReset.setOnClickListener {
            // The default 0.01 is stored and shown as progress 4 (4/400), and the listener is
            // notified, even when the bar already stands at 4.
            settings.cutLimit = 0.01f
            update()
        }
    }


    fun update() {
        mBinding.seek.progress = (settings.cutLimit * 400).toInt()
        listener?.onUpdated()
    }

    interface OnInteractionListener {
        fun onRemoveRequested()
        fun onUpdated()
    }
}
