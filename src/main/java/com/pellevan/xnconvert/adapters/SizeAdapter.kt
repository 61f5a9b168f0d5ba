/*
 * Backs a drag-reorderable list of resize presets, starting from SettingsHelper.loadDefaultSizes.
 * Each entry pairs an id from the mId counter with a ResizeItem, and DragItemAdapter tracks rows
 * by that id rather than by position. Row buttons therefore recover their current index from the
 * tag's id through getPositionForItemId. Edits go through SizeDialog and replace items in place,
 * and getSizeList returns the ResizeItems in their current order.
 */
package com.pellevan.xnconvert.adapters

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.woxthebox.draglistview.DragItemAdapter
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.databinding.ItemSizeBinding
import com.pellevan.xnconvert.dialog.SizeDialog
import com.pellevan.xnconvert.helpers.SettingsHelper

class SizeAdapter(val context: Context) : DragItemAdapter<Pair<Int, ResizeItem>, SizeAdapter.ViewHolder>() {
    /**
     * Next id to hand out; it only grows, except in setDefaults, which restarts it at 0 after
     * replacing every item, so ids stay unique within the list.
     */
    private var mId = 0
    private var editFilterListener: SizeAdapterListener? = null

    init {
        var sizes = SettingsHelper.loadDefaultSizes(context)
        var list = mutableListOf<Pair<Int, ResizeItem>>()
        for (r in sizes) {
            list.add(Pair(mId++, r))
        }
        mItemList = list
    }

    fun getSizeList(): MutableList<ResizeItem> {
        var list = mutableListOf<ResizeItem>()
        for (i in 0..<itemList.size) {
            val r = itemList[i]
            list.add(r.second)
        }
        return list
    }

    inner class ViewHolder(binding: ItemSizeBinding) :
            DragItemAdapter.ViewHolder(binding.root, R.id.reorder, false) {
        val label: TextView = binding.text

        init {

            // The index is looked up from the id at click time, so it reflects any drag since
            // binding. The dialog callbacks reuse that index, so they expect the list not to be
            // reordered while the dialog is open.
            binding.edit.setOnClickListener {
                val tag = label.tag as Pair<Int, ResizeItem>
                val index = getPositionForItemId(tag.first.toLong())
                val r = getItem(index)
                val dialog = SizeDialog(context)
                dialog.show(r, object : SizeDialog.SizeDialogListener {
                    override fun didChangeSize(name: String, width: Int, height: Int) {
                        setItem(index, name, width, height)
                    }

                    override fun didChangePerc(name: String, perc: Int) {
                        setItem(index, name, perc)
                    }

                    override fun didChangeRatio(name: String, width: Int, height: Int) {
                        setItemRatio(index, name, width, height)
                    }
                })
            }

            binding.remove.setOnClickListener {
                val tag = label.tag as Pair<Int, ResizeItem>
                val index = getPositionForItemId(tag.first.toLong())
                removeItem(index)
            }
        }

        override fun onItemClicked(view: View) {
        }

        override fun onItemLongClicked(view: View): Boolean {
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var binding = ItemSizeBinding.inflate(LayoutInflater.from(this.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The tag holds the whole pair, which lets the click handlers above recover the id.
        holder.label.text = mItemList[position].second.toString()
        holder.label.setTag(mItemList[position])
    }

    fun setEditFilterListener(editFilterListener: SizeAdapterListener) {
        this.editFilterListener = editFilterListener
    }

    /**
     * Returns the pair's stored id, so a row keeps the same id after it is dragged to another
     * position.
     */
    override fun getUniqueItemId(position: Int): Long {
        val r = mItemList[position]
        return r.first.toLong()
    }

    /**
     * New entries go at the top with a 1024x1024 default and a fresh id.
     */
    fun addItem() {
        addItem(0, Pair(mId++, ResizeItem(1024, 1024)))
    }

    internal fun getItem(index: Int) : ResizeItem {
        return mItemList[index].second
    }

    /**
     * Keeps the existing id so the row's identity survives the edit, and only the ResizeItem is
     * replaced; the other two setters do the same.
     */
    fun setItem(index: Int, name: String, width: Int, height: Int) {
        val p = Pair(mItemList[index].first, ResizeItem(width, height))
        mItemList.set(index, p)
        notifyItemChanged(index)
    }

    fun setItem(index: Int, name: String, perc: Int) {
        // A percentage is stored as text: perc 50 becomes "50%". The ratio setter builds "16:9"
        // from 16 and 9 in the same way.
        val p = Pair(mItemList[index].first, ResizeItem(perc.toString() + "%"))
        mItemList.set(index, p)
        notifyItemChanged(index)
    }

    fun setItemRatio(index: Int, name: String, width: Int, height: Int) {
        val p = Pair(mItemList[index].first, ResizeItem(width.toString() + ":" + height))
        mItemList.set(index, p)
        notifyItemChanged(index)
    }

    fun setDefaults() {
        val sizes = arrayOf(
                "320x200", "640x480", "1024x768", "1280x1024", "1400x1050", "1600x1200", "1920x1080",  "2048x1536",
                "1:1", "1024x0",
                "75%", "50%", "25%"
        )
        mItemList = ArrayList()
        mId = 0
        for (size in sizes) {
            mItemList.add(Pair(mId++, ResizeItem(size)))
        }
        notifyDataSetChanged()
    }

    interface SizeAdapterListener {
        fun didSelectFilter(position: Int)
    }
}
