/*
 * Presents a bottom sheet in which the user picks a resize value, either from a list or by typing
 * it on one of the pager's pages, then reports it as a ResizeItem and closes. The starting value
 * arrives as a string argument and is wrapped in currentSize during onCreate. The child pages read
 * currentSize to prefill their fields, and onViewCreated opens the pager on the page that matches
 * its mode. The list path (onSelect) and the typed path (onKeyEnter, called by the pages) both
 * notify listener, hide the keyboard and dismiss.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.adapters.EditSizeAdapter
import com.pellevan.xnconvert.databinding.FragmentDialogSizeBinding
import com.pellevan.xnconvert.extensions.hideKeyboard
import com.pellevan.xnconvert.views.SizeListView

/**
 * Bundle key that newInstance writes the initial size string under and onCreate reads back.
 */
private const val ARG_SIZE = "size"

class SizeDialogFragment: BottomSheetDialogFragment() {
    /**
     * Receives the chosen size. It is invoked null-safely, so a choice made with no listener set
     * still dismisses the sheet, and onDetach clears it.
     */
    var listener: ((item: ResizeItem) -> Unit)? = null
    /**
     * Stays null when the fragment has no arguments; child pages read it in their own
     * onViewCreated to prefill their fields.
     */
    var currentSize: ResizeItem? = null

    private var _binding: FragmentDialogSizeBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentSize = ResizeItem(it.getString(ARG_SIZE).orEmpty())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDialogSizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager makes the pages children of this sheet, which is what lets them
        // cast parentFragment to SizeDialogFragment.
        binding.sizeViewPager.adapter = EditSizeAdapter(childFragmentManager)
        binding.sizePrev.setOnClickListener {
            // Stepping back from page 0 wraps to the last page.
            binding.sizeViewPager.currentItem = (binding.sizeViewPager.currentItem - 1).let {
                // With a count of 3, stepping back from page 0 gives -1, which becomes 2.
                if (it < 0) binding.sizeViewPager.adapter!!.count - 1 else it
            }
        }
        binding.sizeNext.setOnClickListener {
            // Stepping past the last page wraps to page 0.
            binding.sizeViewPager.currentItem = (binding.sizeViewPager.currentItem + 1).let {
                // With a count of 3, stepping forward from page 2 gives 3, which becomes 0.
                if (it >= binding.sizeViewPager.adapter!!.count) 0 else it
            }
        }
        // A pick from the list skips the pages and closes the sheet at once through onSelect.
        binding.sizeListView.setOnSelectionChangeListener(object : SizeListView.OnSelectionChangeListener {
            override fun onSelectionChanged(value: String) {
                onSelect(value)
            }
        })
        // Pixels map to page 0, percent to 1 and ratio to 2. A null size or any other mode leaves
        // the pager on its default page.
        when(currentSize?.mode) {
            ResizeItem.Mode.MODE_PIXELS -> binding.sizeViewPager.currentItem = 0
            ResizeItem.Mode.MODE_PERCENT -> binding.sizeViewPager.currentItem = 1
            ResizeItem.Mode.MODE_RATIO -> binding.sizeViewPager.currentItem = 2
            else -> return
        }
    }

    /**
     * Called by the pages when Enter is released. The value is already formatted by the page, for
     * example "50%", "800x600" or "16:9".
     */
    fun onKeyEnter(value: String) {
        listener?.invoke(ResizeItem(value))
        context?.let { context -> hideKeyboard(context) }
        dismiss()
    }

    /**
     * Same steps as onKeyEnter, for a value picked in sizeListView.
     */
    fun onSelect(value: String) {
        listener?.invoke(ResizeItem(value))
        context?.let { context -> hideKeyboard(context) }
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach the sheet keeps no reference to the caller's callback, so the caller must
        // set listener again on a new instance.
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance(size: String) = SizeDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SIZE, size)
            }
        }
    }
}
