/*
 * Provides the size dialog page for entering an exact width and height. When its view is created,
 * it focuses the width field and requests the keyboard. If the parent's currentSize is in pixel
 * mode, it prefills both fields from that size. The same Enter handler is attached to both fields:
 * it joins the two texts as width, "x", height and passes the result to the parent's onKeyEnter,
 * which closes the sheet. The page must sit under a SizeDialogFragment, because it casts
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
import com.pellevan.xnconvert.databinding.FragmentSizePixelsBinding
import com.pellevan.xnconvert.extensions.showKeyboard

class SizePixelsFragment : Fragment() {
    private var _binding: FragmentSizePixelsBinding? = null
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
        _binding = FragmentSizePixelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editWidth.requestFocus()
        context?.let { context -> showKeyboard(context) }
        // Enter in the width field submits both fields as they stand, so width 800 and height 600
        // give "800x600". An empty height gives "800x". Only key-up triggers, so one press submits
        // once.
        binding.editWidth.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                (parentFragment as SizeDialogFragment).onKeyEnter("${binding.editWidth.text}x${binding.editHeight.text}")
            }
            // Returning false lets the field keep handling the key as well.
            return@setOnKeyListener false
        }
        // Same handler as on the width field, so Enter submits from either field.
        binding.editHeight.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                (parentFragment as SizeDialogFragment).onKeyEnter("${binding.editWidth.text}x${binding.editHeight.text}")
            }
            return@setOnKeyListener false
        }
        (parentFragment as SizeDialogFragment).currentSize?.let {
            // Only pixel-mode sizes prefill; sizes in other modes leave both fields blank.
            if (it.mode == ResizeItem.Mode.MODE_PIXELS) {
                binding.editWidth.setText(it.width.toString())
                binding.editHeight.setText(it.height.toString())
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SizePixelsFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
