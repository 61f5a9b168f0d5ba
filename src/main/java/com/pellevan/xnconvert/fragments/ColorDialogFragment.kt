/*
 * A bottom-sheet color picker: a color wheel with brightness and alpha sliders plus a preset list
 * all feed one working color, mColor, which fills the preview button. The starting color comes
 * from the arguments set in newInstance. A preset pick is reported to listener at once. Tapping
 * the button reports mColor and closes the sheet.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.skydoves.colorpickerview.listeners.ColorListener
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.FragmentColorDialogBinding

const val ARG_CURRENT_COLOR = "current_color"

class ColorDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentColorDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Working color as a packed ARGB int; starts at 0 until onViewCreated reads the argument.
     */
    private var mColor = 0

    var listener: ((Int) -> Unit)? = null

    companion object {
        fun newInstance(color: Int) =
            ColorDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CURRENT_COLOR, color)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentColorDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once laid out, open the sheet fully expanded
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val dialog = dialog as BottomSheetDialog
                // The sheet container is looked up only after a layout pass has run; the !! throws
                // if the Material container id is not found in the dialog.
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.peekHeight = 0
                // Removing itself makes this run on the first layout pass only, so later relayouts
                // do not force the sheet back to expanded.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        val colorView = binding.colorPickerView
        colorView.attachBrightnessSlider(binding.slideBrightness)
        colorView.attachAlphaSlider(binding.slideAlpha)
        // Only user-driven changes update mColor and the preview; calls with fromUser false leave
        // both alone. The cast requires the button's background to be a GradientDrawable.
        colorView.setColorListener(ColorListener { c, fromUser ->
            if (fromUser) {
                (binding.buttonColor.background as GradientDrawable).setColor(c)
                mColor = c
            }
        })
        // Keep the bottom sheet from stealing drags while a picker is touched
        colorView.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            val action = event.action
            // ACTION_MASK strips the pointer index bits so only the action kind is compared; after
            // the finger lifts the parent may intercept again, and returning false leaves the
            // event to the picker itself.
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Same touch handling as the wheel, here for the brightness slider and below for the alpha
        // slider.
        binding.slideBrightness.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            val action = event.action
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        binding.slideAlpha.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            val action = event.action
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // A preset pick reports to listener first, then moves both slider selectors and sets the
        // wheel's pure color so wheel, sliders and preview all match the chosen color.
        binding.listviewColor.setListener { color: Int ->
            listener?.invoke(color)
            binding.slideAlpha.updateSelectorX(1000)
            binding.slideBrightness.updateSelectorX(1000)
            binding.colorPickerView.pureColor = color
            binding.colorPickerView.fireColorListener(color, true)
            (binding.buttonColor.background as GradientDrawable).setColor(color)
            mColor = color
        }
        binding.buttonColor.setOnClickListener {
            listener?.invoke(mColor)
            dismiss()
        }

        // Read after all listeners are wired, so fireColorListener below runs through the
        // ColorListener with fromUser true and syncs mColor and the preview; with no arguments
        // mColor stays 0.
        arguments?.let {
            mColor = it.getInt(ARG_CURRENT_COLOR)
        }
        binding.colorPickerView.pureColor = mColor
        binding.colorPickerView.fireColorListener(mColor, true)
        (binding.buttonColor.background as GradientDrawable).setColor(mColor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment
    }

    /**
     * The callback is a plain field, not saved state, so after recreation the host must set it
     * again.
     */
    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
