/*
 * Lets the user pick PNG, JPEG, WEBP or HEIC output from a radio button group and open a settings
 * screen. It writes the choice straight into the OutputSettings object it was given and reports it
 * through OnInteractionListener. The constructor inflates the layout before initUI, which selects
 * the current format's button and wires both click handlers; update() re-selects the button after
 * settings change elsewhere.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import co.ceryle.radiorealbutton.RadioRealButtonGroup

import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.databinding.ViewPanelOutputBinding
import com.pellevan.xnconvert.settings.OutputSettings

class OutputPanelView : LinearLayout {
    private val mBinding: ViewPanelOutputBinding

    /**
     * Both callbacks are skipped while no listener is set.
     */
    interface OnInteractionListener {
        fun onSettingsClicked()
        fun onOutputChanged(value: OutputSettings)
    }

    private var listener: OnInteractionListener? = null

    fun getListener(): OnInteractionListener? {
        return this.listener
    }

    fun setListener(listener: OnInteractionListener?) {
        this.listener = listener
    }

    /**
     * Assigned in the constructor before initUI reads it; after reassigning it, call update() to
     * move the selection.
     */
    var settings: OutputSettings

    fun settings(): OutputSettings {
        return this.settings
    }

    constructor(context: Context, settings: OutputSettings, attrs: AttributeSet? = null) : super(
        context,
        attrs
    ) {
        mBinding = ViewPanelOutputBinding.inflate(LayoutInflater.from(context), this, true)

        this.settings = settings

        initUI()
    }

    private fun initUI() {
        update()

        // Formats outside the four buttons select JPEG's slot, index 1, without changing
        // settings.format.
        mBinding.groupFormat.position = when (settings.format) {
            OutputFormat.PNG -> 0
            OutputFormat.JPEG -> 1
            OutputFormat.WEBP -> 2
            OutputFormat.HEIC -> 3
            else -> 1
        }
        // Changes the shared settings object in place, then passes that same object to
        // onOutputChanged.
        mBinding.groupFormat.setOnClickedButtonListener(RadioRealButtonGroup.OnClickedButtonListener { button, index ->
            when (button) {
                mBinding.radioPng -> settings.format = OutputFormat.PNG
                mBinding.radioJpg -> settings.format = OutputFormat.JPEG
                mBinding.radioWebp -> settings.format = OutputFormat.WEBP
                mBinding.radioHeic -> settings.format = OutputFormat.HEIC
            }
            // The settings button is hidden for PNG and shown for the other formats.
            mBinding.buttonSettings.visibility = if (button == mBinding.radioPng) GONE else VISIBLE

            if (listener != null) {
                listener!!.onOutputChanged(settings)
            }
        })

        mBinding.buttonSettings.setOnClickListener({
            if (listener != null) {
                listener!!.onSettingsClicked()
            }
        })

        // Matches the settings button to the initial selection, hiding it when PNG is selected.
        if (mBinding.groupFormat.position == 0) {
            mBinding.buttonSettings.visibility = GONE
        }
    }

    /**
     * Moves the selection only; buttonSettings keeps its current visibility.
     */
    fun update() {
        mBinding.groupFormat.position = when (settings.format) {
            OutputFormat.PNG -> 0
            OutputFormat.JPEG -> 1
            OutputFormat.WEBP -> 2
            OutputFormat.HEIC -> 3
            else -> 1
        }
    }

}
