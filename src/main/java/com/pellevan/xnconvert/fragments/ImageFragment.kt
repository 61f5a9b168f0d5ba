/*
 * Shows and edits an ImageSettings object through a switch, a size picker, an opacity slider, a
 * position chooser and an image picker, and reports each change to the host. The settings arrive
 * as a parcelable argument read in onCreate. update pushes them into the widgets once the view
 * exists, and each widget callback changes the same ImageSettings instance before passing it to
 * onImageChanged. The host activity must implement OnImageFragmentInteractionListener or attaching
 * fails, and the chosen image comes back through onActivityResult as a filename.
 */
package com.pellevan.xnconvert.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.shawnlin.numberpicker.NumberPicker
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.settings.ImageSettings
import com.pellevan.xnconvert.utils.getPath
import com.pellevan.xnconvert.views.AlphaSlideBar

/**
 * Bundle key under which newInstance stores the settings and onCreate reads them back.
 */
private const val ARG_IMAGE_SETTINGS = "settings"

/**
 * Both picker intents use this request code, so onActivityResult recognises either result.
 */
private const val SELECT_PICTURE_ACTIVITY_REQUEST_CODE = 1

/**
 * A simple [Fragment] subclass.
 * Use the [ImageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ImageFragment : Fragment() {
    private var listener: OnImageFragmentInteractionListener? = null
    /**
     * Starts as a default instance so the fragment still has settings when created without
     * arguments; onCreate and update replace it.
     */
    private var imageSettings: ImageSettings = ImageSettings()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The widgets are filled before any handlers are attached, so setting their values here
        // cannot fire the handlers below; update notifies the host itself.
        update(imageSettings)
        requireView().findViewById<SwitchCompat>(R.id.switch_image).setOnCheckedChangeListener { _, isChecked ->
            imageSettings.useIt = isChecked
            listener?.onImageChanged(imageSettings)
        }
        requireView().findViewById<NumberPicker>(R.id.number_picker_size).setOnValueChangedListener { picker, oldVal, newVal ->
            imageSettings.size = newVal
            listener?.onImageChanged(imageSettings)
        }
        requireView().findViewById<AlphaSlideBar>(R.id.slide_alpha).setOnValueChanged {
            imageSettings.opacity = it
            listener?.onImageChanged(imageSettings)
        }
        requireView().findViewById<ImageView>(R.id.image_position).setOnClickListener {
            // Shown through the child fragment manager, so the dialog is tied to this fragment.
            PositionListDialogFragment.newInstance(1).show(childFragmentManager, "position_dialog_fragment")
        }
        requireView().findViewById<ImageView>(R.id.image).setOnClickListener {

            try {
                val pickPictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(pickPictureIntent, SELECT_PICTURE_ACTIVITY_REQUEST_CODE)
            } catch (e: Exception) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE_ACTIVITY_REQUEST_CODE)
            }

        }
        requireView().findViewById<LinearLayout>(R.id.btn_next).setOnClickListener {
            listener?.onNext()
        }
        requireView().findViewById<LinearLayout>(R.id.btn_go).setOnClickListener {
            listener?.onGo()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // For a fragment the context is its host activity; any host that does not implement the
        // interface makes attachment fail with a RuntimeException.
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
        // Each callback uses ?. on the listener, so after detaching they do nothing until the next
        // attach.
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing parcelable falls back to defaults; with no arguments at all, the field's
            // initial default stays.
            imageSettings = it.getParcelable(ARG_IMAGE_SETTINGS) ?: ImageSettings()
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnImageFragmentInteractionListener {
        fun onImageChanged(imageSettings: ImageSettings)
        fun onNext()
        fun onGo()
    }

    /**
     * Replaces the settings and mirrors them into the widgets, so it may only run while the view
     * exists, because requireView throws otherwise; it also sends the new settings to the host.
     */
    fun update(settings: ImageSettings) {
        imageSettings = settings
        requireView().findViewById<SwitchCompat>(R.id.switch_image).isChecked = imageSettings.useIt
        requireView().findViewById<NumberPicker>(R.id.number_picker_size).value = imageSettings.size
        requireView().findViewById<AlphaSlideBar>(R.id.slide_alpha).opacity = imageSettings.opacity
        requireView().findViewById<ImageView>(R.id.image_position).setImageResource(PositionListDialogFragment.resIdFor(imageSettings.position))
        listener?.onImageChanged(imageSettings)
        // The image view always shows the generic library icon, whatever filename holds.
        requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.baseline_photo_library_24)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameter.
         * @param param Settings for image.
         * @return A new instance of fragment ImageFragment.
         */
        @JvmStatic
        fun newInstance(param: ImageSettings) = ImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_IMAGE_SETTINGS, param)
            }
        }
    }

    /**
     * Acts only on a successful result for the picker request code; a null URI or a null path from
     * getPath sets filename to an empty string, and the host is notified in either case.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE_ACTIVITY_REQUEST_CODE) {
            val imageUri = data?.data
            val path: String? =
                if (imageUri != null) {
                    getPath(imageUri, activity)
                } else null
            imageSettings.filename = path ?: ""
            listener?.onImageChanged(imageSettings)
        }
    }
}
