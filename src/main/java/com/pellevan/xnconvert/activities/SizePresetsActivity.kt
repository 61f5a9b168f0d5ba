/*
 * Binds a vertically draggable list to SizeAdapter, which holds the working list of presets. Add
 * and restore-defaults act only on that adapter. SettingsHelper receives the list only in onPause,
 * so changes count as saved once the screen is paused or left.
 */
package com.pellevan.xnconvert.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pellevan.xnconvert.adapters.SizeAdapter
import com.pellevan.xnconvert.databinding.ActivitySizePresetsBinding
import com.pellevan.xnconvert.helpers.SettingsHelper

/**
 * The size presets: add, edit (SizeDialog), remove, reorder and restore the defaults. The list is
 * saved when the screen is left, for the preset menus and SizeListView.
 */
class SizePresetsActivity : BaseActivity() {
    private lateinit var binding: ActivitySizePresetsBinding
    private lateinit var adapter: SizeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySizePresetsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Size presets"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = SizeAdapter(this)
        binding.list.setLayoutManager(LinearLayoutManager(this))
        // Rows move only up and down, matching the vertical linear layout.
        binding.list.setCanDragHorizontally(false)
        binding.list.setAdapter(adapter, true)

        binding.add.setOnClickListener {
            adapter.addItem()
            // Jumps to the first row after an add, so the list does not stay scrolled further
            // down.
            binding.list.recyclerView.scrollToPosition(0)
        }
        binding.defaults.setOnClickListener { adapter.setDefaults() }
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause covers leaving by Up, by the back key or by switching apps, so no
        // explicit save button is needed.
        SettingsHelper.saveDefaultSizes(this, adapter.getSizeList())
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up only finishes, returning to whatever screen is below, and onPause then stores the
        // presets.
        finish()
        return true
    }
}
