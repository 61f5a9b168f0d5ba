/*
 * Bottom sheet with one alpha switch, seeded from the flag passed to newInstance and reported to
 * the callback when the sheet is cancelled. newInstance sets useAlpha before the view exists.
 * onViewCreated copies it into the switch, and onCancel reads the switch back.
 */
package com.pellevan.xnconvert.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.databinding.FragmentImageSettingsDialogBinding

class ImageSettingsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentImageSettingsDialogBinding? = null
    private val binding get() = _binding!!

    private var callback: ((Boolean) -> Unit)? = null
    private var useAlpha = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentImageSettingsDialogBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.switchAlpha.setChecked(useAlpha)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This returns the switch state rather than useAlpha, so a toggle made in the sheet is
        // what the caller receives; the binding is still set at this point because the view has
        // not yet been destroyed.
        callback?.invoke(binding.switchAlpha.isChecked())
    }

    companion object {
        fun newInstance(alpha: Boolean, callback: (Boolean) -> Unit) = ImageSettingsDialogFragment().apply {
            this.callback = callback
            useAlpha = alpha
        }
    }
}
