/*
 * Builds one collapsible settings panel for canvas options: it inflates its layout into itself,
 * shows the colour and size held in the given CanvasSettings, and forwards taps on colour, size
 * and remove to an optional listener. The listener receives the same settings object, so after
 * changing it the caller can call update to refresh the shown values.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.pellevan.xnconvert.databinding.ViewPanelCanvasBinding
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.CanvasSettings

class CanvasPanelView(
    context: Context,
    val settings: CanvasSettings,
    attrs: AttributeSet? = null
) : BasePanelView(context, attrs) {

    /**
     * Callbacks reach the caller only while listener is set; a tap made while it is null is
     * dropped.
     */
    interface OnInteractionListener {
        fun onUpdated()
        fun onColorClicked(settings: CanvasSettings)
        fun onSizeClicked(settings: CanvasSettings)
        fun onRemoveRequested()
    }

    var listener: OnInteractionListener? = null
    override fun settings(): BaseSettings = settings

    private val mBinding = ViewPanelCanvasBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    init {
        initUI()
        mBinding.buttonExpand.setOnClickListener {
            expandOrCollapse(
                mBinding.buttonExpand,
                mBinding.layoutPanel
            )
        }
        mBinding.buttonRemove.setOnClickListener {
            listener?.onRemoveRequested()
        }
    }

    private fun initUI() {
        update()

        with(mBinding.radioSize) {
            setOnClickListener { listener?.onSizeClicked(settings) }
        }
        with(mBinding.viewBackcolor) {
            setOnClickListener { listener?.onColorClicked(settings) }
        }
    }

    /**
     * Reads backColor and size from settings on every call, so it must be run again after anything
     * outside this view changes them.
     */
    fun update() {
        with (mBinding) {
            viewBackcolor.color = settings.backColor
            radioSize.text = settings.size
        }
    }
}
