/*
 * Panel view that edits one ImageSettings object: it copies size, opacity and position from that
 * object into its controls, and writes any control change straight back into the same object. Each
 * edit is followed by onUpdated on the optional listener. Taps on position, image or settings pass
 * the settings object to the listener to be handled elsewhere. The controls do not observe the
 * settings, so update must be called again after they change from outside.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.ViewPanelImageBinding
import com.pellevan.xnconvert.fragments.PositionListDialogFragment
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.ImageSettings

class ImagePanelView(context: Context, val settings: ImageSettings, attrs: AttributeSet? = null): BasePanelView(context, attrs) {
    private lateinit var mBinding: ViewPanelImageBinding
    var listener: OnInteractionListener? = null

    override fun settings(): BaseSettings {
        return settings
    }

    init {
        // Inflating with attachToRoot true adds the layout as a child of this view, and it must
        // happen before initUI, which reads mBinding.
        mBinding = ViewPanelImageBinding.inflate(LayoutInflater.from(context), this, true)
        initUI()

        mBinding.buttonExpand.setOnClickListener {
            expandOrCollapse(mBinding.buttonExpand, mBinding.layoutPanel)
        }

        mBinding.buttonRemove.setOnClickListener {
            listener?.onRemoveRequested()
        }
    }

    private fun initUI() {
        // The controls are filled before any listener is attached, so loading the stored values
        // does not reach onUpdated through them.
        update()

        mBinding.numberPickerSize.setOnValueChangedListener { picker, oldVal, newVal ->
            settings.size = newVal
            listener?.onUpdated()
        }
        mBinding.slideAlpha.onValueChanged = {
            settings.opacity = it
            listener?.onUpdated()
        }
        mBinding.imagePosition.setOnClickListener {
            listener?.onPositionClicked(settings)
        }
        mBinding.image.setOnClickListener {
            listener?.onFilenameClicked(settings)
        }
        mBinding.buttonSettings.setOnClickListener {
            listener?.onSettingsClicked(settings)
        }
    }

    /**
     * Only the settings change here; the panel's image keeps the fixed icon that update sets.
     */
    fun setFilename(filename: String) {
        settings.filename = filename
        listener?.onUpdated()
    }

    fun update() {
        mBinding.numberPickerSize.value = settings.size

        mBinding.slideAlpha.setOpacity(settings.opacity)

        mBinding.imagePosition.setImageResource(PositionListDialogFragment.resIdFor(settings.position))
        mBinding.image.setImageResource(R.drawable.baseline_photo_library_24)
    }

    interface OnInteractionListener {
        fun onRemoveRequested()
        fun onUpdated()
        fun onPositionClicked(settings: ImageSettings)
        fun onFilenameClicked(settings: ImageSettings)
        fun onSettingsClicked(settings: ImageSettings)
    }
}
