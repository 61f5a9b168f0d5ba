/*
 * Opens one image file in a single-image editor that keeps the pixels behind a native handle and
 * edits them in place. onCreate creates the handle, turns the filename extra into a file Uri and
 * loads it. Crop, resize, rotate, flip and template processing each call JniLibrary on bitmapID,
 * then refresh the view through updateBitmap, which re-reads the bitmap and its size from the
 * handle. bitmapWidth and bitmapHeight keep the size from the last load, so the header can show
 * the original size next to the current one. Undo reloads the file into the same handle, and save
 * and share write the handle's current pixels to a new file.
 */
package com.pellevan.xnconvert.activities

import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.MenuCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.databinding.ActivityImageBinding
import com.pellevan.xnconvert.dialog.SizeDialog
import com.pellevan.xnconvert.extensions.getFilepathFromUri
import com.pellevan.xnconvert.extensions.onBackButtonPressed
import com.pellevan.xnconvert.extensions.rescanPaths
import com.pellevan.xnconvert.extensions.toast
import com.pellevan.xnconvert.fragments.FormatDialogFragment
import com.pellevan.xnconvert.helpers.SettingsHelper
import com.pellevan.xnconvert.settings.OutputSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.tasks.BaseProcessTask
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageActivity: BaseActivity() {
    companion object {
        const val IMAGE_FILENAME = "filename"
        /**
         * Request code for CropActivity, checked in onActivityResult before the returned rect is
         * read.
         */
        const val INTENT_CROP = 1
    }
    lateinit var binding:ActivityImageBinding
    lateinit var uri: Uri
    /**
     * Zero until onCreate assigns the handle from invokeCreate; every native call in this class
     * passes it.
     */
    private var bitmapID: Long = 0
    /**
     * Size read right after a successful load and changed only by loadImage, so after edits it
     * still holds the loaded size for updateInfo to compare against.
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    /**
     * Pairs of options-menu item id and index into ProcessSettingsManager's list, used to map a
     * tapped template back to its settings.
     */
    private val templateMenuItems = ArrayList<Pair<Int,Int>>()
    /**
     * Pairs of context-menu item id and the target width and height computed when the menu was
     * built.
     */
    private val sizeMenuItems = ArrayList<Pair<Int, Pair<Int, Int>>>()
    /**
     * Passed to BaseProcessTask; the view is refreshed only when exactly one output path comes
     * back, which matches the single uri this activity submits.
     */
    val callback : (ArrayList<String>) -> Unit = { paths ->
        if (paths.size == 1) updateBitmap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Native image handle shared with CropActivity and every processing call; it is deleted on
        // back press and on the toolbar's up arrow.
        bitmapID = JniLibrary().invokeCreate()
        val filename = intent?.extras?.getString(IMAGE_FILENAME)
        uri = Uri.parse("file://${filename}")

        loadImage(uri)

        binding.buttonCrop.setOnClickListener {
            val intent = Intent(this, CropActivity::class.java)
            intent.putExtra(CropActivity.IMAGE_ID, bitmapID)
            startActivityForResult(intent, INTENT_CROP)
        }
        // The resize button opens the size menu on a plain tap; long-click is turned off, so the
        // tap listener is the only trigger.
        registerForContextMenu(binding.buttonResize)
        binding.buttonResize.isLongClickable = false
        binding.buttonResize.setOnClickListener { openContextMenu(binding.buttonResize) }
        binding.buttonRotate.setOnClickListener { rotate() }
        binding.buttonFlip.setOnClickListener { flip() }

        // Leaving by the back button frees the native handle, just as the up arrow does.
        onBackButtonPressed {
            JniLibrary().invokeDelete(bitmapID)
            true
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        JniLibrary().invokeDelete(bitmapID)
        finish()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.image_menu, menu)

        // Cleared first because the options menu can be built again; ids start at 1 (index 0 gets
        // id 1) inside group_template.
        templateMenuItems.clear()
        ProcessSettingsManager.getInstance(this).labelList().forEachIndexed {i, label ->
            val item = menu.add(R.id.group_template, i+1, 0, label)
            templateMenuItems += Pair(item.itemId, i)
        }
        MenuCompat.setGroupDividerEnabled(menu, true)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu?.setHeaderTitle(R.string.choose_size)
        menu?.add(0, R.id.main_custom, 0, R.string.menu_custom_size)

        createSizeMenu(menu)
    }
    /**
     * Sizes are recomputed from the handle's current width and height each time the menu opens, so
     * after a crop or resize the presets reflect the edited image; element 1 of getCorrectSize's
     * result is used as the target size. Titles show only the pixel size for pixel-mode items and
     * add the item's own text otherwise.
     */
    private fun createSizeMenu(menu: Menu?) {
        sizeMenuItems.clear()
        SettingsHelper.loadDefaultSizes(this).forEachIndexed { index, item ->
            val correctSize = item.getCorrectSize(
                JniLibrary().invokeGetWidth(bitmapID),
                JniLibrary().invokeGetHeight(bitmapID),
                false, ResizeMode.FITIN)
            val size = correctSize[1]
            val sizeStr = "${size.first} x ${size.second}"
            val title = if (item.mode == ResizeItem.Mode.MODE_PIXELS) sizeStr else "$sizeStr ($item)"
            val id = menu?.add(R.id.group_template, index +1, 0,title)?.itemId
            if (id != null) {
                sizeMenuItems += Pair(id, size)
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.main_custom){
            showCustomDialog()
            return true
        } else {
            // Preset resizes are posted to the main looper, so they run after this menu callback
            // has returned; the call still falls through to super.
            sizeMenuItems.firstOrNull { it.first == item.itemId }?.also {
                Handler(Looper.getMainLooper()).post {
                    JniLibrary().invokeResize(bitmapID,
                        it.second.first,
                        it.second.second,
                        0,
                        0
                    )
                    updateBitmap()
                }
            }
        }
        return super.onContextItemSelected(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Save, share and undo are posted the same way rather than run inside the menu
            // callback.
            R.id.menu_save -> {
                Handler(Looper.getMainLooper()).post {
                    saveCurrent()
                }
                return true
            }
            R.id.menu_share -> {
                Handler(Looper.getMainLooper()).post {
                    shareCurrent()
                }
                return true
            }
            R.id.menu_undo -> {
                Handler(Looper.getMainLooper()).post {
                    loadImage(uri)
                }
                return true
            }
            else -> {
                // Template entries run the whole process task on the live handle with the current
                // uri; the refresh happens through callback.
                templateMenuItems.firstOrNull { it.first == item.itemId }?.also {
                    val settings = ProcessSettingsManager.getInstance(this).get(it.second)
                    BaseProcessTask(this, settings, bitmapID, false, callback).execute(listOf(uri))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled crops and other request codes leave the image untouched.
        if ((resultCode == RESULT_OK) && (requestCode == INTENT_CROP)) {
            val rect = data?.extras?.getParcelable<RectF>("rect")
            if (rect != null) {
                // The rect arrives as left/top/right/bottom fractions of the image but is passed as
                // origin plus size, e.g. (0.1, 0.2, 0.6, 0.7) becomes 0.1, 0.2, 0.5, 0.5.
                JniLibrary().invokeCrop(bitmapID,
                    rect.left,rect.top,
                    rect.width(),
                    rect.height())
                updateBitmap()
            }
        }
    }
    /**
     * The dialog's result is turned into an output size against the width and height captured when
     * the dialog opened, then applied to the handle.
     */
    private fun showCustomDialog() {
            val inputWidth = JniLibrary().invokeGetWidth(bitmapID)
            val inputHeight = JniLibrary().invokeGetHeight(bitmapID)
            val dialog = SizeDialog(this)
            dialog.show(inputWidth, inputHeight,
                callback = {
                    val size = it.getOutputSize(inputWidth, inputHeight, false)
                    JniLibrary().invokeResize(bitmapID,
                        size.first, size.second,
                        0, 0)
                    updateBitmap()
                })
    }

    /**
     * Writes the current pixels with default output settings to a path derived from uri, then
     * shares that new file. If saveCurrent returns null, nothing happens.
     */
    private fun shareCurrent() {
        val settings = OutputSettings()
        settings.setDefault(this)
        val path = getFilepathFromUri(uri)
        val newImage = BaseProcessTask.saveCurrent(bitmapID, path, settings)
        if (newImage != null) {
            rescanPaths(arrayListOf(newImage))
            try {
                // FileProvider throws if the authority or the file's location is not configured
                // for it; the catch below turns that into a toast.
                val contentUri = FileProvider.getUriForFile(
                    this,
                    "com.pellevan.xnconvert.provider",
                    File(newImage)
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                shareIntent.type = "image/*"
                startActivity(shareIntent)
            } catch (_: Exception) {
                toast(getString(R.string.message_share_failed))
            }
        }
    }
    /**
     * Asks for the output format first, with the default format preselected; the file is written
     * only after a format is chosen in the dialog.
     */
    private fun saveCurrent() {
        val settings = OutputSettings(baseContext)
        settings.setDefault(this)
        FormatDialogFragment.newInstance(settings.format) {
            settings.format = it
            val path = getFilepathFromUri(uri)
            val newImage = BaseProcessTask.saveCurrent(bitmapID, path, settings)
            if (newImage != null) {
                rescanPaths(arrayListOf(newImage))
                toast("${getString(R.string.message_saved)}${newImage}")
            }
        }.show(supportFragmentManager, "output_dialog_fragment")
    }
    /**
     * Loads the file into the handle, limited to the larger screen side (a 1080 x 2400 screen
     * gives 2400). The native loader gets a detached file descriptor, so closing it becomes the
     * native side's job; a null descriptor is passed as 0.
     */
    private fun loadImage(uri: Uri) {
       val maxDimension = max(
           baseContext.resources.displayMetrics.widthPixels,
           baseContext.resources.displayMetrics.heightPixels
       )
        try {
            val fd = contentResolver.openFileDescriptor(uri, "r")
            val res = JniLibrary().invokeLoadWithFd(
                bitmapID,
                fd?.detachFd() ?: 0,
                maxDimension)

            // A result of 0 is success; any other value falls back to Glide.
            if (res == 0) {
                val bitmap = JniLibrary().invokeGetBitmap(bitmapID)
                bitmapWidth = JniLibrary().invokeGetWidth(bitmapID)
                bitmapHeight = JniLibrary().invokeGetHeight(bitmapID)
                binding.imageView.setImageBitmap(bitmap)
                updateInfo()

            } else {
                // Native loader failed: decode with Glide in the background instead
                GlobalScope.launch {
                    try {
                        // Both caches are off, so each load decodes the file from disk again, and
                        // an undo never gets back a cached earlier decode.
                        val options = RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                        // submit().get() blocks until decoding ends, which is why this runs in a
                        // coroutine off the main thread; the view is touched only inside
                        // withContext(Dispatchers.Main).
                        val imageBitmap = Glide.with(applicationContext)
                            .asBitmap()
                            .load(uri.path)
                            .apply(options)
                            .submit()
                            .get()
                        // The decoded bitmap is handed to the native handle, so later edits work
                        // the same as after a native load.
                        JniLibrary().invokeSetBitmap(bitmapID, imageBitmap)
                        bitmapWidth = JniLibrary().invokeGetWidth(bitmapID)
                        bitmapHeight = JniLibrary().invokeGetHeight(bitmapID)
                        withContext(Dispatchers.Main) {
                            binding.imageView.setImageBitmap(imageBitmap)
                            updateInfo()
                        }
                    } catch (e: Exception) {
                        Log.d("Xn", e.message ?: "")
                        withContext(Dispatchers.Main) { toast(getString(R.string.message_load_failed)) }
                    }
                }
            }
        }
        catch (e: Exception) {
            // Catches failures from opening the descriptor or from the native load call; failures
            // inside the coroutine are caught there.
            Log.d("Xn", e.message ?: "")
            toast(getString(R.string.message_load_failed))
        }
    }
    /**
     * Shows the loaded size alone, or the loaded size followed by the current one, e.g. 4000 x
     * 3000 resized to half gives "4000 x 3000 -> 2000 x 1500".
     */
    fun updateInfo() {
        val w = JniLibrary().invokeGetWidth(bitmapID)
        val h = JniLibrary().invokeGetHeight(bitmapID)
        binding.textviewHeader.text = if ((bitmapWidth == w) && (bitmapHeight == h))
            "${bitmapWidth} x ${bitmapHeight}"
        else "${bitmapWidth} x ${bitmapHeight} -> ${w} x ${h}"
    }
    /**
     * Turns the image by 90 degrees on each tap, so four taps bring it back to the start.
     */
    fun rotate() {
        JniLibrary().invokeRotate(bitmapID, 90)
        updateBitmap()
    }

    fun flip() {
        JniLibrary().invokeFlip(bitmapID, 0)
        updateBitmap()
    }

    /**
     * Shared refresh after every edit: gets the bitmap again from the handle. It leaves
     * bitmapWidth and bitmapHeight unchanged, so the header keeps showing the change from the
     * loaded size.
     */
    private fun updateBitmap() {
        val bitmap = JniLibrary().invokeGetBitmap(bitmapID)
        binding.imageView.setImageBitmap(bitmap)
        updateInfo()
    }
}
