/*
 * Shows and edits one ResizeSettings object inside an expandable panel. The constructor inflates
 * the binding, then initUI pushes the current settings into the widgets through update and wires
 * each control. Direct edits (rotating the size, choosing a fit mode, toggling orientation) write
 * to settings and then call onUpdated. Taps on size, colour and settings are handed to the
 * listener along with the settings object. Widgets reflect changes made elsewhere only when update
 * runs again.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.databinding.ViewPanelResizeBinding
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.ResizeSettings

class ResizePanelView(
        context: Context,
        val settings: ResizeSettings,
        attrs: AttributeSet? = null)
    : BasePanelView(context, attrs) {

    private lateinit var mBinding: ViewPanelResizeBinding

    var listener: OnInteractionListener? = null

    override fun settings(): BaseSettings {
        return settings
    }

    init {
        // Inflation must come first, because initUI and update read every widget through mBinding.
        mBinding = ViewPanelResizeBinding.inflate(LayoutInflater.from(context), this, true)

        initUI()

        mBinding.buttonExpand.setOnClickListener { expandOrCollapse(mBinding.buttonExpand, mBinding.layoutPanel) }
        mBinding.buttonRemove.setOnClickListener { listener?.onRemoveRequested() }
    }

    private fun initUI() {
        update()
        mBinding.radioSize.setOnClickListener { listener?.onSizeClicked(settings) }
        mBinding.radioRotate.setOnClickListener {
            // Rotating replaces the stored size item, so the label is rebuilt from settings.size
            // instead of keeping the old text.
            settings.sizeItem = settings.sizeItem.rotate()
            mBinding.radioSize.text = settings.size
            listener?.onUpdated()
        }
        mBinding.groupFit.setOnClickedButtonListener { button, _ ->
            settings.mode = when (button) {
                mBinding.radioStretch -> ResizeMode.STRETCH
                mBinding.radioFitin -> ResizeMode.FITIN
                mBinding.radioFitover -> ResizeMode.FITOVER
                else -> ResizeMode.FITIN
            }
            listener?.onUpdated()
        }
        mBinding.toggleFollowOrientation.setOnClickListener {
            // The handler sets the toggle's state itself. When it was checked, the group is
            // cleared and the toggle is unchecked; otherwise position 0 is selected and the toggle
            // is checked. settings.followOrientation then copies the final state.
            if (mBinding.toggleFollowOrientation.isChecked) {
                mBinding.groupFollowOrientation.deselect()
                mBinding.toggleFollowOrientation.isChecked = false
            } else {
                mBinding.groupFollowOrientation.setPosition(0)
                mBinding.toggleFollowOrientation.isChecked = true
            }
            settings.followOrientation = mBinding.toggleFollowOrientation.isChecked
            listener?.onUpdated()
        }
        mBinding.viewBackcolor.setOnClickListener { listener?.onColorClicked(settings) }
        mBinding.buttonSettings.setOnClickListener { listener?.onSettingsClicked(settings) }
    }

    fun update() {
        mBinding.radioSize.text = settings.size
        when (settings.mode) {
            // Positions 0, 1 and 2 must match the buttons that the groupFit handler maps back to
            // STRETCH, FITIN and FITOVER.
            ResizeMode.STRETCH -> mBinding.groupFit.setPosition(0)
            ResizeMode.FITIN -> mBinding.groupFit.setPosition(1)
            ResizeMode.FITOVER -> mBinding.groupFit.setPosition(2)
        }
        // Clearing first means an old selection disappears when followOrientation is false.
        mBinding.groupFollowOrientation.deselect()
        if (settings.followOrientation) {
            mBinding.groupFollowOrientation.setPosition(0)
        }
        mBinding.viewBackcolor.color = settings.backColor
    }

    interface OnInteractionListener {
        fun onRemoveRequested()

        fun onSizeClicked(settings: ResizeSettings)

        fun onUpdated()

        fun onColorClicked(settings: ResizeSettings)

        fun onSettingsClicked(settings: ResizeSettings)
    }
}
