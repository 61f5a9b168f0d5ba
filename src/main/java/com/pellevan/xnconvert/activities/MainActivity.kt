/*
 * Shows the device's images in an AlbumView and lets the user filter, sort, group and select them,
 * then runs conversion templates or opens ResizeActivity on the selection. It also serves other
 * apps. For VIEW and SEND intents it collects the sent URIs and pops up a context menu of
 * templates and predefined sizes. For PICK and GET_CONTENT intents it returns converted files to
 * the caller through setResult. View options are read from Settings in onResume and written back
 * whenever a menu item changes them; the current folder survives recreation through the
 * saved-state bundle.
 */
package com.pellevan.xnconvert.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.view.MenuCompat
import androidx.fragment.app.DialogFragment
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.google.firebase.analytics.FirebaseAnalytics
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.databinding.ActivityMainBinding
import com.pellevan.xnconvert.dialog.GroupDialog
import com.pellevan.xnconvert.dialog.InfoDialog
import com.pellevan.xnconvert.dialog.SizeDialog
import com.pellevan.xnconvert.extensions.getFilePublicUri
import com.pellevan.xnconvert.extensions.getMimeType
import com.pellevan.xnconvert.extensions.getSDCardPath
import com.pellevan.xnconvert.extensions.onBackButtonPressed
import com.pellevan.xnconvert.extensions.updateSDCardPath
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.helpers.SettingsHelper
import com.pellevan.xnconvert.helpers.TYPE_GIF
import com.pellevan.xnconvert.helpers.TYPE_JPEG
import com.pellevan.xnconvert.helpers.TYPE_PNG
import com.pellevan.xnconvert.helpers.TYPE_RAW
import com.pellevan.xnconvert.helpers.TYPE_TIFF
import com.pellevan.xnconvert.helpers.TYPE_WEBP
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.tasks.BaseProcessTask
import com.pellevan.xnconvert.tasks.ProcessTask
import com.pellevan.xnconvert.utils.AppRater
import com.pellevan.xnconvert.utils.ImageUtils
import com.pellevan.xnconvert.views.AlbumView
import java.io.File
import java.util.Locale
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Main gallery screen. Intent flags set in onCreate decide whether menus hide destructive actions
 * and whether finished conversions go back to the calling app or to ResultActivity.
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Folder restored from saved state. openFolder consumes it once and then clears it.
     */
    private var mPath: String? = null
    /**
     * True for ACTION_VIEW, ACTION_SEND and ACTION_SEND_MULTIPLE launches, which go straight to
     * the template context menu.
     */
    private var mIsViewIntent = false
    private var mIsPickImageIntent = false
    private var mIsGetImageContentIntent = false
    private var mIsGetAnyContentIntent = false
    /**
     * Set when another app launched this screen to pick or get content. MainProcessTask then
     * returns files with setResult instead of opening ResultActivity.
     */
    private var mIsThirdPartyIntent = false
    private var mAllowPickingMultiple = false
    /**
     * Becomes true once any context-menu item is chosen. onContextMenuClosed finishes the activity
     * while it is still false.
     */
    private var menuItemSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        
        // restoreState runs after the binding is inflated, because it writes into albumView.
        // onResume later reassigns sorting mode, order and grid mode from Settings, so of the
        // restored values only the folder path lasts.
        restoreState(savedInstanceState)
        
        FirebaseAnalytics.getInstance(this)

        initUI()
        
        // Templates must be loaded before any template menu is built from labelList.
        ProcessSettingsManager.getInstance(baseContext).load()

        mIsViewIntent = isViewIntent(intent)
        mIsPickImageIntent = isPickImageIntent(intent)
        mIsGetImageContentIntent = isGetImageContentIntent(intent)
        mIsGetAnyContentIntent = isGetAnyContentIntent(intent)
        // The caller's EXTRA_ALLOW_MULTIPLE decides whether MainProcessTask returns every output
        // as ClipData or only the first as the intent data.
        mAllowPickingMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        // Any pick or get-content request counts as third party; a VIEW or SEND launch does not.
        mIsThirdPartyIntent = mIsPickImageIntent || mIsGetImageContentIntent || mIsGetAnyContentIntent

	if (mIsViewIntent) {
	    fromExternalApp()
	}

        AppRater.app_launched(this)
        // The SD card entry stays disabled until updateSDCardPath runs its callback. Tapping it
        // earlier could not open the card folder.
        binding.navView.menu.findItem(R.id.drawer_menu_sdcard).isEnabled = false
        updateSDCardPath {
            binding.navView.menu.findItem(R.id.drawer_menu_sdcard).isEnabled = true
        }
        
        // The handler returns false after moving up a folder or clearing a selection, and true
        // when neither applies. What each value does is decided by onBackButtonPressed.
        onBackButtonPressed {
            if (binding.albumView.isFolder()) {
                if (binding.albumView.up()) {
                    return@onBackButtonPressed false
                }
            }
            if (binding.albumView.selectedItems.size != 0) {
                binding.albumView.unselectAll()
                return@onBackButtonPressed false
            }
            return@onBackButtonPressed true
        }

    }

    override fun onResume() {
        super.onResume()

        // Pro status is reread on every resume, so a purchase made in ProActivity takes effect
        // when the user comes back.
        Config.isPro = SettingsHelper.isPro(this)
        if (Config.isPro) {
            binding.textPro.visibility = View.GONE
        }
        binding.textPro.setOnClickListener {
            startActivity(Intent(this, ProActivity::class.java))
        }

        val settings = Settings(baseContext)

        /// Load params
        binding.albumView.sortingMode = settings.sortingMode
        binding.albumView.sortingOrder = settings.sortingOrder
        binding.albumView.filter = settings.filterItem
        binding.albumView.groupBy = settings.groupItem
        binding.albumView.groupOrder = settings.groupOrder
        binding.albumView.gridMode = settings.gridMode
        binding.albumView.showName = settings.showName
        // Column count is chosen by current orientation. Rotation recreates the activity, so the
        // other count applies after rotating.
        binding.albumView.columnCount = (
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    settings.columnCount4Portrait
                else
                    settings.columnCount4Landscape
        )
        // When hiding is enabled the output folder path is handed to the album; otherwise an empty
        // string is passed.
        binding.albumView.hideFolder = (
            if (SettingsHelper.hideOutputFolder(this)) SettingsHelper.getOutputFolder(this) else ""
        )

        var permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // From Android 13 the legacy storage permissions are replaced by READ_MEDIA_IMAGES alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES
            )
        }
        // openFolder runs only once permission is granted. Because this is in onResume, the folder
        // is reopened on every return to the screen.
        askPermission(*permissions) {
            openFolder()
        }.onDeclined { e ->
            e.denied.forEach{}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Enums are stored by ordinal and rebuilt with fromValue in restoreState. Reordering
        // SortingMode or SortingOrder changes what saved bundles map to.
        outState.putInt(SORTING_MODE, binding.albumView.sortingMode.ordinal)
        outState.putInt(SORTING_ORDER, binding.albumView.sortingOrder.ordinal)
        outState.putBoolean(GRID_MODE, binding.albumView.gridMode)
        outState.putString(CURRENT_FOLDER, binding.albumView.currentFolder)

        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        restoreState(savedInstanceState)
    }

    /**
     * A null bundle, as on a fresh launch, leaves every field untouched.
     */
    private fun restoreState(savedInstance: Bundle?) {
        if (savedInstance != null) {
            binding.albumView.sortingMode = SortingMode.fromValue(savedInstance.getInt(SORTING_MODE))
            binding.albumView.sortingOrder = SortingOrder.fromValue(savedInstance.getInt(SORTING_ORDER))
            binding.albumView.gridMode = savedInstance.getBoolean(GRID_MODE)
            mPath = savedInstance.getString(CURRENT_FOLDER)
        }
    }

    private val RESIZE_ACTIVITY_REQUEST_CODE = 1
    /**
     * An OK result from ResizeActivity is passed through unchanged to whoever started this
     * activity, and this screen closes. This lets a picking caller receive the resized files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
	if (resultCode == Activity.RESULT_OK && requestCode == RESIZE_ACTIVITY_REQUEST_CODE) {
	    setResult(Activity.RESULT_OK, data)
	    finish()
	}
    }

    private fun sortingMode() = binding.albumView.sortingMode
    private fun sortingOrder() = binding.albumView.sortingOrder

    /**
     * URIs received from a VIEW or SEND intent. Both the size menu and the template menu process
     * this list.
     */
    internal var sentUris: List<Uri> = arrayListOf()

    /**
     * Collects shared URIs in priority order: intent.data first, then the EXTRA_STREAM list for
     * SEND_MULTIPLE, then a single EXTRA_STREAM. With none of these the list stays empty, and no
     * size items are added.
     */
    private fun fromExternalApp() {
        val bundle = Bundle()
        bundle.putString("source", "external_apps")
        FirebaseAnalytics.getInstance(this).logEvent("main", bundle)
        val list = arrayListOf<Uri>()
        val uri = intent.data
        if (uri != null) {
            list.add(uri)
        } else if (Intent.ACTION_SEND_MULTIPLE == intent.action && intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) != null) {
            val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            uris?.forEach { uri ->
                list.add(uri)
            }
        } else if (intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null) {
            val streamUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            list.add(streamUri!!)
        }
	sentUris = list

	// Long-press is turned off and the album is registered for a context menu, so the menu can
	// only be opened from code.
	binding.albumView.isLongClickable = false
	registerForContextMenu(binding.albumView)
        showSecondMenu = false
	// The menu can be opened only after the album has been laid out. The listener removes itself
	// so it fires once, and the extra 200 ms delay lets the window settle before openContextMenu.
	binding.albumView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
	    override fun onGlobalLayout() {
	        binding.albumView.viewTreeObserver.removeOnGlobalLayoutListener(this)
	        Handler(Looper.getMainLooper()).postDelayed({
	            openContextMenu(binding.albumView)
		}, 200)
	    }
	})
    }
    
    /**
     * Picks which stage onCreateContextMenu builds: false for the send menu plus templates, true
     * for the predefined size list.
     */
    internal var showSecondMenu: Boolean = false

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Two-stage menu. The first stage inflates send_menu (custom and predefined size) plus the
        // template list; choosing predefined size sets showSecondMenu and reopens the menu as the
        // size list.
        if (showSecondMenu) {
            menu?.setHeaderTitle(R.string.menu_choose_size)
            createSizeMenu(menu)
        } else {
            menuInflater.inflate(R.menu.send_menu, menu)
            menu?.setHeaderTitle(R.string.menu_choose_template)
            createTemplateMenu(menu)
        }
    }

    /**
     * Templates are added to the options menu too; onOptionsItemSelected launches them on the
     * current selection.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        menuItemSelected = false
        createTemplateMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }
    
    /**
     * Each entry pairs a menu item id with the target width and height it stands for.
     */
    internal var sizeMenuItems: ArrayList<Pair<Int, Pair<Int, Int>>> = arrayListOf()
    private fun createSizeMenu(menu: Menu?) {
        sizeMenuItems.clear()
        // Sizes are computed from the first shared image only. If its info cannot be read, 1 x 1
        // is used as the source size.
        if (sentUris.size != 0) {
            val info = ImageUtils.getInfo(this, sentUris.first())
            SettingsHelper.loadDefaultSizes(this).forEachIndexed { i, item ->
                val sizes = item.getCorrectSize(info?.width ?: 1, info?.height ?: 1, false, ResizeMode.FITIN)
                // Pixel-mode items show just the size, for example "800 x 600". Other modes append
                // the item's own text in parentheses.
                val title = "${sizes[1].first} x ${sizes[1].second}" + if(item.mode != ResizeItem.Mode.MODE_PIXELS) " ($item)" else ""
                // Item ids are i + 1 in group_template, the same numbering templates use.
                // showSecondMenu, not the id, tells the two lists apart.
                val menuItem = menu?.add(R.id.group_template, i + 1, Menu.NONE, title)
                menuItem?.let {
                    sizeMenuItems.add(Pair(it.itemId, sizes[1]))
                }
            }
        }
    }

    /**
     * Each entry pairs a menu item id with the template's index in ProcessSettingsManager.
     */
    internal var templateMenuItems: ArrayList<Pair<Int, Int>> = arrayListOf()
    private fun createTemplateMenu(menu: Menu?) {
        templateMenuItems.clear()
        ProcessSettingsManager.getInstance(this).labelList().forEachIndexed { i, s ->
            val menuItem = menu?.add(R.id.group_template, i + 1, Menu.NONE, s)
            menuItem?.let {
                templateMenuItems.add(Pair(it.itemId, i))
            }
        }
        menu?.let {
            MenuCompat.setGroupDividerEnabled(it, true)
        }
    }

    /**
     * Dismissing the external-launch context menu without choosing anything closes the activity.
     * Choosing any item first sets menuItemSelected, so this does not happen.
     */
    override fun onContextMenuClosed(menu: Menu) {
        if (!menuItemSelected) {
            finish()
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        menuItemSelected = true
        when (item.itemId) {
            R.id.main_custom -> {
                showCustomDialog()
            }
            // The first menu closes on its own. The 100 ms delay lets that finish before the same
            // view's menu is reopened, this time as the size list.
            R.id.main_predefined_size -> {
                showSecondMenu = true
                Handler(Looper.getMainLooper()).postDelayed({
                    openContextMenu(binding.albumView)
                }, 100)
            }
            else -> {
                // Ids are resolved against the list built for the current stage. An id with no
                // match does nothing.
                if (showSecondMenu) {
                    sizeMenuItems.firstOrNull {
                        it.first == item.itemId
                    }?.let {
                        // A predefined size becomes a one-step job: JPEG output with a single
                        // resize to "WxH", for example "1024x768".
                        val settings = ProcessSettings()
                        settings.output.format = OutputFormat.JPEG
                        settings.array.add(ResizeSettings(this).also { r -> r.size = "${it.second.first}x${it.second.second}" })
                        ProcessTask(this, settings, 0L).execute(sentUris)
                    }
                } else {
                    templateMenuItems.firstOrNull {
                        it.first == item.itemId
                    }?.let {
                        // The template index stored with the menu id selects the saved
                        // ProcessSettings.
                        val settings = ProcessSettingsManager.getInstance(this).get(it.second)
                        ProcessTask(this, settings, 0L).execute(sentUris)
                    }
                }
                // super is reached only for template and size ids. The method returns true for
                // every item either way.
                super.onContextItemSelected(item)
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItemSortingOrder = menu.findItem(R.id.ascending_sort_order)
        // Menu checks are refreshed from the album's current state every time the menu is shown,
        // so they follow changes made elsewhere.
        menuItemSortingOrder?.isChecked = (sortingOrder() == SortingOrder.ASCENDING)

        val menuItemShowName = menu.findItem(R.id.show_name)
        menuItemShowName?.isChecked = binding.albumView.showName

        // Showing names applies only to the grid layout, so the option is hidden in list mode.
        menu.findItem(R.id.show_name)?.isVisible = binding.albumView.gridMode

        // file type filter bits
        menu.findItem(R.id.filter_jpeg)?.isChecked = (binding.albumView.filter and TYPE_JPEG) != 0
        menu.findItem(R.id.filter_png)?.isChecked = (binding.albumView.filter and TYPE_PNG) != 0
        menu.findItem(R.id.filter_webp)?.isChecked = (binding.albumView.filter and TYPE_WEBP) != 0
        menu.findItem(R.id.filter_tiff)?.isChecked = (binding.albumView.filter and TYPE_TIFF) != 0
        menu.findItem(R.id.filter_gif)?.isChecked = (binding.albumView.filter and TYPE_GIF) != 0
        menu.findItem(R.id.filter_raw)?.isChecked = (binding.albumView.filter and TYPE_RAW) != 0

        // Any mode not listed, including DATE, checks the date-taken item.
        when (sortingMode()) {
            SortingMode.NAME -> {
                menu.findItem(R.id.sort_name_mode)?.isChecked = true
            }
            SortingMode.PATH -> {
                menu.findItem(R.id.sort_path_mode)?.isChecked = true
            }
            SortingMode.TYPE -> {
                menu.findItem(R.id.sort_type_mode)?.isChecked = true
            }
            SortingMode.SIZE -> {
                menu.findItem(R.id.sort_size_mode)?.isChecked = true
            }
            else -> {
                menu.findItem(R.id.sort_date_taken_mode)?.isChecked = true
            }
        }

        // With a selection the menu shows templates and file actions in place of view options.
        // With nothing selected it is the reverse.
        if (binding.albumView.selectedItems.size > 0) {
            menu.setGroupVisible(R.id.group_template, true)
            menu.setGroupVisible(R.id.group_file, true)
            menu.setGroupVisible(R.id.group_view, false)
        } else {
            menu.setGroupVisible(R.id.group_template, false)
            menu.setGroupVisible(R.id.group_file, false)
            menu.setGroupVisible(R.id.group_view, true)
        }

        // Info describes one item, so it is shown only when exactly one item is selected.
        menu.setGroupVisible(R.id.group_info, binding.albumView.selectedItems.size == 1)
        
        // A calling app only receives results, so deleting and sharing are withheld in that mode.
        if (mIsThirdPartyIntent) {
            menu.findItem(R.id.main_delete)?.isVisible = false
            menu.findItem(R.id.main_share)?.isVisible = false
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Maps the persisted folder mode to a directory and opens it in the album. Drawer items and
     * the permission callback both call it after updating the mode.
     */
    private fun openFolder() {
        var folder: File? = null
        when (Settings(baseContext).folderMode) {
            Settings.FOLDER_MODE.PHOTOS -> {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            }
            Settings.FOLDER_MODE.DCIM -> {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            }
            Settings.FOLDER_MODE.ALLPHOTOS -> {
                binding.albumView.openAlbum()
            }
            Settings.FOLDER_MODE.DOWNLOADS -> {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
            Settings.FOLDER_MODE.STORAGE -> {
                folder = Environment.getExternalStorageDirectory()
            }
            Settings.FOLDER_MODE.OUTPUT -> {
                folder = File(SettingsHelper.getOutputFolder(this))
            }
            Settings.FOLDER_MODE.SDCARD -> {
                folder = File(getSDCardPath())
            }
            else -> {
            }
        }
        
        // A folder restored from saved state wins over the folder mode. ALLPHOTOS and unknown
        // modes leave folder null and open the album.
        if (mPath != null) {
            binding.albumView.openFolder(File(mPath!!), true)
        } else if (folder == null) {
            binding.albumView.openAlbum()
        } else {
            binding.albumView.openFolder(folder, false)
        }
        // Clearing mPath makes the restored folder apply once; later calls follow the folder mode.
        mPath = null
    }

    /**
     * Toggles one type bit and persists the mask. For example, with JPEG and PNG set, unchecking
     * PNG ANDs with the inverse of TYPE_PNG and leaves only JPEG.
     */
    private fun setFilter(item: MenuItem, type: Int) {
        item.isChecked = !item.isChecked
        if (item.isChecked) {
            binding.albumView.filter = binding.albumView.filter or type
        } else {
            binding.albumView.filter = binding.albumView.filter and (type.inv())
        }
        Settings(baseContext).filterItem = binding.albumView.filter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                binding.drawerLayout.openDrawer(GravityCompat.START)
                return true
            }
            R.id.filter_gif -> {
                setFilter(item, TYPE_GIF)
                return true
            }
            R.id.filter_jpeg -> {
                setFilter(item, TYPE_JPEG)
                return true
            }
            R.id.filter_png -> {
                setFilter(item, TYPE_PNG)
                return true
            }
            R.id.filter_raw -> {
                setFilter(item, TYPE_RAW)
                return true
            }
            R.id.filter_tiff -> {
                setFilter(item, TYPE_TIFF)
                return true
            }
            R.id.filter_webp -> {
                setFilter(item, TYPE_WEBP)
                return true
            }
            R.id.ascending_sort_order -> {
                item.isChecked = !item.isChecked
                // The new checked state is the ascending flag; fromValue turns the boolean into a
                // SortingOrder.
                binding.albumView.sortingOrder = SortingOrder.fromValue(item.isChecked)
                val settings = Settings(baseContext)
                settings.sortingOrder = binding.albumView.sortingOrder
                return true
            }
            R.id.main_promo -> {
                val input = EditText(this)
                AlertDialog.Builder(this)
                        .setTitle("Promo code")
                        .setMessage("Please enter a promo code")
                        .setView(input)
                        .setPositiveButton("Ok") { dialog, _ ->
                            if (input.text.toString().lowercase(Locale.ENGLISH).trim { it <= ' ' }.equals(Config.promoCode, true)) {
                                Config.isPro = true
                                SettingsHelper.setIsPro(this)
                                Toast.makeText(this, "Code activated!", Toast.LENGTH_SHORT).show()
                                binding.textPro.visibility = View.GONE
                            }
                        }
                        .setNegativeButton("Cancel") { _, _ -> }
                        .show()

                return true
            }
            R.id.main_create -> {
                // ResizeActivity is opened with no image list here. Its OK result comes back
                // through onActivityResult, which relays it and finishes.
                startActivityForResult<ResizeActivity>(RESIZE_ACTIVITY_REQUEST_CODE, ResizeActivity.THIRD_PARTY_INTENT to false)
                return true
            }
            R.id.main_delete -> {
                val message = getString(R.string.delete_all_selected_files)
                // Files are deleted only from the dialog's OK button.
                ConfirmDeleteDialog.newInstance(message, onAccept = {
                    binding.albumView.deleteSelectedFiles()
                }).show(supportFragmentManager, FRAGMENT_DIALOG)
                return true
            }
            R.id.main_report -> {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@support.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                // The mail intent is started only when some app can handle it; otherwise the tap
                // does nothing.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
                return true
            }
            R.id.main_select_all -> {
                binding.albumView.selectAll()
                return true
            }
            R.id.main_group -> {
                // The dialog stores its choice in Settings, and the callback copies the stored
                // grouping back into the album.
                GroupDialog(this) {
                    binding.albumView.groupBy = Settings(baseContext).groupItem
                    binding.albumView.groupOrder = Settings(baseContext).groupOrder
                }.show()
                return true
            }
            R.id.main_settings -> {
                startActivity(Intent(this, PreferencesActivity::class.java))
                return true
            }
            R.id.main_info -> {
                InfoDialog(this).show(binding.albumView.currentItem())
                return true
            }
            R.id.main_share -> {
                binding.albumView.shareSelectedFiles(this)
                return true
            }
            R.id.main_mode -> {
                // Toggles list and grid, persists the choice and swaps the toolbar icon to match.
                binding.albumView.gridMode = !binding.albumView.gridMode
                val settings = Settings(baseContext)
                settings.gridMode = binding.albumView.gridMode
                item.setIcon(
                    if (binding.albumView.gridMode) R.drawable.baseline_view_module_24
                    else R.drawable.baseline_view_list_24
                )
                return true
            }
            R.id.show_name -> {
                item.isChecked = !item.isChecked
                binding.albumView.showName = item.isChecked
                val settings = Settings(baseContext)
                settings.showName = item.isChecked
                return true
            }
            // Each sort item sets the album mode, persists it, and checks itself. The menu group
            // is presumed single-choice, so the others uncheck.
            R.id.sort_date_taken_mode -> {
                binding.albumView.sortingMode = SortingMode.DATE
                val settings = Settings(baseContext)
                settings.sortingMode = binding.albumView.sortingMode
                item.isChecked = true
                return true
            }
            R.id.sort_name_mode -> {
                binding.albumView.sortingMode = SortingMode.NAME
                val settings = Settings(baseContext)
                settings.sortingMode = binding.albumView.sortingMode
                item.isChecked = true
                return true
            }
            R.id.sort_path_mode -> {
                binding.albumView.sortingMode = SortingMode.PATH
                val settings = Settings(baseContext)
                settings.sortingMode = binding.albumView.sortingMode
                item.isChecked = true
                return true
            }
            R.id.sort_type_mode -> {
                binding.albumView.sortingMode = SortingMode.TYPE
                val settings = Settings(baseContext)
                settings.sortingMode = binding.albumView.sortingMode
                item.isChecked = true
                return true
            }
            R.id.sort_size_mode -> {
                binding.albumView.sortingMode = SortingMode.SIZE
                val settings = Settings(baseContext)
                settings.sortingMode = binding.albumView.sortingMode
                item.isChecked = true
                return true
            }
            else -> {
                // Template items are matched by id. The chosen template runs on the selected URIs
                // through MainProcessTask, so third-party callers get results back.
                templateMenuItems.firstOrNull {
                    it.first == item.itemId
                }?.let {
                    val bundle = Bundle()
                    bundle.putString("template", "load")
                    FirebaseAnalytics.getInstance(this).logEvent("main", bundle)
                    val settings = ProcessSettingsManager.getInstance(this).get(it.second)
                    MainProcessTask(this, settings).execute(binding.albumView.getSelectedUris())
                }
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Hooks up album selection callbacks, the two action buttons, pull-to-refresh and the
     * navigation drawer. Called once from onCreate.
     */
    private fun initUI() {
        binding.fab.hide()

        binding.albumView.listener = (object : AlbumView.OnSelectionChangeListener {
            override fun onFolderChanged(pathname: String?) {
                binding.textviewHeader.text = pathname ?: "Album"
            }

            override fun onSelectionChanged(count: Int, total: Int) {
                // The title shows the selection as count/total, for example "3/12", and is blank
                // with nothing selected.
                supportActionBar?.title = if (count == 0) "" else "$count/$total"
                if (count == 0) {
                    binding.fab.hide()
                    hideFabEdit()
                } else {
                    binding.fab.show()
                    // Edit opens a single image, so its button appears only when exactly one item
                    // is selected.
                    if (count == 1) {
                        showFabEdit()
                    } else {
                        hideFabEdit()
                    }
                }
                // Rebuilding the menu re-runs onPrepareOptionsMenu, which switches groups for the
                // new selection.
                invalidateOptionsMenu()
            }

        })
        binding.swipeRefresh.setOnRefreshListener {
            binding.albumView.refresh()
            // Refresh is triggered synchronously and the spinner is cleared at once, without
            // waiting for a reload.
            binding.swipeRefresh.isRefreshing = false
        }
        binding.fab.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("source", "gallery")
            FirebaseAnalytics.getInstance(this).logEvent("main", bundle)
            val list = binding.albumView.selectedItems
            if (list.size > 0) {
                // Without pro, only the first 10 selected items are passed on. For example, 25
                // selected send items 0 to 9.
                if (list.size > 10 && !Config.isPro) {
                    startActivityForResult(Intent(this, ResizeActivity::class.java).apply {
                        putExtra(ResizeActivity.THIRD_PARTY_INTENT, mIsThirdPartyIntent)
                        putExtra(ResizeActivity.IMAGE_LIST, ArrayList(list.subList(0, 10)))
                    }, RESIZE_ACTIVITY_REQUEST_CODE)
                } else {
                    startActivityForResult(Intent(this, ResizeActivity::class.java).apply {
                        putExtra(ResizeActivity.THIRD_PARTY_INTENT, mIsThirdPartyIntent)
                        putExtra(ResizeActivity.IMAGE_LIST, list)
                    }, RESIZE_ACTIVITY_REQUEST_CODE)
                }
            }
        }
        binding.fabEdit.setOnClickListener {
            if (binding.albumView.selectedItems.isNotEmpty()) {
                startActivity(Intent(this, ImageActivity::class.java).apply {
                    putExtra(ImageActivity.IMAGE_FILENAME, binding.albumView.selectedItems.first())
                })
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.baseline_menu_24)

        // Each folder entry persists its folder mode before openFolder, which reads the mode back
        // from Settings. The action name is then logged.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            binding.drawerLayout.closeDrawers()

            var action = ""
            when (menuItem.itemId) {
                R.id.drawer_menu_sdcard -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.SDCARD
                    openFolder()
                    action = "sdcard"
                }
                R.id.drawer_menu_photos -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.PHOTOS
                    openFolder()
                    action = "photos"
                }
                R.id.drawer_menu_dcim -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.DCIM
                    openFolder()
                    action = "DCIM"
                }
                R.id.drawer_menu_allphotos -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.ALLPHOTOS
                    openFolder()
                    action = "album"
                }
                R.id.drawer_menu_downloads -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.DOWNLOADS
                    openFolder()
                    action = "downloads"
                }
                R.id.drawer_menu_storage -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.STORAGE
                    openFolder()
                    action = "storage"
                }
                R.id.drawer_menu_output -> {
                    Settings(baseContext).folderMode = Settings.FOLDER_MODE.OUTPUT
                    openFolder()
                    action = "output"
                }
                R.id.drawer_menu_settings -> {
                    // The settings entry opens preferences and leaves action unchanged, so that
                    // value is what gets logged.
                    startActivity<PreferencesActivity>()
                }
            }

            val bundle = Bundle()
            bundle.putString("drawer", action)
            FirebaseAnalytics.getInstance(this).logEvent("main", bundle)

            true
        }
    }

    private fun showFabEdit() {
        binding.fabEdit.show()
        // The edit button slides up by fab_translation so it sits above the main button.
        // hideFabEdit slides it back first.
        binding.fabEdit.animate().translationY(-resources.getDimension(R.dimen.fab_translation))
    }

    private fun hideFabEdit() {
        binding.fabEdit.animate().translationY(0f)
        binding.fabEdit.hide()
    }

    /**
     * Reads the first shared image's size for the dialog. If there are no URIs or the info cannot
     * be read, nothing is shown.
     */
    fun showCustomDialog() {
        if (sentUris.isNotEmpty()) {
            val info = ImageUtils.getInfo(this, sentUris.first())
            info?.let {
                SizeDialog(this).show(it.width, it.height) {
                    // The dialog's chosen option converts the original width and height to the
                    // output size. That size becomes a single JPEG resize applied to every shared
                    // URI.
                    val size = it.getOutputSize(info.width, info.height, false)
                    val settings = ProcessSettings()
                    settings.output.format = OutputFormat.JPEG
                    settings.array.add(ResizeSettings(this).also { it.size = "${size.first}x${size.second}" })
                    MainProcessTask(this, settings).execute(sentUris)
                }
            }
        }
    }

    private fun isPickImageIntent(intent: Intent): Boolean {
        // A pick counts as an image pick when the data is a MediaStore images URI or the type is
        // an image type.
        return isPickIntent(intent) && (hasImageContentData(intent) || isImageType(intent))
    }

    private fun isPickVideoIntent(intent: Intent): Boolean {
        return isPickIntent(intent) && (hasVideoContentData(intent) || isVideoType(intent))
    }

    private fun isPickIntent(intent: Intent): Boolean {
        return intent.action == Intent.ACTION_PICK
    }

    private fun isViewIntent(intent: Intent): Boolean {
        return Intent.ACTION_VIEW == intent.action || Intent.ACTION_SEND == intent.action || Intent.ACTION_SEND_MULTIPLE == intent.action
    }

    private fun isGetContentIntent(intent: Intent): Boolean {
        // A get-content request without a type is never treated as image or any-content.
        return intent.action == Intent.ACTION_GET_CONTENT && intent.type != null
    }

    private fun isGetImageContentIntent(intent: Intent): Boolean {
        // Accepts any "image/" type or the image directory type. A missing type gives false
        // through the elvis.
        return isGetContentIntent(intent) && (intent.type?.startsWith("image/") ?: false || intent.type == "vnd.android.cursor.dir/image")
    }

    private fun isGetVideoContentIntent(intent: Intent): Boolean {
        return isGetContentIntent(intent) && (intent.type?.startsWith("video/") ?: false || intent.type == "vnd.android.cursor.dir/video")
    }

    private fun isGetAnyContentIntent(intent: Intent): Boolean {
        return isGetContentIntent(intent) && intent.type == "*/*"
    }

    private fun isSetWallpaperIntent(intent: Intent?): Boolean {
        return intent?.action == Intent.ACTION_SET_WALLPAPER
    }

    private fun hasImageContentData(intent: Intent): Boolean {
        return intent.data == MediaStore.Images.Media.EXTERNAL_CONTENT_URI || intent.data == MediaStore.Images.Media.INTERNAL_CONTENT_URI
    }

    private fun hasVideoContentData(intent: Intent): Boolean {
        return intent.data == MediaStore.Video.Media.EXTERNAL_CONTENT_URI || intent.data == MediaStore.Video.Media.INTERNAL_CONTENT_URI
    }

    private fun isImageType(intent: Intent): Boolean {
        // True for any "image/" type, or for the image directory type.
        return intent.type != null && intent.type!!.startsWith("image/") || intent.type == "vnd.android.cursor.dir/image"
    }

    private fun isVideoType(intent: Intent): Boolean {
        return intent.type != null && intent.type!!.startsWith("video/") || intent.type == "vnd.android.cursor.dir/video"
    }

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState.
     */
    companion object {
        const val SORTING_MODE = "sortingMode"
        const val SORTING_ORDER = "sortingOrder"
        const val GRID_MODE = "gridMode"
        const val CURRENT_FOLDER = "currentFolder"
    }
    
    /**
     * Confirmation dialog. The message travels in the arguments bundle, and the accept action is
     * kept in a field.
     */
    class ConfirmDeleteDialog : DialogFragment() {
	    /**
	     * Called from the OK button before the dialog is dismissed. Cancel never calls it.
	     */
	    var onAccept: (() -> Unit)? = null
	    
	    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
	        return AlertDialog.Builder(activity)
	                .setMessage(requireArguments().getString(ARG_MESSAGE))
	                .setPositiveButton(android.R.string.ok) { dialog, _ ->
	                    onAccept?.invoke()
	                    dialog.dismiss()
	                }
	                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
	                    dialog.cancel()
	                }.create()
	    }
	
	    companion object {
	        private const val ARG_MESSAGE = "message"
	
	        /**
	         * Stores the message under ARG_MESSAGE, where onCreateDialog reads it with
	         * requireArguments, and attaches the callback.
	         */
	        fun newInstance(message: String, onAccept: (() -> Unit)?): ConfirmDeleteDialog {
	            val dialog = ConfirmDeleteDialog()
	            val args = Bundle()
	            args.putString(ARG_MESSAGE, message)
	            dialog.arguments = args
	            dialog.onAccept = onAccept
	            return dialog
	        }
	    }
    }
    
    /**
     * Fragment tag used when showing ConfirmDeleteDialog.
     */
    private val FRAGMENT_DIALOG = "dialog"
    
    /**
     * Inner class so that its completion callback can read the caller's intent flags and start
     * activities. The callback receives outs, the output paths.
     */
    inner class MainProcessTask(
        activity: Activity, settings: ProcessSettings,
        imageID: Long = 0L,
        saveResult: Boolean = true
    ) : BaseProcessTask(activity, settings, imageID, saveResult, {outs ->
        if (mIsThirdPartyIntent) {
            val data = Intent()
            // With multiple picking, every output becomes a ClipData item and the first one seeds
            // the clip. If outs is empty, removeAt(0) throws, the toast shows, and RESULT_CANCELED
            // is returned with no clip.
            if (mAllowPickingMultiple) {
                try {
                    // Each output path is turned into a shareable content URI before being
                    // wrapped.
                    val uris = ArrayList(outs.map {
                        // The application id passed here, with ".provider" added, must match the
                        // file provider's authority, or the caller cannot open the URIs.
                        this@MainActivity.getFilePublicUri(File(it), "com.pellevan.xnconvert")
                    })
                    val clipData = ClipData("Attachment", arrayOf("image/*"), ClipData.Item(uris.removeAt(0)))
                    uris.forEach {
                        clipData.addItem(ClipData.Item(it))
                    }
                    data.clipData = clipData
                } catch (e: Exception) {
                    Toast.makeText(activity, "Problem to return files!", Toast.LENGTH_SHORT).show()
                }
            } else {
                val path = outs.firstOrNull()
                // Only the first output is returned, with the MIME type of its path. A failed
                // input has an empty path and gives no data.
                if (!path.isNullOrEmpty())
                    data.setDataAndTypeAndNormalize(this@MainActivity.getFilePublicUri(File(path), "com.pellevan.xnconvert"), path.getMimeType())
            }
            // The read grant lets the calling app open the returned content URIs.
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // With no file to return, the caller gets RESULT_CANCELED.
            activity.setResult(
                if (data.data == null && data.clipData == null) AppCompatActivity.RESULT_CANCELED else AppCompatActivity.RESULT_OK,
                data
            )
            // The activity finishes after setting the result, in both the success and cancel
            // cases.
            activity.finish()
        } else {
            // For in-app use, the output paths go to ResultActivity for display.
            val intent = Intent(activity, ResultActivity::class.java)
            intent.putStringArrayListExtra(ResultActivity.IMAGE_LIST, outs)
            startActivity(intent)
        }
    })
}
