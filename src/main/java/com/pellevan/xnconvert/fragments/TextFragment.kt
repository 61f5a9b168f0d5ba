/*
 * Shows and edits one TextSettings object for the host activity. The settings arrive as a
 * parcelable argument and are pushed into the views by update. Switch and number-picker changes
 * then write into that same object and report it through the listener. The host must implement
 * OnTextFragmentInteractionListener, which also receives the next and go button taps. Text, font
 * and position taps open dialog fragments on the child fragment manager, and update is public so
 * new settings can be pushed in once the view exists.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.shawnlin.numberpicker.NumberPicker
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.settings.TextSettings
import com.pellevan.xnconvert.views.RoundedColorButton

/**
 * Bundle key written by newInstance and read back in onCreate, so both must use this same string.
 */
private const val ARG_TEXT_SETTINGS = "settings"


class TextFragment : Fragment() {

    /**
     * Starts as defaults and is later replaced by reference in onCreate and update, so the
     * listener is always handed this current instance rather than a copy.
     */
    private var textSettings: TextSettings = TextSettings()
    private var listener: OnTextFragmentInteractionListener? = null

    interface OnTextFragmentInteractionListener {
        fun onTextChanged(ts: TextSettings)
        fun onNext()
        fun onGo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host without the interface throws at once, so the later listener calls
        // only ever see a real host or null after detach.
        if (context is OnTextFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("Xn", "TextFragment: onCreate")
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without the key, or with a null value there, falls back to default settings
            // instead of failing.
            textSettings = it.getParcelable(ARG_TEXT_SETTINGS) ?: TextSettings()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("Xn", "TextFragment: onCreateView")
        return inflater.inflate(R.layout.fragment_text, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Nulled so that any callback arriving after detach becomes a no-op through the safe
        // calls.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("Xn", "TextFragment: onViewCreated")

        // update runs before any change listener is attached, so filling the switch and picker
        // here reports nothing, and the host is told the starting settings once on the next line.
        update(textSettings)
        listener?.onTextChanged(textSettings)

        requireView().findViewById<RoundedColorButton>(R.id.view_backcolor).setOnClickListener {  }
        requireView().findViewById<RoundedColorButton>(R.id.view_forecolor).setOnClickListener {  }


        requireView().findViewById<TextView>(R.id.text_view).setOnClickListener {
            EditDialogFragment.newInstance(textSettings.text)
                .show(childFragmentManager, "edit_dialog_fragment")
        }
        requireView().findViewById<TextView>(R.id.view_font).setOnClickListener {
            FontListDialogFragment.newInstance(0)
                .show(childFragmentManager, "font_dialog_fragment")
        }
        requireView().findViewById<ImageView>(R.id.text_position).setOnClickListener {
            PositionListDialogFragment.newInstance(0)
                .show(childFragmentManager, "position_dialog_fragment")
        }
        // The change is written straight into the shared settings object before the host is
        // notified.
        requireView().findViewById<SwitchCompat>(R.id.switch_text).setOnCheckedChangeListener { _, isChecked ->
            textSettings.useIt = isChecked
            listener?.onTextChanged(textSettings)
        }

        requireView().findViewById<NumberPicker>(R.id.number_picker).setOnValueChangedListener { _, _, newVal ->
            textSettings.bannerSize = newVal
            listener?.onTextChanged(textSettings)
        }

        requireView().findViewById<LinearLayout>(R.id.btn_next).setOnClickListener { listener?.onNext() }
        requireView().findViewById<LinearLayout>(R.id.btn_go).setOnClickListener { listener?.onGo()   }
    }

    /**
     * Uses requireView, so it throws unless called after the view is created and before it is
     * destroyed. Once the listeners exist, a call that flips the switch state fires the switch
     * listener and sends onTextChanged again.
     */
    fun update(settings: TextSettings) {
        textSettings = settings
        requireView().findViewById<RoundedColorButton>(R.id.view_backcolor).setColor(textSettings.backColor)
        requireView().findViewById<RoundedColorButton>(R.id.view_forecolor).setColor(textSettings.textColor)

        val switchText = requireView().findViewById<SwitchCompat>(R.id.switch_text)
        switchText.isChecked = textSettings.useIt

        val textView = requireView().findViewById<TextView>(R.id.text_view)
        textView.text = textSettings.text

        val positionImage = requireView().findViewById<ImageView>(R.id.text_position)
        positionImage.setImageResource(PositionListDialogFragment.resIdFor(textSettings.position))

        val numberPicker = requireView().findViewById<NumberPicker>(R.id.number_picker)
        numberPicker.value = textSettings.bannerSize
        // The font is applied last, so if the asset fails to load, every other view has already
        // been updated.
        try {
            val fontView: TextView = requireView().findViewById<TextView>(R.id.view_font)
            fontView.typeface = Typeface.createFromAsset(context?.assets, textSettings.typeFace)
        } catch (e: Exception) {
            // Keep the current typeface if the font asset can't be loaded
        }
    }

    companion object {

        /**
         * Lets Java callers use TextFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(param: TextSettings): TextFragment =
            TextFragment().apply {
                // Passing the settings as arguments lets them survive fragment recreation, where
                // onCreate reads them back.
                arguments = Bundle().apply {
                    putParcelable(ARG_TEXT_SETTINGS, param)
                }
            }
    }
}
