/*
 * Bottom sheet for sharpen strength and resize method, seeded by newInstance and reported to the
 * callback as (sharpen, resizeMethod) when the sheet is cancelled. Sharpen is stored as a number
 * but shown as one of four spinner steps. It is bucketed when the view is set up and snapped to a
 * step value when the sheet is cancelled.
 */
package com.pellevan.xnconvert.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.databinding.FragmentResizeSettingsDialogBinding

class ResizeSettingsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentResizeSettingsDialogBinding? = null
    private val binding get() = _binding!!

    private var callback: ((Int, Int) -> Unit)? = null
    private var resizeMethod = 0
    private var sharpen = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentResizeSettingsDialogBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The buckets are 25 wide. A value of 30 selects step 1 and comes back from onCancel as
        // 25, and 100 selects step 3 and comes back as 75. Negative values and values above 100
        // fall to step 0.
        binding.spinnerSharpen.setSelection(when (sharpen) {
            in 0 until 25 -> 0
            in 25 until 50 -> 1
            in 50 until 75 -> 2
            in 75 until 101 -> 3
            else -> 0
        })

        // resizeMethod is used directly as the spinner index, with no mapping in either direction.
        binding.spinnerResize.setSelection(resizeMethod)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Any position outside 0..3 maps to 0, the same result as the first step.
        sharpen = when (binding.spinnerSharpen.getSelectedItemPosition()) {
            0 -> 0
            1 -> 25
            2 -> 50
            3 -> 75
            else -> 0
        }
        resizeMethod = binding.spinnerResize.getSelectedItemPosition()
        callback?.invoke(sharpen, resizeMethod)
    }

    companion object {
        fun newInstance(sharpen: Int, resizeMethod: Int, callback: (Int, Int) -> Unit) = ResizeSettingsDialogFragment().apply {
            this.callback = callback
            this.sharpen = sharpen
            this.resizeMethod = resizeMethod
        }
    }
}
