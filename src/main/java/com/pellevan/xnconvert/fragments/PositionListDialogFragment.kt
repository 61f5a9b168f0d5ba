/*
 * Bottom sheet with a three-column grid of position icons; tapping one passes the matching
 * Position and its plain icon to listener, then closes the sheet. Three parallel companion arrays
 * share one index: ICON_LIST gives the orange icons drawn in the grid, VALUES_LIST gives the
 * Position returned, and ICON2_LIST gives the icon returned. mode sets how many cells show.
 * resIdFor maps a Position back to its plain icon.
 */
package com.pellevan.xnconvert.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.FragmentPositionListDialogBinding
import com.pellevan.xnconvert.settings.Position

class PositionListDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentPositionListDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * A value of 0 shows all eleven cells; any other value shows only the first nine and leaves
     * out Top and Bottom.
     */
    private var mode = 0
    /**
     * The caller assigns this after newInstance; it is read when a cell is tapped, so it only has
     * to be set before the first tap.
     */
    var listener: ((Position, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPositionListDialogBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With three columns, the first nine entries fill three full rows; in mode 0, Top and
        // Bottom take a fourth row of two cells.
        binding.list.setLayoutManager(GridLayoutManager(context, 3))
        binding.list.setAdapter(PositionAdapter())
    }

    private inner class PositionAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.getContext()), parent)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.icon.setImageResource(ICON_LIST[position])
        }

        /**
         * Cells are bound by adapter position, so counting two fewer drops only the trailing Top
         * and Bottom entries and leaves the indexes of the nine shown cells unchanged.
         */
        override fun getItemCount(): Int = if (mode == 0) ICON_LIST.size else ICON_LIST.size - 2
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_position_list_dialog_item, parent, false)) {
        val icon = itemView.findViewById<ImageView>(R.id.icon);

        init {
            icon.setOnClickListener {
                // Every cell reports its own index, in both modes.
                listener?.invoke(VALUES_LIST[adapterPosition], ICON2_LIST[adapterPosition])
                dismiss()
            }
        }
    }

    companion object {

        /**
         * The order must match ICON2_LIST and VALUES_LIST entry for entry, because all three
         * arrays are read with the same index.
         */
        val ICON_LIST = arrayOf(
                R.drawable.ic_top_left_orange,
                R.drawable.ic_top_center_orange,
                R.drawable.ic_top_right_orange,
                R.drawable.ic_center_left_orange,
                R.drawable.ic_center_orange,
                R.drawable.ic_center_right_orange,
                R.drawable.ic_bottom_left_orange,
                R.drawable.ic_bottom_center_orange,
                R.drawable.ic_bottom_right_orange,
                R.drawable.ic_top_orange,
                R.drawable.ic_bottom_orange
        )

        val ICON2_LIST = arrayOf(
                R.drawable.ic_top_left,
                R.drawable.ic_top_center,
                R.drawable.ic_top_right,
                R.drawable.ic_center_left,
                R.drawable.ic_center,
                R.drawable.ic_center_right,
                R.drawable.ic_bottom_left,
                R.drawable.ic_bottom_center,
                R.drawable.ic_bottom_right,
                R.drawable.ic_top,
                R.drawable.ic_bottom
        )

        val VALUES_LIST = arrayOf(
                Position.Top_Left,
                Position.Top_Center,
                Position.Top_Right,
                Position.Center_Left,
                Position.Center,
                Position.Center_Right,
                Position.Bottom_Left,
                Position.Bottom_Center,
                Position.Bottom_Right,
                Position.Top,
                Position.Bottom
        )

        fun newInstance(mode: Int) = PositionListDialogFragment().apply { this.mode = mode }

        /**
         * Looks up the Position's index in VALUES_LIST and returns the plain icon at that index;
         * for example, Position.Center is at index 4, so ic_center comes back. A value missing
         * from the list gives index -1, and reading ICON2_LIST at -1 throws.
         */
        fun resIdFor(value: Position): Int {
            val index = VALUES_LIST.indexOfFirst { it == value }
            return ICON2_LIST[index]
        }
    }
}
