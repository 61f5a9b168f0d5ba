/*
 * Provides the size dialog page for entering an aspect ratio as two numbers. When its view is
 * created, it focuses the first field and requests the keyboard. If the parent's currentSize is in
 * ratio mode, it prefills both fields from that size. Both fields share one Enter handler, which
 * joins the texts with ":" and passes the result to the parent's onKeyEnter, which closes the
 * sheet. It must be hosted under a SizeDialogFragment, because it casts parentFragment to that
 * type.
 */
package com.pellevan.xnconvert.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.databinding.FragmentSizeRatioBinding
import com.pellevan.xnconvert.extensions.showKeyboard

class SizeRatioFragment : Fragment() {
    private var _binding: FragmentSizeRatioBinding? = null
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
        _binding = FragmentSizeRatioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editWidth.requestFocus()
        context?.let { context -> showKeyboard(context) }
        // Enter in the first field sends both values, so 16 and 9 give "16:9". An empty second
        // field gives "16:". Only key-up triggers, so one press submits once.
        binding.editWidth.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                (parentFragment as SizeDialogFragment).onKeyEnter("${binding.editWidth.text}:${binding.editHeight.text}")
            }
            // Returning false leaves the key event unconsumed, so the field still processes it.
            return@setOnKeyListener false
        }
        // Same handler as on the first field, so Enter works from either field.
        binding.editHeight.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                (parentFragment as SizeDialogFragment).onKeyEnter("${binding.editWidth.text}:${binding.editHeight.text}")
            }
            return@setOnKeyListener false
        }
        (parentFragment as SizeDialogFragment).currentSize?.let {
            // Only ratio-mode sizes prefill; sizes in other modes leave both fields blank.
            if (it.mode == ResizeItem.Mode.MODE_RATIO) {
                binding.editWidth.setText(it.width.toString())
                binding.editHeight.setText(it.height.toString())
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SizeRatioFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
