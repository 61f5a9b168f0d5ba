/*
 * Shows images in a RecyclerView from one of three sources: the device's MediaStore image
 * collection (album mode), a directory listing with subfolders and a ".." entry (folder mode), or
 * an explicit list of paths, with currentFolder null in the first and last. Each open call clears
 * the selection and fills mOrgFilesList, plus mFolderList for folders. sort() then filters and
 * orders that list into itemsList; in album and list mode it passes first through mFilesList and
 * groupItems, which adds date, path, type or extension headers. The inner ImageAdapter binds
 * itemsList in grid or list layout, keeps the selection as filenames and reports selection counts
 * and folder changes to the listener. The path of an image open in the full screen viewer is saved
 * with the view state, and the viewer is reopened on restore.
 */
package com.pellevan.xnconvert.views

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.stfalcon.imageviewer.StfalconImageViewer
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.extensions.getFilenameExtension
import com.pellevan.xnconvert.extensions.loadJpg
import com.pellevan.xnconvert.extensions.loadPng
import com.pellevan.xnconvert.extensions.loadTif
import com.pellevan.xnconvert.extensions.areDigitsOnly
import com.pellevan.xnconvert.extensions.scanPathsRecursively
import com.pellevan.xnconvert.extensions.sharePathsIntent
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.helpers.TYPE_ALL
import com.pellevan.xnconvert.helpers.TYPE_GIF
import com.pellevan.xnconvert.helpers.TYPE_JPEG
import com.pellevan.xnconvert.helpers.TYPE_PNG
import com.pellevan.xnconvert.helpers.TYPE_RAW
import com.pellevan.xnconvert.helpers.TYPE_TIFF
import com.pellevan.xnconvert.helpers.TYPE_WEBP
import com.pellevan.xnconvert.helpers.gifExtensions
import com.pellevan.xnconvert.helpers.jpegExtensions
import com.pellevan.xnconvert.helpers.photoExtensions
import com.pellevan.xnconvert.helpers.pngExtensions
import com.pellevan.xnconvert.helpers.rawExtensions
import com.pellevan.xnconvert.helpers.tiffExtensions
import com.pellevan.xnconvert.helpers.webpExtensions
import com.pellevan.xnconvert.helpers.isPiePlus
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import com.pellevan.xnconvert.items.Item
import com.pellevan.xnconvert.items.ItemComparators
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.utils.FileUtils
import com.pellevan.xnconvert.utils.ImageUtils
import java.io.File
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import jp.wasabeef.recyclerview.animators.LandingAnimator
import org.jetbrains.anko.runOnUiThread

class AlbumView : RecyclerView {

    /**
     * Gets onFolderChanged after a folder, album or list is opened (null outside folder mode) and
     * onSelectionChanged(count, total) after selection changes. The total is mOrgFilesList.size in
     * most callers but mFilesList.size in openAlbum and in refresh outside folder mode, so it may
     * count unfiltered or filtered items.
     */
    var listener: OnSelectionChangeListener? = null

    interface OnSelectionChangeListener {
        fun onSelectionChanged(count: Int, total: Int)
        fun onFolderChanged(pathname: String?)
    }

    /**
     * Subfolders of the current folder plus the ".." entry. It is filled only in folder mode and
     * always sorted by name, ascending, whatever sortingMode says.
     */
    private var mFolderList = ArrayList<Item>()
    /**
     * Album and list mode only: the filtered and sorted files from which groupItems builds
     * itemsList.
     */
    private var mFilesList = ArrayList<Item>()
    /**
     * Unfiltered items loaded by the last open call. sort() reads from it, and selected filenames
     * are resolved against it.
     */
    private var mOrgFilesList = ArrayList<Item>()
    private var mAdapter = ImageAdapter()
    var currentFolder: String? = null
        private set
    /**
     * Root of the last top-level openFolder call. up() stops here, and the ".." entry is added
     * only in folders below it.
     */
    private var baseFolder = ""

    /**
     * This setter and the four that follow call sort() at once, so assigning several of them in a
     * row re-sorts once per assignment.
     */
    var sortingMode = SortingMode.NAME
        set(value) {
            field = value
            sort()
        }

    var sortingOrder = SortingOrder.ASCENDING
        set(value) {
            field = value
            sort()
        }

    /**
     * Bit mask of file types to show, tested in checkFilter: 0x08 raw, 0x04 GIF, 0x10 PNG, 0x20
     * JPEG, 0x40 WebP, 0x80 TIFF. The default TYPE_ALL (255) has every bit set, so no type is hidden.
     */
    var filter: Int = TYPE_ALL
        set(value) {
            field = value
            sort()
        }

    var groupBy = GroupItem.GROUPBY_NONE
        set(value) {
            field = value
            sort()
        }

    var groupOrder = GroupOrder.GROUPORDER_DESCENDING
        set(value) {
            field = value
            sort()
        }

    var gridMode = true
        set(value) {
            // The property initializer does not run this setter; init sets gridMode = true so that
            // a layout manager and the adapter are installed at construction.
            if (value) {
                mAdapter.gridMode = true
                // The span count comes from columnCount, without the 1..15 check its setter
                // applies.
                layoutManager = GridLayoutManager(context, columnCount)

                val gridLayoutManager = layoutManager as GridLayoutManager
                // Headers take every span, so each group header sits on a row of its own. With 3
                // columns, a header returns 3 and a thumbnail returns 1.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (mAdapter.isHeader(position)) {
                            // Make an item span maximum amount of spaces.
                            (layoutManager as GridLayoutManager).spanCount
                        } else {
                            1
                        }
                    }
                }
            } else {
                mAdapter.gridMode = false
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            field = value
            // The adapter is set after the layout manager. mAdapter.gridMode, set above, decides
            // which item layout onCreateViewHolder inflates.
            adapter = mAdapter
            setHasFixedSize(true)
            itemAnimator = LandingAnimator(OvershootInterpolator(1f))
        }

    var showName = true
        set(value) {
            field = value
            // Rebinding makes setThumbnail apply the new value to label1 and layout_label.
            adapter?.notifyDataSetChanged()
        }

    var columnCount = 3
        set(value) {
            // A value outside 1..15 is still stored but not applied to the span count. In list
            // mode the value is only stored; it becomes the span count the next time gridMode is
            // set to true.
            field = value
            if (gridMode) {
                if (value in 1..15) {
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    gridLayoutManager.spanCount = value
                }
                adapter?.notifyDataSetChanged()
            }
        }

    var hideFolder = ""
        set(value) {
            // Path prefix that openAlbum tests against each item's pathname plus a separator.
            field = value

            // Check for trailing '/' and add if necessary.
            if (field.length > 2 && !field.endsWith('/')) {
                field += "/"
            }
        }

    fun refresh() {
        // Clears the selection, reloads the current source and reports a total with no selection.
        // In list mode (open(list)) currentFolder is null as well, so refresh reloads the
        // MediaStore album instead of the list.
        mAdapter.resetSelectedItems()

        currentFolder?.apply {
            // Passes isSubFolder false only at the base folder, where baseFolder is reassigned the
            // same path, so the base is kept either way.
            openFolder(this, currentFolder != baseFolder)
        } ?: openAlbum()

        // Folder mode reports the unfiltered count, other modes the filtered one. openFolder and
        // openAlbum have already sent their own onSelectionChanged, so the listener hears twice.
        listener?.onSelectionChanged(0, (if (isFolder()) mOrgFilesList else mFilesList).size)
    }

    fun isFolder(): Boolean {
        return currentFolder != null
    }

    /**
     * Returns false in album or list mode, at the base folder, or when parentFolder yields "".
     * Otherwise it opens the parent, e.g. "/a/b/c" opens "/a/b".
     */
    fun up(): Boolean {

        currentFolder?.let { folder ->
            if (folder != baseFolder) {
                return parentFolder(folder).let {
                    if (it.isNotEmpty()) {
                        // When the parent is the base, isSubFolder is false and baseFolder is set
                        // to the same path again, so no ".." entry is added there.
                        openFolder(it, it != baseFolder)
                        return true
                    } else {
                        return false
                    }
                }
            }
        }

        return false
    }

    fun deleteSelectedFiles() {
        // Collects only files that were actually deleted, so only those are handed to the media
        // scan.
        val pathsList = ArrayList<String>()

        try {
            // Selected filenames come back as file URIs and are turned into File objects again. An
            // exception ends the loop, but files deleted before it are still scanned below.
            for (uri in getSelectedUris()) {
                val file = File(uri.path!!)

                if (FileUtils.deleteFile(context, file)) {
                    pathsList.add(file.absolutePath)
                }
            }
        } catch (e: Exception) {
            Log.d("Xn", e.message ?: "")
        }

        // When the scan reports back, the refresh is posted to the UI thread from a new thread,
        // which clears the selection and reloads the view.
        context.scanPathsRecursively(pathsList) {
            Thread({
                context.runOnUiThread { refresh() }
            }).start()
        }
    }

    fun shareFiles(activity: Activity) {
        // Shares every file of the displayed list, in display order. The last argument is 0 when
        // Config.isPro and the mail_message string otherwise.
        activity.sharePathsIntent(getFiles(), "com.pellevan.xnconvert",
            if (Config.isPro) 0 else R.string.mail_message)
    }

    fun shareSelectedFiles(activity: Activity) {
        // Shares only selected files still present in mOrgFilesList, and always passes
        // mail_message.
        activity.sharePathsIntent(selectedItems, "com.pellevan.xnconvert", R.string.mail_message)
    }

    /**
     * Cuts at the last '/'. "/a/b" gives "/a" and "/a/b/" gives "/a/b"; "/a" (slash at index 0)
     * and "abc" (no slash) both give "".
     */
    fun parentFolder(pathname: String): String {
        val pos = pathname.lastIndexOf('/')
        if (pos > 0) {
            return pathname.substring(0, pos)
        }
        return ""
    }

    fun openFolder(folder: File, isSubFolder: Boolean = false) {
        // A top-level open makes this folder the new base, so up() cannot go above it.
        if (!isSubFolder) {
            baseFolder = folder.absolutePath
        }

        currentFolder = folder.absolutePath

        Log.d("Xn", "Open " + folder.absolutePath)

        // The selection is cleared without a notify; sort() below refreshes the whole adapter.
        mAdapter.mSelectedItems.clear()

        mOrgFilesList = ArrayList()
        mFolderList = ArrayList()

        // The ".." entry holds the parent path and is added before the listing, so it is part of
        // mFolderList and sorted with the subfolders.
        if (baseFolder != currentFolder) {
            mFolderList.add(Item("..", parentFolder(currentFolder!!)))
        }

        // The rest runs only for a directory. For a missing path or a plain file the state above
        // is already reset, but sort() and the listener are not called.
        if (folder.isDirectory) {

            // Each entry is compared with a dot plus the file's extension, ignoring case, so
            // "photo.PNG" is tested as ".PNG" against every entry.
            val supportedExtensions = photoExtensions + gifExtensions + pngExtensions + tiffExtensions +
                    jpegExtensions + webpExtensions + rawExtensions

            // listFiles() returns null when the directory cannot be read, and then nothing is
            // listed.
            folder.listFiles()?.forEach {
                if (it.isDirectory) {
                    mFolderList.add(Item(it))
                } else {
                    // Check for supported image types.
                    if (supportedExtensions.any { ext -> ext.equals("." + it.extension, true) }) {
                        mOrgFilesList.add(Item(it))
                    } else {
                        // Check for any heic files and include if it is supported by the device/OS.
                        it.extension.toLowerCase(Locale.ROOT).let { fileExt ->
                            if (fileExt == "heic") {
                                // photoExtensions already holds ".heic", so such files are listed above.
                                if (isPiePlus()) {
                                    mOrgFilesList.add(Item(it))
                                }
                            }
                        }
                    }
                }
            }

            // Order matters: itemsList is rebuilt and the adapter notified before the listener
            // hears of the new folder and its unfiltered file count.
            sort()
            listener?.onFolderChanged(currentFolder)
            listener?.onSelectionChanged(0, mOrgFilesList.size)
        }
    }

    fun openFolder(folderName: String, isSubFolder: Boolean = false) {
        openFolder(File(folderName), isSubFolder)
    }

    fun openStorage() {
        // Opens the external storage root as a new base folder.
        openFolder(Environment.getExternalStorageDirectory())
    }

    fun open(value: String) {
        // Opens the shared public directory of the given type (for example
        // Environment.DIRECTORY_PICTURES) as a new base folder.
        openFolder(Environment.getExternalStoragePublicDirectory(value))
    }

    fun open(list: ArrayList<String>) {
        // With currentFolder null, sort() takes the album branch, so filtering and grouping apply
        // to the given paths. No MediaStore query is made.
        currentFolder = null
        mAdapter.mSelectedItems.clear()
        mOrgFilesList = ArrayList()
        mFolderList = ArrayList()

        list.forEach {
            mOrgFilesList.add(Item(File(it)))
        }

        // Passing false skips the isImageOk check, so files given here are only type-filtered.
        sort(false)
        listener?.onFolderChanged(currentFolder)
        listener?.onSelectionChanged(0, mOrgFilesList.size)
    }

    fun openAlbum() {
        // Loads every external image row from MediaStore, newest added first. Rows under
        // hideFolder or not shown for the excluded folders are dropped before sort() filters by
        // type and isImageOk.
        val excludedFolders = Settings(context).excludedFolders

        currentFolder = null
        mAdapter.mSelectedItems.clear()
        mOrgFilesList = ArrayList()
        mFolderList = ArrayList()

        // isInEditMode is true in the IDE layout preview, where no content resolver query is made
        // and the list stays empty.
        if (!isInEditMode) {
            var cursor: Cursor? = null
            try {
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val columns = arrayOf(
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
                    MediaStore.Images.ImageColumns.SIZE
                )
                // The DATA column is deprecated, hence the suppression.
                @Suppress("Deprecation")
                cursor = context.contentResolver.query(
                    uri,
                    columns, null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )

                // A null cursor throws here and ends in the catch below with an empty list; a
                // failure partway keeps the rows read so far.
                while (cursor!!.moveToNext()) {
                    val item = Item(cursor)
                    if (hideFolder.isNotEmpty() && (item.pathname + File.separator).startsWith(hideFolder)) {
                        continue
                    }
                    if (item.isShown(excludedFolders)) {
                        mOrgFilesList.add(item)
                    }
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed in finally so it is released on both success and failure.
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
        }

        sort()
        listener?.onFolderChanged(null)
        // Reports the count after filtering, unlike the folder and list modes, which report
        // mOrgFilesList.size.
        listener?.onSelectionChanged(0, mFilesList.size)
    }

    fun checkFilter(item: Item): Boolean {
        // Each type flag the item has must have its bit set in filter, and the item must be an
        // image. With filter 0x30 (PNG and JPEG), a GIF fails because 0x30 and 0x04 is 0. An image
        // that is none of the six types passes under any filter.
        return (!item.isRaw || (filter and TYPE_RAW) != 0)
                && (!item.isGif || (filter and TYPE_GIF) != 0)
                && (!item.isPng || (filter and TYPE_PNG) != 0)
                && (!item.isJpeg || (filter and TYPE_JPEG) != 0)
                && (!item.isWebp || (filter and TYPE_WEBP) != 0)
                && (!item.isTiff || (filter and TYPE_TIFF) != 0)
                && item.isImage
    }

    /**
     * Rebuilds itemsList from mOrgFilesList and notifies the adapter. checkImage matters only
     * outside folder mode, where it also drops items that fail isImageOk.
     */
    fun sort(checkImage: Boolean = true) {
        if (currentFolder != null) {
            // Folders always use name order, ascending; the user's sorting settings affect only
            // files.
            Collections.sort(mFolderList, ItemComparators.getComparator(SortingMode.NAME, SortingOrder.ASCENDING))
            Collections.sort(mOrgFilesList, ItemComparators.getComparator(sortingMode, sortingOrder))

            itemsList = ArrayList()
            mOrgFilesList.forEach {
                // Hidden items are dropped in folder mode. Directories in mOrgFilesList skip the
                // type filter.
                if (!it.isHidden && (it.isDirectory || checkFilter(it))) {
                    itemsList.add(it)
                }
            }
            // Folders are inserted at index 0, so they always come before files.
            itemsList.addAll(0, mFolderList)
        } else {
            mFilesList = ArrayList()

            mOrgFilesList.forEach {
                if (checkFilter(it)) {
                    if (!checkImage || it.isImageOk) {
                        mFilesList.add(it)
                    }
                }
            }

            // Sorting happens before grouping, and groupItems appends items in this order, so each
            // group keeps the chosen sort.
            Collections.sort(mFilesList, ItemComparators.getComparator(sortingMode, sortingOrder))
            groupItems()
        }

        mAdapter.notifyDataSetChanged()
    }

    fun selectAll() {
        // Only images in the displayed itemsList are selected, so filtered-out files stay
        // unselected while the total counts all of mOrgFilesList.
        mAdapter.selectAll()
        listener?.onSelectionChanged(mAdapter.mSelectedItems.size, mOrgFilesList.size)
    }

    fun unselectAll() {
        // Clears the selection and rebinds every cell so the selection marks disappear.
        mAdapter.resetSelectedItems()
        listener?.onSelectionChanged(0, mOrgFilesList.size)
    }

    fun getFiles(): ArrayList<String> {
        // Returns the filenames of displayed files in display order. HeaderItem entries fail the
        // Item test and are skipped.
        val list = ArrayList<String>()

        itemsList.forEach {
            // Folders and the ".." entry of a folder listing are not files.
            if (it is Item && !it.isDirectory) {
                list.add(it.filename)
            }
        }

        return list
    }

    /**
     * Selected filenames that still exist in mOrgFilesList, in that list's order rather than
     * selection order.
     */
    val selectedItems: ArrayList<String> get() {
        return mAdapter.getSelectedItems()
    }

    /**
     * One file URI per selected filename, in selection order, with no check against the current
     * lists.
     */
    fun getSelectedUris() = mAdapter.getSelectedUris()

    fun currentItem(): Item? {
        return mAdapter.currentItem()
    }

    fun addColumn() {
        // Grows the grid by one column up to 15, so 15 stays 15. columnCount is not updated, so
        // the next gridMode = true goes back to columnCount columns.
        if (gridMode) {
            var spanCount = (layoutManager as GridLayoutManager).spanCount
            if (spanCount < 15)
                (layoutManager as GridLayoutManager).spanCount = ++spanCount

            adapter?.notifyDataSetChanged()
        }
    }

    fun delColumn() {
        // Shrinks the grid by one column down to 1. Like addColumn, it leaves columnCount as it
        // was.
        if (gridMode) {
            val spanCount = (layoutManager as GridLayoutManager).spanCount
            if (spanCount > 1)
                (layoutManager as GridLayoutManager).spanCount = spanCount - 1

            adapter?.notifyDataSetChanged()
        }
    }

    /*
     * Builds the displayed list, inserting a header before each group.
     */
    fun groupItems() {

        // Headers are built only in album and list mode with a grouping chosen; otherwise
        // itemsList is mFilesList as is.
        if (groupBy != GroupItem.GROUPBY_NONE && currentFolder == null) {

            /* Group the items per the grouping settings made by users. */
            val groupedFilesList = mutableMapOf<String, ArrayList<Item>>()
            mFilesList.forEach {

                // Items whose keys are equal share one group, and the key text becomes the header,
                // except for dates. GROUPBY_TYPE turns the numeric type into its decimal string,
                // and any other groupBy value puts every item under the key "".
                val key: String = when (groupBy) {
                    GroupItem.GROUPBY_PATH -> it.pathname
                    GroupItem.GROUPBY_DATE -> {
                        it.getDayStartTS(it.dateModified)
                    }
                    GroupItem.GROUPBY_TYPE -> "" + it.type
                    GroupItem.GROUPBY_EXT -> it.name.getFilenameExtension().toUpperCase(Locale.ROOT)
                    else -> ""
                }

                // A list is created the first time a key is seen. Items are then appended in
                // mFilesList order.
                if (!groupedFilesList.containsKey(key)) {
                    groupedFilesList[key] = ArrayList()
                }

                groupedFilesList[key]?.add(it)
            }

            // Sort the groups.
            val sortedMap = groupedFilesList.toSortedMap(if (groupOrder == GroupOrder.GROUPORDER_DESCENDING) compareByDescending<String> { it } else compareBy<String> { it })

            /*
             * Add the items to the list. Keys are used for headers when grouped.
             * Process today and yesterday
             */
            val today = formatDate(System.currentTimeMillis().toString())
            // Both labels are formatted dates, so they match calendar days rather than exact 24
            // hour spans. Yesterday is now minus 86,400,000 ms.
            val yesterday = formatDate((System.currentTimeMillis() - 86400000).toString())
            itemsList = ArrayList()
            for ((key, value) in sortedMap) {
                if (groupBy == GroupItem.GROUPBY_DATE) {
                    // Date keys are turned into a formatted day and then swapped for the today or
                    // yesterday string when they match.
                    itemsList.add(HeaderItem(getFinalDate(formatDate(key), today, yesterday)))
                } else {

                    // Path, type and extension keys are shown as they are; a "" key gives an empty
                    // header.
                    itemsList.add(HeaderItem(key))
                }
                itemsList.addAll(value)
            }

        } else {

            itemsList = ArrayList()
            itemsList.addAll(mFilesList)
        }
    }

    /* Returns the "today" or "yesterday" label when the date matches, otherwise the date itself.
     * @param date The formatted date to check
     * @param today Formatted date of today
     * @param yesterday Formatted date of yesterday*/
    private fun getFinalDate(date: String, today: String, yesterday: String): String {
        // Matches on exact formatted text, so the date must come from formatDate like the two
        // labels.
        return when (date) {
            today -> context.getString(R.string.today)

            yesterday -> context.getString(R.string.yesterday)

            else -> date
        }
    }

    /* Formats a millisecond timestamp as "dd MMM yyyy"; returns "" when it is not numeric.
     * @param timeStamp The timestamp to format*/
    private fun formatDate(timeStamp: String): String {
        if (timeStamp.areDigitsOnly()) {
            // The Calendar uses the default time zone, so the same timestamp can fall on a
            // different day on another device.
            val cal = Calendar.getInstance(Locale.ENGLISH)
            cal.timeInMillis = timeStamp.toLong()
            return DateFormat.format("dd MMM yyyy", cal).toString()
        }

        return ""
    }

    /**
     * Marker entry in itemsList. The adapter renders it with the header layout, and the span
     * lookup gives it a full row.
     */
    class HeaderItem(val text: String)

    /**
     * Mixed list of HeaderItem and Item that defines every adapter position. sort() and groupItems
     * replace it instead of editing it.
     */
    private var itemsList: ArrayList<Any> = ArrayList()
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private val ITEM_HEADER = 1
    private val ITEM_THUMBNAIL = 2

    override fun onSaveInstanceState(): Parcelable? {
        // The RecyclerView's own state is wrapped in a Bundle beside the fullscreen path, which is
        // stored only while the viewer is open.
        val bundle = Bundle()

        mFilenameInFullscreen?.let {
            bundle.putString(FULLSCREEN_KEY, it)
        }

        bundle.putParcelable(SUPERSTATE_KEY, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var passedState = state

        if (state is Bundle) {
            mFilenameInFullscreen = state.getString(FULLSCREEN_KEY)
            // Falls back to the bundle itself when no super state was stored under the key.
            passedState = state.getParcelable(SUPERSTATE_KEY) ?: state
        }

        super.onRestoreInstanceState(passedState)

        // Restore the full screen image viewer.
        mFilenameInFullscreen?.let {
            // Reopens the viewer for the saved path. It loads the path string directly, unlike the
            // long-click viewer, which loads item.uri with caching off.
            StfalconImageViewer.Builder<String>(context, listOf(it)) { view, image ->
                Glide.with(context).load(image).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Remember the shown image so the viewer can be restored.
                        mFilenameInFullscreen = image
                        return false
                    }
                }).into(view)
            }.allowSwipeToDismiss(true)
                .withDismissListener {
                    // Dismissing clears the path so a later save does not reopen the viewer.
                    mFilenameInFullscreen = null
                }.show()
        }
    }

    /**
     * Path of the image in the open full screen viewer: set when the image loads, cleared on
     * dismiss, and saved in onSaveInstanceState.
     */
    internal var mFilenameInFullscreen: String? = null

    init {
        // Runs the gridMode setter, which installs the grid layout manager, the span lookup, the
        // adapter and the item animator. mAdapter, columnCount and itemsList are declared above,
        // so they are initialized before this runs.
        gridMode = true

        // Attach the fast scroller.
        setNestedScrollingEnabled(false)
        val resources = this.context.resources
        FastScroller(
            this,
            (resources.getDrawable(R.drawable.thumb_drawable) as StateListDrawable),
            resources.getDrawable(R.drawable.line_drawable),
            (resources.getDrawable(R.drawable.thumb_drawable) as StateListDrawable),
            resources.getDrawable(R.drawable.line_drawable),
            resources.getDimensionPixelSize(R.dimen.fastscroll_default_thickness) * 2,
            resources.getDimensionPixelSize(R.dimen.fastscroll_minimum_range),
            resources.getDimensionPixelOffset(R.dimen.fastscroll_margin)
        )
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle)

    companion object {
        // Tag for the adapter's log calls. The two keys below name the entries in the saved state
        // Bundle.
        val TAG: String = "AlbumView"
        private const val FULLSCREEN_KEY = "fullscreen"
        private const val SUPERSTATE_KEY = "superState"
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inner class, so it reads the view's itemsList and mOrgFilesList directly. The selection is
     * kept as filenames, so re-sorting or regrouping does not lose it.
     */
    inner class ImageAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Selected filenames in the order they were picked; selectAll, resetSelectedItems and each
         * open call clear it.
         */
        val mSelectedItems = ArrayList<String>()
        private val mScreenWidth: Int
        var gridMode = true

        /**
         * The view's context must be an AppCompatActivity; any other context fails this cast while
         * the view is being constructed. The screen width is read once and sizes the grid
         * thumbnails.
         */
        init {
            val metrics = DisplayMetrics()
            (context as AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)
            mScreenWidth = metrics.widthPixels
        }

        /**
         * For each item of mOrgFilesList, checks the selection for its filename, so the result
         * follows mOrgFilesList order and leaves out names no longer present.
         */
        fun getSelectedItems(): ArrayList<String> {
            val list = ArrayList<String>()

            mOrgFilesList.forEach {
                for (filename in mSelectedItems) {
                    if (filename == it.filename) {
                        list.add(filename)
                        break
                    }
                }
            }

            return list
        }

        /**
         * Each entry is treated as a file path and turned into a file URI.
         */
        fun getSelectedUris(): List<Uri> {
            val list = ArrayList<Uri>()

            mSelectedItems.forEach {
                val uri = Uri.fromFile(File(it))
                list.add(uri)
            }

            return list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Header rows get the header layout in either mode; thumbnails get the grid or list
            // layout according to gridMode when the holder is created.
            val view = LayoutInflater.from(this@AlbumView.context).inflate(when (viewType) {
                ITEM_HEADER -> R.layout.album_header_item
                else -> if (gridMode) R.layout.album_grid_item else R.layout.album_list_item
            }, parent, false)

            return ViewHolder(view);
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            if (itemsList[position] is HeaderItem) {
                // The holder's layoutPosition is passed on and captured by the click handler for
                // notifyItemChanged.
                setHeader(
                    viewHolder.itemView,
                    itemsList[position] as HeaderItem,
                    viewHolder.layoutPosition
                )
            } else {
                setThumbnail(
                    viewHolder.itemView,
                    itemsList[position] as Item,
                    viewHolder.layoutPosition
                )
            }
        }

        override fun getItemCount(): Int {
            return itemsList.size
        }

        override fun getItemViewType(position: Int): Int {
            return when (itemsList[position]) {
                is HeaderItem -> ITEM_HEADER
                else -> ITEM_THUMBNAIL
            }
        }

        /*
         * Check specified position is Thumbnail Header or Item.
         */
        fun isHeader(position: Int): Boolean {
            // Used by the span lookup to give headers a full row.
            return getItemViewType(position) == ITEM_HEADER
        }

        fun selectAll() {
            // Cleared first so no filename is added twice. Headers are skipped by the Item test,
            // and items that are not images by isImage.
            mSelectedItems.clear()

            itemsList.forEach {
                if (it is Item && it.isImage) {
                    mSelectedItems.add(it.filename)
                }
            }

            notifyDataSetChanged()
        }

        fun resetSelectedItems() {
            mSelectedItems.clear()
            notifyDataSetChanged()
        }

        fun currentItem(): Item? {
            // Returns null when nothing is selected, or when the first selection is not in
            // mOrgFilesList.
            if (mAdapter.getSelectedItems().size == 0) {
                return null
            }

            mOrgFilesList.forEach {
                if (mSelectedItems.first() == it.filename) {
                    return it
                }
            }

            return null
        }

        /*
         * Method responsible for handling call to Thumbnail header.
         */
        private fun setHeader(itemView: View, item: HeaderItem, pos: Int) {
            // Only the header text is bound; the position is not used.
            itemView.findViewById<TextView>(R.id.text_header).text = item.text
        }

        /*
         * Method responsible for handling call to Thumbnail Item.
         */
        private fun setThumbnail(itemView: View, item: Item, pos: Int) {

            // Long click opens the image in the full screen viewer.
            if (!item.isDirectory) {
                // Set only for files. The viewer shows this one image.
                itemView.setOnLongClickListener {
                    // Caching is off so the viewer decodes the current file content.
                    val options: RequestOptions =
                        RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)


                    // The list holds the file's path, and the loader loads item.uri. The image
                    // string is used only to record mFilenameInFullscreen.
                    StfalconImageViewer.Builder<String>(
                        context,
                        listOf(item.uri.path!!)
                    ) { view, image ->
                        Glide.with(context)
                            .load(item.uri)
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    // Remember the shown image so the viewer can be restored.
                                    mFilenameInFullscreen = image
                                    return false
                                }
                            })
                            .into(view)
                    }.allowSwipeToDismiss(true)
                        .withDismissListener {
                            mFilenameInFullscreen = null
                        }.show()
                    // Returning true consumes the long press so it does not also count as a click.
                    return@setOnLongClickListener true
                }
            }

            // Click event.
            itemView.setOnClickListener {

                // Load the new directory or select/deselect current selection.
                Log.d(TAG, "Click : " + pos)
                // A directory opens as a subfolder, keeping the current base. Files toggle their
                // selection instead.
                if (item.isDirectory) {
                    openFolder(item.uri.path!!, true)
                } else {
                    if (mSelectedItems.contains(item.filename)) {
                        mSelectedItems.remove(item.filename)
                        Log.d(TAG, "REMOVE: " + pos)
                    } else {
                        mSelectedItems.add(item.filename)
                        Log.d(TAG, "ADD: " + pos)
                    }

                    // Only this cell is rebound, using the position captured at bind time.
                    mAdapter.notifyItemChanged(pos)

                    // The total sent is the unfiltered mOrgFilesList size in every mode.
                    listener?.onSelectionChanged(mSelectedItems.size, mOrgFilesList.size)
                }
            }

            // Show the selection marks for selected items.
            itemView.findViewById<View>(R.id.select).visibility =
                if (mSelectedItems.contains(item.filename)) View.VISIBLE else View.GONE

            itemView.findViewById<View>(R.id.select_image).visibility =
                if (mSelectedItems.contains(item.filename)) View.VISIBLE else View.GONE

            if (item.filename != null) {
                // A width of 0 means the size is unknown. The size is read once here during
                // binding and stored on the item for later binds.
                if (item.width == 0) {
                    // Read the dimensions when they are unknown.
                    ImageUtils.getInfo(context, item.uri)?.let {
                        item.width = it.width
                        item.height = it.height
                    }
                }

                // Set the height/width of thumbnail to square equal to space size.
                val gridSpaceCount = if (gridMode) (this@AlbumView.layoutManager as GridLayoutManager).spanCount else 1
                // Grid cells are the screen width divided by the span count; for example, 1080 px
                // over 3 columns gives 360 px.
                val width = mScreenWidth / gridSpaceCount
                val height = if (item.width == 0) width else width * item.height / item.width

                Log.d(TAG, "Load $width $height")
                // Load thumbnails using screen size.
                val layoutParams = StaggeredGridLayoutManager.LayoutParams(width, width)

                // Apply the height/width to the listed thumbnail.
                if (gridMode)
                    itemView.findViewById<ViewGroup>(R.id.item)
                        .layoutParams = layoutParams

                itemView.findViewById<View>(R.id.orientation).visibility =
                    if (item.isDirectory) View.GONE else View.VISIBLE

                // In grid mode a folder shows image_folder instead of image; in list mode the
                // image view shows the folder icon.
                itemView.findViewById<View>(R.id.image).visibility =
                    if (item.isDirectory && gridMode) View.GONE else View.VISIBLE

                // Grid mode.
                if (gridMode) {
                    itemView.findViewById<View>(R.id.image_folder).visibility =
                        if (item.isDirectory) {
                            View.VISIBLE
                        } else View.GONE
                }

                itemView.findViewById<ImageView>(R.id.orientation)
                    .setImageResource(if (item.isPortrait) R.drawable.orient_portrait else R.drawable.orient_landscape)

                // Grid/list mode.
                itemView.findViewById<TextView>(R.id.label1).text = item.name
                // label1 follows showName here; the grid folder branch below may hide it again.
                itemView.findViewById<View>(R.id.label1).visibility =
                    if (showName) View.VISIBLE else View.GONE

                // Grid mode.
                itemView.findViewById<View>(R.id.label4).visibility =
                    if (gridMode && item.isDirectory) View.VISIBLE else View.GONE

                // List mode.
                if (!gridMode) {
                    itemView.findViewById<TextView>(R.id.label2).text =
                        item.dateAsString(context)
                    // When the size is known, label3 reads like "4000 x 3000, " followed by the
                    // file size; otherwise it shows only the file size.
                    if (item.width != 0)
                        itemView.findViewById<TextView>(R.id.label3).text =
                            item.width.toString() + " x " + item.height + ", " + item.fileSizeAsString()
                    else
                        itemView.findViewById<TextView>(R.id.label3).text =
                            item.fileSizeAsString()
                } else {

                    // Grid mode.
                    // Directory and Grid mode label text override.
                    if (item.isDirectory && gridMode) {
                        itemView.findViewById<TextView>(R.id.label4).text = item.name
                        itemView.findViewById<TextView>(R.id.label1).visibility = View.GONE
                    }
                    // In grid mode label2 holds the dimensions, but its visibility below still
                    // depends on dateModified.
                    itemView.findViewById<TextView>(R.id.label2).text = item.width.toString() + " x " + item.height
                    itemView.findViewById<TextView>(R.id.label3).text = item.fileSizeAsString()
                }

                // label2 is hidden when dateModified is 0 in both modes, and label3 for every
                // directory.
                itemView.findViewById<View>(R.id.label2).visibility =
                    if (item.dateModified == 0L) View.GONE else View.VISIBLE
                itemView.findViewById<View>(R.id.label3).visibility =
                    if (item.isDirectory) View.GONE else View.VISIBLE
                // The progress view is hidden on every bind.
                itemView.findViewById<View>(R.id.progress_view)!!.visibility = View.GONE

                // Folders get a centered static icon instead of a loaded thumbnail; in grid mode
                // their label block is hidden.
                if (item.isDirectory) {
                    itemView.findViewById<ImageView>(R.id.image)
                        .setImageResource(R.drawable.baseline_folder_white_48)
                    itemView.findViewById<ImageView>(R.id.image).scaleType =
                        ImageView.ScaleType.CENTER

                    if (gridMode) {
                        itemView.findViewById<View>(R.id.layout_label).visibility = View.GONE
                    }
                } else {
                    // A 1x1 bitmap replaces the recycled cell's previous picture until the loader
                    // fills the view.
                    itemView.findViewById<ImageView>(R.id.image)
                        .setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565))
                    itemView.findViewById<ImageView>(R.id.image).scaleType =
                        ImageView.ScaleType.CENTER_CROP

                    if (gridMode && showName) {
                        itemView.findViewById<View>(R.id.layout_label).visibility = View.VISIBLE
                    }

                    // TIFF and PNG have their own loaders. Every other type, including GIF, WebP
                    // and raw, goes through loadJpg.
                    if (item.isTiff) {
                        context.loadTif(
                            item.uri,
                            item.signature,
                            itemView.findViewById(R.id.image),
                            true
                        )
                    } else if (item.isPng) {
                        context.loadPng(
                            item.uri,
                            item.signature,
                            itemView.findViewById(R.id.image),
                            true
                        )
                    } else {
                        context.loadJpg(
                            item.uri,
                            item.signature,
                            itemView.findViewById(R.id.image),
                            true
                        )
                    }
                }
            }
        }
    } // class ImageAdapter

}
