/*
 * Fills TemplateAdapter with the saved templates and shows them in a vertically draggable list.
 * Reorders and removals change only the adapter. onPause writes the adapter's list back to the
 * shared ProcessSettingsManager instance.
 */
package com.pellevan.xnconvert.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pellevan.xnconvert.adapters.TemplateAdapter
import com.pellevan.xnconvert.databinding.ActivityTemplateBinding
import com.pellevan.xnconvert.settings.ProcessSettingsManager

/**
 * The template manager: lists the saved templates with their steps and format; rows are dragged
 * by their handle and removed with their button. The new list is saved when the screen is left.
 */
class TemplateActivity : BaseActivity() {
    private lateinit var binding: ActivityTemplateBinding
    private lateinit var adapter: TemplateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Templates"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = TemplateAdapter(this)
        binding.list.setLayoutManager(LinearLayoutManager(this))
        // Dragging is limited to the vertical axis, so rows can only be reordered.
        binding.list.setCanDragHorizontally(false)
        binding.list.setAdapter(adapter, true)
    }

    /**
     * Pause comes before any way of leaving, so a reorder or removal persists without an explicit
     * save step.
     */
    override fun onPause() {
        super.onPause()
        // The setter saves the list.
        ProcessSettingsManager.getInstance(this).settingsArray = adapter.getTemplateList()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing leads to onPause, which stores the current list.
        finish()
        return true
    }
}
