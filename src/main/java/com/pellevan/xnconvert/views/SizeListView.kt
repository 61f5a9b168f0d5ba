/*
 * Lists preset sizes in a three-column grid and reports the text of a tapped entry. The size list
 * is loaded from the SettingsHelper defaults when the view is built. The inner adapter binds each
 * entry's toString into a label, and a tap forwards that same string to the selection listener if
 * one is set.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fondesa.recyclerviewdivider.DividerDecoration
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.helpers.SettingsHelper

import java.util.ArrayList

class SizeListView: RecyclerView {
    private var mOnSelectionChangeListener: OnSelectionChangeListener? = null
    /**
     * Property initialisers run before each constructor body, so the list is ready by the time the
     * adapter is attached.
     */
    private var mSizeList: ArrayList<ResizeItem> = SettingsHelper.loadDefaultSizes(context)

    /**
     * All three constructors repeat the same setup: a three-column grid, the adapter, fixed size,
     * and a divider in the dark background colour.
     */
    constructor(context: Context) : super(context) {
        setLayoutManager(GridLayoutManager(getContext(), 3))
        adapter = SizeAdapter()
        setHasFixedSize(true)
        DividerDecoration.builder(getContext()).color(ContextCompat.getColor(context, R.color.dark_background)).size(1, 1).build().addTo(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLayoutManager(GridLayoutManager(getContext(), 3))
        adapter = SizeAdapter()
        setHasFixedSize(true)
        DividerDecoration.builder(getContext()).color(ContextCompat.getColor(context, R.color.dark_background)).size(1, 1).build().addTo(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayoutManager(GridLayoutManager(getContext(), 3))
        adapter = SizeAdapter()
        setHasFixedSize(true)
        DividerDecoration.builder(getContext()).color(ContextCompat.getColor(context, R.color.dark_background)).size(1, 1).build().addTo(this)
    }

    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener?) {
        mOnSelectionChangeListener = listener
    }

    inner class SizeAdapter : RecyclerView.Adapter<SizeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.size_list_item, parent, false)
            return SizeViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: SizeViewHolder, position: Int) {
            viewHolder.label.text = mSizeList[position].toString()

            // The click reports the item's string rather than the ResizeItem, so the listener
            // receives the same text shown in the cell.
            viewHolder.itemView.setOnClickListener { mOnSelectionChangeListener?.onSelectionChanged(mSizeList[position].toString()) }
        }

        override fun getItemCount(): Int {
            // Only the first 12 sizes are shown, as four rows of three; a list of 20 still yields
            // 12 cells, and a list of 5 yields 5.
            return Math.min(mSizeList.size, 12)
        }
    }

    inner class SizeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val label: TextView = v.findViewById(R.id.label)
    }

    interface OnSelectionChangeListener {
        fun onSelectionChanged(value: String)
    }
}
