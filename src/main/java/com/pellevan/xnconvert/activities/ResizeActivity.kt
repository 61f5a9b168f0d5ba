/*
 * Builds a chain of image operations, previews its effect on the current image and runs it over
 * every image. Each operation is a panel in mPanels, and its view sits in layoutPanel in the same
 * order, above the output and Go panels. Panel changes call mustUpdate, which after a delay runs
 * update(); update() applies every panel's settings in order to a clone of a reduced preview
 * image. updateImage loads the current file into a native bitmap, and onImageLoaded then makes the
 * preview clone. onPause saves the chain, templates are stored through ProcessSettingsManager, and
 * onGo starts MainProcessTask, which either returns the results to a calling app or opens
 * ResultActivity.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.MenuCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.ActivityResizeBinding
import com.pellevan.xnconvert.extensions.getFilePublicUri
import com.pellevan.xnconvert.fragments.ColorDialogFragment
import com.pellevan.xnconvert.fragments.EditDialogFragment
import com.pellevan.xnconvert.fragments.FontListDialogFragment
import com.pellevan.xnconvert.fragments.ImageSettingsDialogFragment
import com.pellevan.xnconvert.fragments.OutputSettingsDialogFragment
import com.pellevan.xnconvert.fragments.PositionListDialogFragment
import com.pellevan.xnconvert.fragments.ResizeSettingsDialogFragment
import com.pellevan.xnconvert.fragments.SizeDialogFragment
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.settings.AdjustSettings
import com.pellevan.xnconvert.settings.BaseSettings
import com.pellevan.xnconvert.settings.CanvasSettings
import com.pellevan.xnconvert.settings.ExposureSettings
import com.pellevan.xnconvert.settings.ImageSettings
import com.pellevan.xnconvert.settings.OutputSettings
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.settings.RotateSettings
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.settings.TextSettings
import com.pellevan.xnconvert.settings.WhiteBalanceSettings
import com.pellevan.xnconvert.tasks.BaseProcessTask
import com.pellevan.xnconvert.utils.getPath
import com.pellevan.xnconvert.views.AdjustPanelView
import com.pellevan.xnconvert.views.BasePanelView
import com.pellevan.xnconvert.views.ButtonPanelView
import com.pellevan.xnconvert.views.CanvasPanelView
import com.pellevan.xnconvert.views.ExposurePanelView
import com.pellevan.xnconvert.views.ImagePanelView
import com.pellevan.xnconvert.views.OutputPanelView
import com.pellevan.xnconvert.views.ResizePanelView
import com.pellevan.xnconvert.views.RotatePanelView
import com.pellevan.xnconvert.views.TextPanelView
import com.pellevan.xnconvert.views.WhitePanelView
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

/**
 * Request code of the watermark picture picker; onActivityResult passes the picked file's path to
 * mCurrentPanel.
 */
private const val SELECT_PICTURE_ACTIVITY_REQUEST_CODE = 1

class ResizeActivity : BaseActivity() {
    /**
     * Set only from the size chosen in a resize panel: a width greater than the height gives
     * LANDSCAPE, anything else gives PORTRAIT.
     */
    enum class Orientation {
        NONE,
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * Runs the chain through BaseProcessTask, whose callback receives the output paths. When a
     * third-party app started this activity, the paths go back to it as content URIs and the
     * activity finishes; otherwise they are shown in ResultActivity.
     */
    inner class MainProcessTask(activity: Activity, settings: ProcessSettings) :
        BaseProcessTask(activity, settings, 0, true, { paths ->
            if (this@ResizeActivity.mIsThirdPartyIntent) {
                // Hand the processed files back to the calling app
                val intent = Intent()
                try {
                    val uris = ArrayList<Uri>(paths.size)
                    for (path in paths) {
                        // Each output file is exposed to the caller as a shareable URI through
                        // getFilePublicUri under the authority string shown here.
                        uris.add(this@ResizeActivity.getFilePublicUri(File(path), "com.pellevan.xnconvert"))
                    }
                    // The first URI is the result's data, for callers of a single pick, and seeds
                    // the ClipData; the rest are added after it. With no paths, first() throws;
                    // the catch shows a toast and the result is still RESULT_OK, but without data.
                    intent.data = uris.first()
                    // removeAt(0) returns the first URI and also drops it, so the loop adds only
                    // the remaining ones; for three paths the ClipData ends up with three items.
                    val clipData = ClipData("Attachment", arrayOf("image/*"), ClipData.Item(uris.removeAt(0)))
                    for (uri in uris)
                        clipData.addItem(ClipData.Item(uri))
                    intent.clipData = clipData
                }
                catch(e: Exception) {
                    Toast.makeText(activity, "Problem to return files!", Toast.LENGTH_SHORT).show()
                }
                // The read grant covers both the data URI and the ClipData items, so the caller
                // can open every returned file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else {
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putStringArrayListExtra(ResultActivity.IMAGE_LIST, paths)
                this@ResizeActivity.startActivity(intent)
            }
        })

    private lateinit var binding: ActivityResizeBinding
    /**
     * Index into imagesList of the image shown; the prev and next buttons wrap it around at both
     * ends.
     */
    private var currentImageIndex = 0
    private var currentOrientation = Orientation.NONE
    /**
     * True when no image list came in and the bundled sample image is shown; onGo then refuses to
     * process.
     */
    private var fromAsset = false
    /**
     * Native handle of the full loaded image, or 0 when none is loaded; clearImage deletes it
     * together with mPreviewID.
     */
    private var mBitmapID: Long = 0
    /**
     * Watermark panel that receives the filename when the picture picker returns.
     */
    private var mCurrentPanel: ImagePanelView? = null
    private var mIsThirdPartyIntent = false
    /**
     * Native handle of the reduced copy of mBitmapID that update() works from; while it is 0,
     * update() does nothing.
     */
    private var mPreviewID: Long = 0
    /**
     * Pending delayed preview update; mustUpdate cancels it before scheduling the next one.
     */
    private var mUpdateTask: TimerTask? = null
    private var outputPanel: OutputPanelView? = null

    private var imagesList: ArrayList<String> = ArrayList()
    private var mPanels = ArrayList<BasePanelView>()
    private val outputSettings = OutputSettings()
    private val mUpdateTimer = Timer()
    /**
     * Pairs of menu item ID and template index, rebuilt each time the options menu is created.
     */
    private var templateMenuItems = ArrayList<Pair<Int, Int>>()

    companion object {
        const val THIRD_PARTY_INTENT = "third_party_intent"
        const val IMAGE_LIST = "images"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityResizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "XnConvert"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing list means no images were passed in, so the bundled raw resource becomes the
        // only entry.
        val images: ArrayList<String>? = intent.extras?.getStringArrayList(IMAGE_LIST)
        if (images == null) {
            fromAsset = true
            imagesList.add("android.resource://" + this.packageName + "/" + R.raw.test)
        }
        // A missing flag or missing extras count as a normal launch.
        mIsThirdPartyIntent = intent.extras?.getBoolean(THIRD_PARTY_INTENT) ?: false

        if (images != null)
            imagesList = images
        // The navigation buttons appear only when there is more than one image.
        binding.buttonImagePrev.visibility = if ( imagesList.size > 1 ) View.VISIBLE else View.GONE
        binding.buttonImageNext.visibility = if ( imagesList.size > 1 ) View.VISIBLE else View.GONE
        binding.buttonImagePrev.setOnClickListener {
            // Example with three images: prev from index 0 goes to 2, and next from index 2 goes
            // back to 0.
            currentImageIndex--
            if (currentImageIndex < 0)
                currentImageIndex = imagesList.size - 1
            updateImage()
        }
        binding.buttonImageNext.setOnClickListener {
            currentImageIndex++
            if (currentImageIndex == imagesList.size)
                currentImageIndex = 0
            updateImage()
        }

        // Add Action
        binding.fabAdd.setOnClickListener {
            val popup = PopupMenu(this, binding.fabAdd)
            popup.menuInflater.inflate(R.menu.actions_menu, popup.menu)
            // addAction inserts the chosen panel and schedules a preview update.
            popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
                addAction(item.itemId)
                false
            })
            popup.show()
        }

        // Color 0 is fully transparent, so transparent areas of the preview show what lies behind
        // the view.
        binding.imageView.setBackgroundColor(0)

        // Settings
        val settings = Settings(baseContext).processSettings
        // The saved output settings are copied into the activity's own OutputSettings, which is
        // handed to the output panel and saved again in onPause.
        outputSettings.copyFrom(settings.output)

        // initActions must run first: it adds the output and Go panels, and each action panel is
        // then inserted at index mPanels.size - 1, ahead of them.
        initActions()
        for (s in settings.array)
            addActionFromSettings(s)

        if (imagesList.size >= 1) {
            // The first image load is posted 100 ms later on the main looper instead of running
            // inside onCreate.
            Handler(Looper.getMainLooper()).postDelayed({updateImage()}, 100)
        }
    }

    public override fun onPause() {
        super.onPause()

        // Settings are collected in panel order, so the saved chain keeps the on-screen order; it
        // is stored under an empty label together with the current output settings.
        val actions = ArrayList<BaseSettings>(mPanels.size)
        for (p in mPanels) {
            actions.add(p.settings())
        }
        val settings = ProcessSettings("", ArrayList(actions), outputSettings)

        Settings(baseContext).processSettings = settings
    }

    public override fun onDestroy() {
        super.onDestroy()

        // Frees the native full image and the preview, which are not released anywhere else when
        // the activity goes away.
        clearImage()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE_ACTIVITY_REQUEST_CODE) {
            val uri = data?.data
            // With no URI in the result, the panel receives an empty filename.
            val filename = uri?.let { it.getPath(this) } ?: ""
            mCurrentPanel?.setFilename(filename)
        }
    }

    // ------------- Menu -----------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.resize_menu, menu)

        // Cleared first because invalidateOptionsMenu after a template save calls this method
        // again, and stale pairs would otherwise remain.
        templateMenuItems.clear()
        for ((index, label) in ProcessSettingsManager.getInstance(this).labelList().withIndex()) {
            // Template items get ids index + 1 in group_template. templateMenuItems maps each id
            // back to its template index.
            val menuItem = menu.add(R.id.group_template, index + 1, Menu.NONE, label)
            if (menuItem != null)
                templateMenuItems.add(Pair(menuItem.itemId, index))
        }
        MenuCompat.setGroupDividerEnabled(menu, true);

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.main_append -> {
                saveTemplate()
                return true
            }
            R.id.main_clear -> {
                // Removes only the action panels; the output and Go panels stay in the layout.
                for (p in mPanels)
                    binding.layoutPanel.removeView(p)
                mPanels.clear()
                mustUpdate()
                return true
            }
            R.id.main_settings -> {
                startActivity<PreferencesActivity>()
                return true
            }
            else -> {
                // Unknown item IDs end up here. An ID found in templateMenuItems appends that
                // template's actions after the existing panels; it does not replace them.
                var templateItem: Pair<Int, Int>? = null
                for (p in templateMenuItems) {
                    if (p.first == item.itemId) {
                        templateItem = p
                        break
                    }
                }
                if (templateItem != null) {
                    val settings = ProcessSettingsManager.getInstance(this).get(templateItem.second)
                    for (s in settings.array)
                        addActionFromSettings(s)
                    mustUpdate()
                    Toast.makeText(this, "Template loaded!", Toast.LENGTH_SHORT).show()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // ------------- Preview ----------


    fun mustUpdate() {
        // Each call cancels the pending task and schedules a new one 500 ms later, so a burst of
        // changes leads to a single update(). The timer thread hands that update to the UI thread.
        mUpdateTask?.cancel()

        val task = object : TimerTask() {
            override fun run() {
                baseContext.runOnUiThread {
                    update()
                }
            }
        }
        mUpdateTask = task
        mUpdateTimer.schedule(task, 500)
    }

    /**
     * Redraws the preview. It clones the preview image and lets each panel apply its settings to
     * the clone in panel order. It then shows the clone with a header comparing the original size
     * to the result size, and deletes the clone.
     */
    fun update() {
        if (mPreviewID == 0L)
            return

        val ow = JniLibrary().invokeGetWidth(mBitmapID)
        val oh = JniLibrary().invokeGetHeight(mBitmapID)
        val pw = JniLibrary().invokeGetWidth(mPreviewID)
        val ph = JniLibrary().invokeGetHeight(mPreviewID)
        // Ratio of full-image width to preview width, passed to every apply call; a 4000-px image
        // with a 2160-px preview gives about 1.85.
        val ratio = ow.toFloat() / pw.toFloat()
        println("### UPDATE $ow $oh - $pw $ph  $ratio")
        val path = imagesList[currentImageIndex]
        // The panels work on a clone that is deleted at the end, so every update starts again from
        // the same preview.
        val cloneID = JniLibrary().invokeClone(mPreviewID, 0)
        for (p in mPanels) {
            p.settings().apply(baseContext, path, cloneID, ratio)
        }

        val thumbnail = JniLibrary().invokeGetBitmap(cloneID);
        binding.imageView.setImageBitmap(thumbnail)
        val rw = JniLibrary().invokeGetWidth(cloneID)
        val rh = JniLibrary().invokeGetHeight(cloneID)
        val res = JniLibrary().invokeGetRes(cloneID)
        // The header stays empty when the original width reads as 0.
        var header = if (ow == 0) "" else "$ow x $oh -> $rw x $rh  ($res dpi)"
        binding.textviewHeader.text = header
        JniLibrary().invokeDelete(cloneID)
    }

    /**
     * Deletes whichever native handles are set and resets both to 0, so update() returns early
     * until a new preview exists.
     */
    private fun clearImage() {
        if (mBitmapID != 0L)
            JniLibrary().invokeDelete(mBitmapID)
        mBitmapID = 0
        if (mPreviewID != 0L)
            JniLibrary().invokeDelete(mPreviewID)
        mPreviewID = 0
    }

    /**
     * Images wider than 2048 px get a preview clone at twice the screen width, and smaller ones
     * pass 0; for example, a 4000-px image on a 1080-px screen is cloned with 2160.
     */
    internal fun onImageLoaded() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val w = if (JniLibrary().invokeGetWidth(mBitmapID) > 2048) metrics.widthPixels * 2 else 0
        println("PREVIEW  $w")
        mPreviewID = JniLibrary().invokeClone(mBitmapID, w)
        update()
    }

    /**
     * Releases the previous image, creates a new native bitmap and loads the current entry into
     * it. JPEG, PNG and TIFF files are passed to native code by file descriptor on the calling
     * thread. Every other extension is decoded by Glide on an IO coroutine. onImageLoaded runs
     * only when the load returns 0.
     */
    private fun updateImage() {
        clearImage()
        mBitmapID = JniLibrary().invokeCreate()
        val uri = if (imagesList[currentImageIndex].startsWith("android."))
            Uri.parse(imagesList[currentImageIndex])
        else Uri.parse("file://" + imagesList[currentImageIndex])

        val filenameArray = imagesList[currentImageIndex].split(".")
        // The extension is the text after the last dot; a name without a dot yields the whole
        // name, which matches none of the formats below.
        val extension = filenameArray[filenameArray.size - 1].lowercase(Locale.ROOT)
        if (extension == "jpg" || extension == "jpeg" || extension == "png" || extension == "tif" || extension == "tiff") {
            val parcelFileDescriptor = this.contentResolver.openFileDescriptor(uri, "r")
            // detachFd hands ownership of the descriptor to the native loader; when
            // openFileDescriptor returns null, 0 is passed instead.
            val fd = parcelFileDescriptor?.detachFd() ?: 0
            val ret = JniLibrary().invokeLoadWithFd(mBitmapID, fd, 99999)
            // Any non-zero return leaves no preview, and update() keeps returning early.
            if (ret == 0)
                onImageLoaded()
        }
        else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val future = Glide.with(baseContext).asBitmap().load(uri).submit()
                    // get() blocks the IO thread until Glide has decoded the whole image.
                    val bitmap = future.get()
                    println(" READED => ${bitmap.width} ${bitmap.height}")
                    val ret = JniLibrary().invokeSetBitmap(mBitmapID, bitmap)
                    // onImageLoaded touches views, so it is posted to the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ret == 0) {
                            onImageLoaded()
                        }
                    }
                }
                catch(e: Exception) {
                    // Load failures are only logged, so the preview stays empty.
                    Log.d("Xn", e.message ?: "")
                }
            }
        }

    }

    // --------------- Go -----------

    private fun onGo() {
        // With only the sample image there is nothing real to convert; the dialog's Cancel makes
        // the toolbar's action menu blink.
        if (fromAsset) {
            AlertDialog.Builder(this)
                .setTitle(R.string.template_title)
                .setMessage(R.string.template_message)
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                    blinkButton()
                }
                .create()
                .show()
            return
        }

        val uris = ArrayList<Uri>()
        for (s in imagesList) {
            // Every entry is treated as a file path here, even though the preview loads bundled
            // entries as resource URIs.
            val uri = Uri.fromFile(File(s))
            uris.add(uri)
        }
        val settings = ProcessSettings()
        val actions = ArrayList<BaseSettings>(mPanels.size)
        for (p in mPanels) {
            actions.add(p.settings())
        }
        settings.array = ArrayList(actions)
        // outputPanel is assigned in initActions, which onCreate calls, so it is set by the time
        // Go can be pressed.
        settings.output = outputPanel!!.settings
        MainProcessTask(this, settings).execute(uris)
    }

    private fun blinkButton() {
        // Six reverse repeats of a 70 ms fade take the action menu from invisible to visible and
        // back several times.
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 70 //You can manage the time of the blink with this parameter
        anim.startOffset = 20
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = 6

        // Only ActionMenuView children of the toolbar blink, which is where the menu items sit.
        for (i in 0 .. binding.toolbar.childCount - 1) {
            val child = binding.toolbar.getChildAt(i)
            if (child is ActionMenuView)
                child.startAnimation(anim)
        }
    }

    // -------- Actions -----------

    private fun initActions() {
        // Output
        this.outputPanel = OutputPanelView(this, this.outputSettings)
        binding.layoutPanel.addView(this.outputPanel)

        // Last View
        val goView = ButtonPanelView(this)
        // The Go panel is added after the output panel, so it stays last in the layout.
        binding.layoutPanel.addView(goView)
        goView.findViewById<View>(R.id.btn_go).setOnClickListener {
            onGo()
        }

        this.outputPanel?.setListener( object : OutputPanelView.OnInteractionListener {
            override fun onOutputChanged(settings: OutputSettings) {
            }

            override fun onSettingsClicked() {
                // Picks the stored quality of the current format; formats other than JPEG, WebP
                // and HEIC open the dialog at 90.
                val currentQuality = when (outputSettings.format) {
                    OutputFormat.JPEG -> outputSettings.jpegQuality
                    OutputFormat.WEBP -> outputSettings.webpQuality
                    OutputFormat.HEIC -> outputSettings.heicQuality
                else -> 90
                }

                // The returned quality goes to the JPEG or HEIC field for those formats and to the
                // WebP field for every other format.
                val dialog = OutputSettingsDialogFragment.newInstance(outputSettings.format, currentQuality, outputSettings.keepMetadata)  { quality, keepMetadata ->
                    if (outputSettings.format == OutputFormat.JPEG)
                        outputSettings.jpegQuality = quality
                    else if (outputSettings.format == OutputFormat.HEIC)
                        outputSettings.heicQuality = quality
                    else
                        outputSettings.webpQuality = quality
                    outputSettings.keepMetadata = keepMetadata
                }
                dialog.show(supportFragmentManager, "settings_dialog_fragment")
            }
        })

        this.outputPanel?.update();
    }

    /**
     * Adds a panel with fresh default settings for the chosen menu item: canvas starts at 640x480
     * and resize at 50%. Unknown IDs add nothing but still schedule a preview update.
     */
    private fun addAction(id: Int) {
        when(id) {
            R.id.menu_rotate -> {
                addRotateAction(RotateSettings())
            }
            R.id.menu_adjust -> {
                addAdjustAction(AdjustSettings())
            }
            R.id.menu_exposure -> {
                addExposureAction(ExposureSettings())
            }
            R.id.menu_white_balance -> {
                addWhiteBalanceAction(WhiteBalanceSettings())
            }
            R.id.menu_canvasresize -> {
                addCanvasAction(CanvasSettings("640x480"))
            }
            R.id.menu_watermark -> {
                addWatermarkAction(ImageSettings())
            }
            R.id.menu_text -> {
                addTextAction(TextSettings())
            }
            R.id.menu_resize -> {
                addResizeAction(ResizeSettings(this).also { it.size = "50%" })
            }
        }
        mustUpdate()
    }

    /**
     * Maps a saved settings object to its panel by runtime type; unlisted types are skipped.
     * Unlike addAction, this does not schedule a preview update.
     */
    private fun addActionFromSettings(action: BaseSettings) {
        when(action) {
            is ResizeSettings -> {
                addResizeAction(action)
            }
            is RotateSettings -> {
                addRotateAction(action)
            }
            is AdjustSettings -> {
                addAdjustAction(action)
            }
            is ExposureSettings -> {
                addExposureAction(action)
            }
            is WhiteBalanceSettings -> {
                addWhiteBalanceAction(action)
            }
            is CanvasSettings -> {
                addCanvasAction(action)
            }
            is TextSettings -> {
                addTextAction(action)
            }
            is ImageSettings -> {
                addWatermarkAction(action)
            }
        }
    }

    /**
     * Removes the panel from both the list and the layout, so the two stay in step, then refreshes
     * the preview.
     */
    private fun removePanel(p: BasePanelView) {
        mPanels.remove(p)
        binding.layoutPanel.removeView(p)
        mustUpdate()
    }

    /**
     * Like every add method, this appends to mPanels and inserts the view at mPanels.size - 1;
     * with two actions present, the new view goes to index 2, above the output and Go panels.
     */
    private fun addResizeAction(action: ResizeSettings) {
        val p = ResizePanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)

        p.listener = (object : ResizePanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
            override fun onSizeClicked(settings: ResizeSettings) {
                // A null size from the dialog leaves the settings and the preview unchanged.
                val dialog = SizeDialogFragment.newInstance(settings.size)
                dialog.listener = {
                    if (!it.isNull) {
                        settings.sizeItem = it
                        currentOrientation = if (settings.sizeItem.width > settings.sizeItem.height) Orientation.LANDSCAPE else Orientation.PORTRAIT
                        p.update()
                        mustUpdate()
                    }
                }
                dialog.show(supportFragmentManager, "resize_dialog_fragment")
            }
            override fun onColorClicked(settings: ResizeSettings) {
                val dialog = ColorDialogFragment.newInstance(settings.backColor)
                dialog.listener = {
                    settings.backColor = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "color_dialog_fragment")
            }
            override fun onSettingsClicked(settings: ResizeSettings) {
                // The dialog opens with the current sharpen and method values, and its callback
                // writes both back before refreshing the preview.
                val dialog = ResizeSettingsDialogFragment.newInstance(settings.sharpen, settings.resizeMethod) { sharpen,method ->
                    settings.sharpen = sharpen
                    settings.resizeMethod = method
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "settings_dialog_fragment")
            }
        })

    }

    private fun addRotateAction(action: RotateSettings) {
        val p = RotatePanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)

        p.listener = (object : RotatePanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
        })

    }

    private fun addAdjustAction(action: AdjustSettings) {
        val p = AdjustPanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)
        p.listener = (object : AdjustPanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
        })
    }

    private fun addExposureAction(action: ExposureSettings) {
        val p = ExposurePanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)
        p.listener = (object : ExposurePanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
        })
    }

    private fun addWhiteBalanceAction(action: WhiteBalanceSettings) {
        val p = WhitePanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)
        p.listener = (object : WhitePanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
        })
    }

    private fun addCanvasAction(action: CanvasSettings) {
        val p = CanvasPanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)

        p.listener = (object : CanvasPanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
            override fun onColorClicked(settings: CanvasSettings) {
                val dialog = ColorDialogFragment.newInstance(settings.backColor)
                dialog.listener = {
                    settings.backColor = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "color_dialog_fragment")
            }
            override fun onSizeClicked(settings: CanvasSettings) {
                // The chosen size is stored as text in the canvas settings; a null choice changes
                // nothing.
                val dialog = SizeDialogFragment.newInstance(settings.size)
                dialog.listener = {
                    if (!it.isNull) {
                        settings.size = it.toString()
                        p.update()
                        mustUpdate()
                    }
                }
                dialog.show(supportFragmentManager, "resize_dialog_fragment")
            }
        })
    }

    private fun addTextAction(action: TextSettings) {
        val p = TextPanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)
        p.listener = (object : TextPanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
            override fun onBackColorClicked(settings: TextSettings) {
                val dialog = ColorDialogFragment.newInstance(settings.backColor)
                dialog.listener = {
                    settings.backColor = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "color_dialog_fragment")
            }
            override fun onForeColorClicked(settings: TextSettings) {
                val dialog = ColorDialogFragment.newInstance(settings.textColor)
                dialog.listener = {
                    settings.textColor = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "color_dialog_fragment")
            }
            override fun onEditTextClicked(settings: TextSettings) {
                val dialog = EditDialogFragment.newInstance(action.text)
                dialog.listener = {
                    settings.text = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "edit_dialog_fragment")
            }
            override fun onFontClicked(settings: TextSettings) {
                // The font list always opens at index 0. An index outside FONT is caught and
                // leaves the typeface unchanged, but the panel and preview still refresh.
                val dialog = FontListDialogFragment.newInstance(0)
                dialog.listener = {
                    try {
                        settings.typeFace = FontListDialogFragment.FONT[it]
                    }
                    catch(e: Exception) {
                    }
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "font_dialog_fragment")
            }
            override fun onPositionClicked(settings: TextSettings) {
                // The position list opens at 0, and the listener's second value is ignored.
                val dialog = PositionListDialogFragment.newInstance(0)
                dialog.listener = { position, _ -> settings.position = position; p.update(); mustUpdate() }
                dialog.show(supportFragmentManager, "position_dialog_fragment")
            }
        })

    }

    private fun addWatermarkAction(action: ImageSettings) {
        val p = ImagePanelView(this, action)
        mPanels.add(p)
        binding.layoutPanel.addView(p, mPanels.size - 1)
        p.listener = (object : ImagePanelView.OnInteractionListener {
            override fun onUpdated() {
                mustUpdate()
            }
            override fun onRemoveRequested() {
                removePanel(p)
            }
            override fun onPositionClicked(settings: ImageSettings) {
                val dialog = PositionListDialogFragment.newInstance(0)
                dialog.listener = { position, _ -> settings.position = position; p.update(); mustUpdate() }
                dialog.show(supportFragmentManager, "position_dialog_fragment")
            }
            override fun onFilenameClicked(settings: ImageSettings) {
                try {
                    // ACTION_PICK on the media store is tried first, and a GET_CONTENT chooser for
                    // images is the fallback. mCurrentPanel is set before launching, so
                    // onActivityResult knows which panel gets the filename.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    mCurrentPanel = p
                    startActivityForResult(intent, SELECT_PICTURE_ACTIVITY_REQUEST_CODE)
                }
                catch(e: Exception) {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE_ACTIVITY_REQUEST_CODE)
                }
            }
            override fun onSettingsClicked(settings: ImageSettings) {
                val dialog = ImageSettingsDialogFragment.newInstance(settings.useAlpha) {
                    settings.useAlpha = it
                    p.update()
                    mustUpdate()
                }
                dialog.show(supportFragmentManager, "settings_image_dialog_fragment")
            }
        })

    }

    private fun saveTemplate() {
        // Without PRO, saving stops once more than two templates exist: with three saved, the PRO
        // screen opens and nothing is saved.
        if (!Config.isPro) {
            val nbts = ProcessSettingsManager.getInstance(baseContext).labelList().size
            if (nbts > 2) {
                startActivity<ProActivity>()
                val toast : Toast = Toast.makeText(this, "You need PRO version to save more template!", Toast.LENGTH_SHORT)
                toast.show()
                return
            }
        }

        val text = EditText (this)
        text.setMaxLines(1)
        AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setTitle("Template")
            .setMessage("Please enter name: ")
            .setView(text)
            .setPositiveButton("Ok") { _, _ ->
                val label = text.text.toString()
                // Names need at least two characters; shorter names close the dialog without
                // saving.
                if (label.length > 1){
                    val bundle = Bundle()
                    bundle.putString("template", "save");
                    FirebaseAnalytics.getInstance(this@ResizeActivity).logEvent("main", bundle);
                    val actions = ArrayList<BaseSettings>(mPanels.size)
                    for (p in mPanels) {
                        actions.add(p.settings())
                    }
                    // The template stores the current panel order and output settings;
                    // invalidateOptionsMenu then rebuilds the menu so the new template is listed.
                    val settings = ProcessSettings(label, ArrayList(actions), outputSettings)
                    ProcessSettingsManager.getInstance(getBaseContext()).add(settings)
                    invalidateOptionsMenu()
                }
            }
            .setNegativeButton("Cancel") { _, _ ->
            }
            .show()
    }

}
