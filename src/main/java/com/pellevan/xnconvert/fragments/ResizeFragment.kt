/*
 * The fragment shows a resize screen built from a ResizeSettings object, copies those settings
 * into its widgets and reports user actions to the hosting activity, which must implement
 * OnResizeFragmentInteractionListener. Settings come from newInstance, are read back in onCreate
 * and pushed into the widgets by update once onViewCreated runs. The activity can later call
 * update, init or updateSize to refresh widgets; all of them use requireView, so they work only
 * while the view exists. Most clicks only notify the listener, but the settings dialog writes
 * sharpen and resizeMethod straight into the held settings object.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import co.ceryle.radiorealbutton.RadioRealButton
import co.ceryle.radiorealbutton.RadioRealButtonGroup

import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.activities.ResizeActivity
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.views.RoundedColorButton

/**
 * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
 */
private const val ARG_RESIZE_SETTINGS = "settings"

/**
 * A simple [Fragment] subclass.
 */
class ResizeFragment : Fragment() {

    /**
     * A default object used until onCreate replaces it with the argument. update stores the
     * caller's object itself, not a copy, so later dialog edits change that same object.
     */
    private var resizeSettings: ResizeSettings = ResizeSettings()
    /**
     * Non-null only between onAttach and onDetach; every call goes through ?. so events that
     * arrive after detach are dropped.
     */
    private var listener: OnResizeFragmentInteractionListener? = null

    interface OnResizeFragmentInteractionListener {
        fun onUseSize(use: Boolean)
        fun onColorChanged(color: Int)
        fun onMode(mode: ResizeMode)
        fun onNext()
        fun onRotate()
        fun onLast()
        fun onOrientation(value: Boolean)
        fun onGo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnResizeFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface fails as soon as the fragment attaches,
            // instead of losing events silently later.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("Xn", "SizeFragment: onCreate")

        // récupère les réglages
        arguments?.let {
            // With no arguments the default settings stay; if arguments exist but lack the key, !!
            // throws here.
            resizeSettings = it.getParcelable(ARG_RESIZE_SETTINGS)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_resize, container, false)
        Log.d("Xn", "SizeFragment: onCreateView")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("Xn", "SizeFragment: onViewCreated")

        // met toutes les valeurs à jour
        update(resizeSettings)

        // gestion de la taille
        val radioSize: RadioRealButton = view.findViewById(R.id.radio_size)
        // update has already run at this point, so the dialog is seeded with the size label it
        // set. fragmentManager!! throws if the fragment is no longer attached.
        radioSize.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                SizeDialogFragment.newInstance(view.findViewById<RadioRealButton>(R.id.radio_size).text)
                    .show(fragmentManager!!, "resize_dialog_fragment")
            }
        })

        // bouton de rotation
        val radioRotate: RadioRealButton = view.findViewById(R.id.radio_rotate)
        radioRotate.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onRotate()
            }
        })

        // mode de réaffichage
        val groupFit: RadioRealButtonGroup = view.findViewById(R.id.group_fit)
        // The clicked button is matched by identity and the position argument is ignored. The
        // order STRETCH, FITIN, FITOVER matches the positions 0, 1 and 2 that update selects.
        groupFit.setOnClickedButtonListener { button, position -> when (button) {
            view.findViewById<RadioRealButton>(R.id.radio_stretch) -> listener?.onMode(ResizeMode.STRETCH)
            view.findViewById<RadioRealButton>(R.id.radio_fitin) -> listener?.onMode(ResizeMode.FITIN)
            view.findViewById<RadioRealButton>(R.id.radio_fitover) -> listener?.onMode(ResizeMode.FITOVER)
        } }

        // suivre l'orientation ?
        val toggleFollow: RadioRealButton = view.findViewById(R.id.toggle_follow_orientation)
        toggleFollow.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the toggle by hand. When it was unchecked, the group is set to position 0
                // and the toggle is checked, so onOrientation(true) is sent. When it was checked,
                // the group is deselected and onOrientation(false) is sent.
                if (view.findViewById<RadioRealButton>(R.id.toggle_follow_orientation).isChecked) {
                    view.findViewById<RadioRealButtonGroup>(R.id.group_follow_orientation)
                        .deselect()
                    view.findViewById<RadioRealButton>(R.id.toggle_follow_orientation)
                        .isChecked = false
                } else {
                    view.findViewById<RadioRealButtonGroup>(R.id.group_follow_orientation)
                        .position = 0
                    view.findViewById<RadioRealButton>(R.id.toggle_follow_orientation)
                        .isChecked = true
                }
                listener?.onOrientation(view.findViewById<RadioRealButton>(R.id.toggle_follow_orientation).isChecked)
            }
        })

        val next: LinearLayout = view.findViewById(R.id.btn_next)
        next.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onNext()
            }
        })

        val go: LinearLayout = view.findViewById(R.id.btn_go)
        go.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onGo()
            }
        })

        val last: ImageButton = view.findViewById(R.id.button_forward)
        last.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onLast()
            }
        })

        // This listener is added after the first update call, so loading the initial state does
        // not report onUseSize. Later update calls that change useIt do fire it, because
        // setChecked notifies on a state change.
        val switchResize: SwitchCompat = view.findViewById(R.id.switch_resize)
        switchResize.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(v: CompoundButton?, c: Boolean) {
                listener?.onUseSize(c)
            }
        })

        val settings: ImageButton = view.findViewById(R.id.button_settings)
        settings.setOnClickListener(object: View.OnClickListener {
            // The parameter named view hides the fragment's view here; the lambda only touches
            // resizeSettings.
            override fun onClick(view: View?) {
                ResizeSettingsDialogFragment.newInstance(
                    resizeSettings.sharpen,
                    resizeSettings.resizeMethod,
                    { sharpen, method ->
                        resizeSettings.sharpen = sharpen
                        // The dialog result is written straight into resizeSettings and is not
                        // passed to listener here.
                        resizeSettings.resizeMethod = method
                    }
                ).show(fragmentManager!!, "settings_dialog_fragment")
            }
        })
    }

    /**
     * Needs a created view because of requireView, which is why onViewCreated calls it only after
     * super. Size, switch, fit mode, orientation and background color are each copied from the
     * given settings.
     */
    fun update(settings: ResizeSettings) {
        resizeSettings = settings

        val button: RadioRealButton = requireView().findViewById(R.id.radio_size)
        button.setText(resizeSettings.size.toString())

        val resize: SwitchCompat = requireView().findViewById(R.id.switch_resize)
        resize.setChecked(resizeSettings.useIt)

        when(resizeSettings.mode) {
            ResizeMode.STRETCH -> {requireView().findViewById<RadioRealButtonGroup>(R.id.group_fit)
                .position = 0
            }
            ResizeMode.FITIN -> {requireView().findViewById<RadioRealButtonGroup>(R.id.group_fit)
                .position = 1
            }
            ResizeMode.FITOVER -> {requireView().findViewById<RadioRealButtonGroup>(R.id.group_fit)
                .position = 2
            }
            else -> {}
        }

        // suivre l'orientation ?
        requireView().findViewById<RadioRealButtonGroup>(R.id.group_follow_orientation).deselect()
        // The group was deselected just above, so followOrientation false leaves nothing selected
        // and true selects position 0.
        if (resizeSettings.followOrientation) {
            requireView().findViewById<RadioRealButtonGroup>(R.id.group_follow_orientation)
                .position = 0
        }

        // couleur de fond
        val backColor: RoundedColorButton = requireView().findViewById(R.id.view_backcolor)
        backColor.setColor(resizeSettings.backColor)
    }

    /**
     * Sets only the toggle's checked state: checked for every orientation except NONE. The group
     * and the listener are not touched.
     */
    fun init(orientation: ResizeActivity.Orientation) {
        val followOrientation: RadioRealButton = requireView().findViewById(R.id.toggle_follow_orientation)
        followOrientation.setChecked(orientation != ResizeActivity.Orientation.NONE)
    }

    fun updateSize(value: String) {
        // gestion de la taille
        val radioSize: RadioRealButton = this@ResizeFragment.requireView().findViewById(R.id.radio_size)
        // Changes only the label; resizeSettings.size keeps its old value until update is called
        // with new settings.
        if (radioSize != null) radioSize.setText(value)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param Resize settings.
         * @return A new instance of fragment ResizeFragment.
         */
        @JvmStatic
        fun newInstance(param: ResizeSettings) =
            ResizeFragment().apply {
                // Fragment arguments are kept when the fragment is recreated, so onCreate can read
                // the settings again after recreation.
                arguments = Bundle().apply {
                    putParcelable(ARG_RESIZE_SETTINGS, param)
                }
            }
    }
}
