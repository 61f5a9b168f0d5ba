/*
 * Lets the user choose PNG, JPEG or WEBP output and, for formats other than PNG, set quality and
 * metadata in a settings dialog. The settings arrive as a parcelable argument in onCreate, and
 * update mirrors the format into a three-button group. Each button click or dialog result changes
 * the same OutputSettings instance and sends it to the host's onOutputChanged. The host must
 * implement this class's own nested listener interface, which also receives onGo.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.ceryle.radiorealbutton.RadioRealButton
import co.ceryle.radiorealbutton.RadioRealButtonGroup
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.settings.OutputSettings

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ARG_OUTPUT_SETTINGS = "settings"

/**
 * A simple [Fragment] subclass.
 * Use the [OutputFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OutputFragment : Fragment() {
    private var listener: OnImageFragmentInteractionListener? = null
    private var outputSettings: OutputSettings = OutputSettings()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_output, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        update(outputSettings)
        // Position mapping, also used in update: PNG is 0, WEBP is 2, and any other format, such
        // as JPEG, becomes 1.
        requireView().findViewById<RadioRealButtonGroup>(R.id.group_format).position = when (outputSettings.format) {
            OutputFormat.PNG -> 0
            OutputFormat.WEBP -> 2
            else -> 1
        }
        requireView().findViewById<RadioRealButtonGroup>(R.id.group_format).setOnClickedButtonListener { button, position ->
            when (button) {
                requireView().findViewById<RadioRealButton>(R.id.radio_png) ->
                    outputSettings.format = OutputFormat.PNG
                requireView().findViewById<RadioRealButton>(R.id.radio_jpg) ->
                    outputSettings.format = OutputFormat.JPEG
                requireView().findViewById<RadioRealButton>(R.id.radio_webp) ->
                    outputSettings.format = OutputFormat.WEBP
            }
            // The settings button is hidden for PNG and shown otherwise; choosing WEBP, for
            // example, makes it visible.
            requireView().findViewById<ImageButton>(R.id.button_settings).visibility = if (button == requireView().findViewById<RadioRealButton>(R.id.radio_png)) View.GONE else View.VISIBLE
            listener?.onOutputChanged(outputSettings)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_go).setOnClickListener {
            listener?.onGo()
        }
        requireView().findViewById<ImageButton>(R.id.button_settings).setOnClickListener {
            // The dialog opens with the current format's quality, so WEBP passes webpQuality; the
            // callback stores into the field chosen by the format at the moment it returns.
            val quality = if (outputSettings.format == OutputFormat.JPEG) outputSettings.jpegQuality else outputSettings.webpQuality
            val dialog = OutputSettingsDialogFragment.newInstance(outputSettings.format, quality, outputSettings.keepMetadata) { newQuality, keepMetadata->
                if (outputSettings.format == OutputFormat.JPEG)
                    outputSettings.jpegQuality = newQuality
                else
                    outputSettings.webpQuality = newQuality
                outputSettings.keepMetadata = keepMetadata
                listener?.onOutputChanged(outputSettings)
            }
            dialog.show(fragmentManager!!, "settings_dialog_fragment")
        }
        // The click handler runs only on user clicks, so the settings button has to be hidden here
        // when the initial format is PNG.
        if (requireView().findViewById<RadioRealButtonGroup>(R.id.group_format).position == 0) {
            requireView().findViewById<ImageButton>(R.id.button_settings).visibility = View.GONE
        }
    }

    /**
     * Only the format reaches the view, and unlike ImageFragment's update the host is not
     * notified; it needs the view to exist, because requireView throws otherwise.
     */
    fun update(settings: OutputSettings) {
        outputSettings = settings
        requireView().findViewById<RadioRealButtonGroup>(R.id.group_format).position = when (settings.format) {
            OutputFormat.PNG -> 0
            OutputFormat.WEBP -> 2
            else -> 1
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with a RuntimeException unless the host context implements the nested
        // listener.
        if (context is OnImageFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing parcelable falls back to default settings.
            outputSettings = it.getParcelable(ARG_OUTPUT_SETTINGS) ?: OutputSettings()
        }
    }
    interface OnImageFragmentInteractionListener {
        fun onOutputChanged(outputSettings: OutputSettings)
        fun onGo()
    }
    companion object {
        @JvmStatic
        fun newInstance(param: OutputSettings) = OutputFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_OUTPUT_SETTINGS, param)
            }
        }
    }
}
