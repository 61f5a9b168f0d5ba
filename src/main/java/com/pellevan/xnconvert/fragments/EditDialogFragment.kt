/*
 * A bottom-sheet editor for one text value: it opens with the argument text, shows the keyboard
 * and returns the edited string through listener. Enter reports the text without closing. OK
 * reports it, hides the keyboard and dismisses. The add button opens a popup menu whose entries
 * are inserted at the cursor.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.FragmentEditDialogBinding
import com.pellevan.xnconvert.extensions.hideKeyboard
import com.pellevan.xnconvert.extensions.showKeyboard

const val ARG_CURRENT_TEXT = "current_text"

class EditDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentEditDialogBinding? = null
    private val binding get() = _binding!!

    var listener: ((String) -> Unit)? = null

    companion object {
        fun newInstance(value: String) =
            EditDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CURRENT_TEXT, value)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditDialogBinding.inflate(inflater, container, false)
        context?.let { showKeyboard(it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentText = arguments?.getString(ARG_CURRENT_TEXT)
        binding.editText.setText(currentText)

        binding.editText.requestFocus()

        // Fires on key release only, so one Enter press reports once; returning false lets the
        // field still handle the key.
        binding.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                listener?.invoke(binding.editText.text.toString())
            }
            false
        }

        binding.buttonOk.setOnClickListener {
            listener?.invoke(binding.editText.text.toString())
            context?.let { hideKeyboard(it) }
            dismiss()
        }

        binding.buttonAdd.setOnClickListener {
            context?.let { hideKeyboard(it, binding.editText) }
            val popup = PopupMenu(requireContext(), binding.buttonAdd)
            popup.setOnMenuItemClickListener { item: MenuItem ->
                var text: CharSequence = item.title!!
                // Insert only the placeholder part of the title, up to its closing '%'
                val i = text.indexOf("%", 1)
                // The search starts at index 1 to skip the opening '%', so e.g. the title "%name%
                // file" gives i = 5 and inserts "%name%"; with no second '%', i is -1 and the
                // whole title is inserted.
                if (i > 0) {
                    text = text.substring(0, i + 1)
                }
                // Selection indices can be -1 when the field has no selection, so they are clamped
                // to 0; min/max cover a selection dragged backwards, and with start == end this is
                // a plain insert at the cursor.
                val start: Int = Math.max(binding.editText.selectionStart, 0)
                val end: Int = Math.max(binding.editText.selectionEnd, 0)
                binding.editText.text.replace(Math.min(start, end), Math.max(start, end), text, 0, text.length)
                true
            }
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.edit_add_menu, popup.menu)
            popup.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        // Cleared on detach and not saved, so the host must set listener again after the fragment
        // is recreated.
        listener = null
        super.onDetach()
    }

    /**
     * dismiss() does not pass through onCancel, so the OK path hides the keyboard itself and this
     * covers back press or a tap outside the sheet.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        context?.let { hideKeyboard(it) }
    }
}
