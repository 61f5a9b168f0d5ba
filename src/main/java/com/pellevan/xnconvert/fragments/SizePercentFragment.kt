/*
 * Provides the size dialog page for entering a percentage. When its view is created, it focuses
 * the percent field and requests the keyboard. If the parent's currentSize is in percent mode, it
 * prefills the field from that size. On Enter it passes the field text with "%" appended to the
 * parent's onKeyEnter. It must be hosted under a SizeDialogFragment, because it casts
 * parentFragment to that type.
 */
package com.pellevan.xnconvert.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.databinding.FragmentSizePercentBinding
import com.pellevan.xnconvert.extensions.showKeyboard

class SizePercentFragment : Fragment() {
    private var _binding: FragmentSizePercentBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSizePercentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editPercent.requestFocus()
        context?.let { context -> showKeyboard(context) }
        // Only the key-up of Enter submits, so one press sends one value; for example, typing "25"
        // sends "25%".
        binding.editPercent.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                (parentFragment as SizeDialogFragment).onKeyEnter("${binding.editPercent.text}%")
            }
            // Returning false leaves the key event unconsumed, so the field goes on handling it
            // too.
            return@setOnKeyListener false
        }
        (parentFragment as SizeDialogFragment).currentSize?.let {
            // The field is prefilled only for a percent-mode size; a size in any other mode leaves
            // it empty.
            if (it.mode == ResizeItem.Mode.MODE_PERCENT) {
                binding.editPercent.setText(it.percent.toString())
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SizePercentFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
