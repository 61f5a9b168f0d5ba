/*
 * Lists the saved ProcessSettings templates from ProcessSettingsManager in a drag-reorderable
 * list. Each template is paired with an id from currentId, which DragItemAdapter uses to follow
 * rows as they move. Rows show the label, the title from the settings and the output format name,
 * plus a remove button. getTemplateList returns the templates in their current order.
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
import com.pellevan.xnconvert.databinding.ItemTemplateBinding
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager

class TemplateAdapter(val context: Context) : DragItemAdapter<Pair<Int, ProcessSettings>, TemplateAdapter.ViewHolder>() {
    /**
     * Next id to assign; ids start at 0 in load order and are unique within one adapter instance.
     */
    var currentId: Int = 0

    init {
        var settings = ProcessSettingsManager.getInstance(context).settingsArray
        var list = mutableListOf<Pair<Int, ProcessSettings>>()
        for (script in settings) {
            list.add(Pair(currentId++, script))
        }
        mItemList = list
    }

    fun getTemplateList(): ArrayList<ProcessSettings> {
        var list = ArrayList<ProcessSettings>()
        for (i in 0..<itemList.size) {
            val r = itemList[i]
            list.add(r.second)
        }
        return list
    }

    inner class ViewHolder(binding: ItemTemplateBinding) :
        DragItemAdapter.ViewHolder(binding.root, R.id.reorder, false) {
        val label: TextView = binding.text
        val label1: TextView = binding.label1
        val label4: TextView = binding.label4

        init {

            // The index is resolved from the tagged id at click time, so it still points at the
            // right row after drags.
            binding.remove.setOnClickListener {
                val tag = label.tag as Pair<Int, ProcessSettings>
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
        var binding = ItemTemplateBinding.inflate(LayoutInflater.from(this.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val settings = mItemList[position].second
        holder.label.text = settings.label
        // The tag is set only on label, which is the view the remove handler reads.
        holder.label.setTag(mItemList[position])
        holder.label1.text = settings.title(this.context)
        holder.label4.text = settings.output.format.name
    }

    /**
     * Returns the stored id rather than the position, so drag reordering keeps each row's
     * identity.
     */
    override fun getUniqueItemId(position: Int): Long {
        val r = mItemList[position]
        return r.first.toLong()
    }

    internal fun getItem(index: Int) : ProcessSettings {
        return mItemList[index].second
    }

}
