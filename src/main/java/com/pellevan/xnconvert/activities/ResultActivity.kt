/*
 * Shows the processed files in a grid album and lets the user share them. onCreate reads the path
 * list from the intent and finishes when it is missing. onResume sets the album to
 * date-descending, ungrouped grid display, with a column count chosen by screen orientation. It
 * then opens either the given files or the output folder.
 */
package com.pellevan.xnconvert.activities

import android.content.res.Configuration
import android.os.Bundle

import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.databinding.ActivityResultBinding
import com.pellevan.xnconvert.helpers.SettingsHelper
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.settings.Settings

import java.util.ArrayList

class ResultActivity : BaseActivity() {
    private lateinit var binding: ActivityResultBinding

    private var filesList: ArrayList<String>? = null

    companion object {
        const val IMAGE_LIST = "images"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.result_files)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        filesList = intent?.extras?.getStringArrayList(IMAGE_LIST)
        if (filesList == null)
            // finish() does not stop onCreate, so the share button is still wired up before the
            // activity closes.
            finish()

        // Sharing goes through the album view, which decides which of its files to send.
        binding.fab.setOnClickListener {
            binding.albumView.shareFiles(this@ResultActivity)
        }
    }

    override fun onResume() {
        super.onResume()

        val settings = Settings(baseContext)

        binding.albumView.sortingMode = SortingMode.DATE
        binding.albumView.sortingOrder = SortingOrder.DESCENDING
        binding.albumView.groupBy = GroupItem.GROUPBY_NONE
        binding.albumView.gridMode = true
        binding.albumView.showName = true
        // Portrait and landscape each have their own saved column count, read again on every
        // resume, so a rotation picks up the other value.
        binding.albumView.columnCount = (
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                settings.columnCount4Portrait
            else
                settings.columnCount4Landscape
        )
        binding.albumView.hideFolder = ""
        // The passed path list takes priority; the output folder is the fallback, opened with
        // false as its second argument.
        if (filesList != null)
            binding.albumView.open(filesList!!)
        else
            binding.albumView.openFolder(SettingsHelper.getOutputFolder(this), false)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
