/*
 * Lists the excluded folders and lets the user add one through the system folder picker. onCreate
 * fills the list from ExcludedFoldersAdapter and hides the empty-list message when entries already
 * exist. The add menu item opens ACTION_OPEN_DOCUMENT_TREE. onActivityResult keeps a persistent
 * permission on the returned tree URI, turns the URI into a path and appends that path to the
 * adapter.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.adapters.ExcludedFoldersAdapter
import com.pellevan.xnconvert.databinding.ActivityExcludedFoldersBinding
import com.pellevan.xnconvert.utils.FileUtils

class ExcludedFoldersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExcludedFoldersBinding
    /**
     * Request code that lets onActivityResult tell the folder picker's reply apart from other
     * results.
     */
    private val REQUEST_DIRECTORY_ACCESS = 1

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ActivityExcludedFoldersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.title_excluded_folders)

        val recyclerView = binding.list
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ExcludedFoldersAdapter(this)

        // The empty-list message stays visible unless the adapter already holds at least one
        // folder.
        if (adapter.excludedFolders.size != 0) {
            binding.textMessage.visibility = View.GONE
        }
        recyclerView.adapter = adapter
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            startActivityForResult(intent, REQUEST_DIRECTORY_ACCESS)

            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DIRECTORY_ACCESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uri = data.data
                if (uri != null) {
                    // Only the read and write grant bits of the result's flags are kept, because
                    // takePersistableUriPermission accepts only those modes.
                    val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    contentResolver.takePersistableUriPermission(uri, flags)

                    // The message is hidden after each added folder, because the list can no
                    // longer be empty.
                    val path = getPathFromTreeUri(uri)
                    (binding.list.adapter as ExcludedFoldersAdapter).addFolder(path)
                    binding.textMessage.visibility = View.GONE
                }
            }
        }
    }

    private fun getPathFromTreeUri(treeUri: Uri): String {
        // A tree URI on primary storage contains the encoded "primary:" prefix and is resolved to
        // a full path by FileUtils; any other URI is stored as its string form.
        if (treeUri.toString().contains("primary%3A")) {
            return FileUtils.getFullPathFromTreeUri(this, treeUri)
        }
        return treeUri.toString()
    }
}
