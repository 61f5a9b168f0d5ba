/*
 * Shows a bottom sheet with three format choices and passes the tapped one to the callback given
 * to newInstance. newInstance stores the callback and starting format in fields. The view binding
 * exists only between onCreateView and onDestroyView. Each radio click closes the sheet and then
 * hands its OutputFormat to the callback.
 */
package com.pellevan.xnconvert.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.databinding.FragmentFormatDialogBinding

class FormatDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentFormatDialogBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    private var callback: ((OutputFormat) -> Unit)? = null
    private var quality = 90
    private var keepMetadata = 1
    private var format: OutputFormat = OutputFormat.JPEG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFormatDialogBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.radioJpg.setOnClickListener {
            // dismiss() does not go through onCancel, so the callback runs once per click.
            dismiss()
            callback?.invoke(OutputFormat.JPEG)
        }

        binding.radioPng.setOnClickListener {
            dismiss()
            callback?.invoke(OutputFormat.PNG)
        }

        binding.radioWebp.setOnClickListener {
            dismiss()
            callback?.invoke(OutputFormat.WEBP)
        }
    }

    /**
     * Cancelling by back press or an outside touch reports nothing, so the caller gets no new
     * format.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    companion object {
        fun newInstance(format: OutputFormat, callback: (OutputFormat) -> Unit) = FormatDialogFragment().apply {
            this.callback = callback
            this.format = format
        }
    }
}
