/*
 * Shows the excluded folder paths kept in Settings as a list with a remove button on each row.
 * After each removal or addition it writes the whole list back to Settings, so the stored list and
 * the shown one stay the same.
 */
package com.pellevan.xnconvert.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellevan.xnconvert.databinding.ItemFolderBinding
import com.pellevan.xnconvert.settings.Settings

class ExcludedFoldersAdapter(val context: Context) : RecyclerView.Adapter<ExcludedFoldersAdapter.ViewHolder>() {
    var excludedFolders: MutableList<String> = mutableListOf()

    /**
     * The list is loaded once, at construction, and later edits change this in-memory list rather
     * than reading Settings again.
     */
    init {
        excludedFolders = Settings(context).excludedFolders
    }

    inner class ViewHolder(binding: ItemFolderBinding) : RecyclerView.ViewHolder(binding.root) {
        val text: TextView = binding.text
        val remove: ImageView = binding.remove
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFolderBinding.inflate(LayoutInflater.from(this.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = excludedFolders[position]
        // The listener removes the position captured at bind time, then refreshes every row, which
        // binds the listeners again with current positions.
        holder.remove.setOnClickListener {
            excludedFolders.removeAt(position)
            Settings(context).excludedFolders = excludedFolders
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return excludedFolders.size
    }

    /**
     * Null and duplicate paths are skipped, but the list is still sorted, saved and redrawn; for
     * example, adding "/b" to ["/c"] gives ["/b", "/c"].
     */
    fun addFolder(pathname: String?) {
        if (pathname != null && !excludedFolders.contains(pathname)) {
            excludedFolders.add(pathname)
        }
        excludedFolders.sort()
        Settings(context).excludedFolders = excludedFolders
        notifyDataSetChanged()
    }

}
