/*
 * Drives MainActivity, the album browser, under Robolectric over a Pictures folder holding three
 * dated images and two non-image files. The tests check which names the album shows, the header,
 * the action bar title, and what Settings keeps for the next start. Helpers lay the album out at a
 * fixed size before reading its children, tap rows by their first label, and fire toolbar and
 * drawer entries by id, then advance the main looper so posted work lands. Several tests start a
 * second launcher to prove that sort, filter, grid and folder choices were stored and not only
 * applied.
 */
package com.pellevan.xnconvert.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.helpers.SettingsHelper
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.Item
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.views.AlbumView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Taken once per test instance, and each test gets a new instance.
     */
    private val pictures = Host.pictures()

    /** The settings singleton outlives a test in the host's class loader: give it this test's app. */
    @Before
    fun freshSettings() = Host.fresh()

    /** a.jpg newest, then b.png, then c.jpg, a text file and a file with no extension in Pictures; then the program's start. */
    private fun start(): MainActivity {
        // The modified times order the images a, b, c from newest to oldest, which is the default
        // order shown.
        Host.image(pictures, "a.jpg", 40, 30, modified = 3_000_000)
        Host.image(pictures, "b.png", 30, 40, modified = 2_000_000)
        Host.image(pictures, "c.jpg", 20, 20, modified = 1_000_000)
        // Neither non-image file ever appears: every list asserted below holds only images and
        // folders.
        File(pictures, "notes.txt").writeText("not an image")
        File(pictures, "README").writeText("no extension")
        Host.prepare()
        return Host.startLauncher().get() as MainActivity
    }

    private fun MainActivity.album() = findViewById<AlbumView>(R.id.album_view)

    /** The first label of each item, or the header's text. */
    private fun MainActivity.shown(): List<String> {
        val list = album()
        // A layout 1080 wide and 20000 tall gives every item a child view, so the list is complete
        // and not only the first screen.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        // Rows expose label1; a group header has none and is read as a TextView itself.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it.findViewById<TextView>(R.id.label1) ?: it as TextView).text.toString() }
    }

    private fun MainActivity.tap(name: String, long: Boolean = false) {
        // Lays out first so the target child exists; the null-safe match skips headers.
        shown()
        val view = (0 until album().childCount).map { album().getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label1)?.text == name }
        if (long) view.performLongClick() else view.performClick()
        later()
    }

    private fun MainActivity.menu(id: Int) {
        // Settles before and after, so earlier taps have updated the toolbar and this action's
        // work has run.
        later()
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        later()
    }

    private fun MainActivity.drawer(id: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        later()
    }

    private fun MainActivity.title() = supportActionBar!!.title.toString()

    private fun MainActivity.header() = findViewById<TextView>(R.id.textview_header).text.toString()

    private fun later() {
        Host.settle()
        // Advancing the looper a second also runs work that was posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun albumListsTheImagesWithDateAndSize() {
        // List mode, so rows show label2 and label3.
        Settings(Host.app).gridMode = false
        // out.jpg is the newest file, but it lies in the output folder, which the album leaves
        // out.
        Host.image(File(SettingsHelper.getOutputFolder(Host.app)), "out.jpg", 10, 10, modified = 4_000_000)
        val dcim = File(pictures.parentFile, "DCIM").apply { mkdirs() }
        Host.image(dcim, "camera.jpg", 10, 10, modified = 4_000_000)
        // DCIM is excluded by path, so camera.jpg is hidden; d.jpg in DCIM2 is kept and, being
        // oldest, comes last.
        Settings(Host.app).excludedFolders = mutableListOf(dcim.path)
        // a folder whose name only begins with the excluded one's stays shown
        Host.image(File(pictures.parentFile, "DCIM2").apply { mkdirs() }, "d.jpg", 10, 10, modified = 500_000)
        val activity = start()
        assertEquals(listOf("a.jpg", "b.png", "c.jpg", "d.jpg"), activity.shown())
        assertEquals("Album", activity.header())
        val row = activity.album().getChildAt(0)
        val a = Item(File(pictures, "a.jpg"))
        assertEquals(a.dateAsString(activity), row.findViewById<TextView>(R.id.label2).text)
        // label3 joins the dimensions and the file size: "40 x 30, " plus the size text.
        assertEquals("40 x 30, " + a.fileSizeAsString(), row.findViewById<TextView>(R.id.label3).text)
    }

    @Test
    fun drawerOpensPicturesWhereSubFoldersOpenAndBackGoesUp() {
        Host.image(File(pictures, "sub").apply { mkdirs() }, "d.jpg", 10, 10)
        Host.image(File(pictures, "sub"), ".hidden.jpg", 10, 10)
        val storage = pictures.parentFile!!
        val activity = start()
        val sdcard = activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.drawer_menu_sdcard)
        // the host has no second volume, so the entry stays disabled
        assertFalse(sdcard.isEnabled)
        // this stands for a card that updateSDCardPath finds and reports
        Config.sdCardPath = File(storage.parentFile, "card").path
        // Enabled by hand once sdCardPath is set, so the entry can be tried.
        sdcard.isEnabled = true
        val entries = mapOf(
            R.id.drawer_menu_dcim to File(storage, "DCIM"),
            R.id.drawer_menu_downloads to File(storage, "Download"),
            R.id.drawer_menu_storage to storage,
            R.id.drawer_menu_output to File(SettingsHelper.getOutputFolder(Host.app)),
            R.id.drawer_menu_sdcard to File(Config.sdCardPath),
            R.id.drawer_menu_photos to pictures
        )
        // mapOf keeps insertion order, so Photos comes last and the album stays in Pictures; each
        // folder is created before its entry is chosen, and the header shows its path.
        for ((id, folder) in entries) {
            folder.mkdirs()
            activity.drawer(id)
            assertEquals(folder.path, activity.header())
        }
        // Folders come before images: XnConvert, the output folder inside Pictures, and sub; then
        // the images by date.
        assertEquals(listOf("XnConvert", "sub", "a.jpg", "b.png", "c.jpg"), activity.shown())
        assertEquals(Settings.FOLDER_MODE.PHOTOS, Settings(Host.app).folderMode)

        activity.tap("sub")
        // ".." leads back up, and .hidden.jpg is not listed.
        assertEquals(listOf("..", "d.jpg"), activity.shown())
        activity.tap("..")
        assertEquals(pictures.path, activity.header())
        activity.tap("sub")
        // Back inside a subfolder goes to its parent instead of leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(pictures.path, activity.header())

        activity.tap("a.jpg")
        // A tap selects; the title counts selected over shown images.
        assertEquals("1/3", activity.title())
        activity.onBackPressedDispatcher.onBackPressed()
        // The first back clears the selection; only the second finishes.
        assertEquals("", activity.title())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sortAndFilterFromTheMenuAreKeptForTheNextStart() {
        val activity = start()
        assertEquals(listOf("a.jpg", "b.png", "c.jpg"), activity.shown())
        // Name mode keeps the descending order: c, b, a.
        activity.menu(R.id.sort_name_mode)
        assertEquals(listOf("c.jpg", "b.png", "a.jpg"), activity.shown())
        activity.menu(R.id.ascending_sort_order)
        assertEquals(listOf("a.jpg", "b.png", "c.jpg"), activity.shown())
        // filter_png hides PNG files.
        activity.menu(R.id.filter_png)
        assertEquals(listOf("a.jpg", "c.jpg"), activity.shown())

        // A new launcher reads the stored sort, order and filter.
        val next = Host.startLauncher().get() as MainActivity
        assertEquals(listOf("a.jpg", "c.jpg"), next.shown())
        assertEquals(SortingMode.NAME, Settings(Host.app).sortingMode)
        assertEquals(SortingOrder.ASCENDING, Settings(Host.app).sortingOrder)
    }

    @Test
    fun groupDialogPutsHeadersBeforeEachGroup() {
        val activity = start()
        activity.menu(R.id.main_group)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.radio_ext).performClick()
        dialog.findViewById<View>(R.id.radio_ascending).performClick()
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        // Each header names the extension in capitals, and groups and items are ascending.
        assertEquals(listOf("JPG", "a.jpg", "c.jpg", "PNG", "b.png"), activity.shown())
        assertEquals(GroupItem.GROUPBY_EXT, Settings(Host.app).groupItem)
    }

    @Test
    fun gridListNamesAndColumnsComeFromTheSettings() {
        Settings(Host.app).columnCount4Portrait = 4
        val activity = start()
        // columnCount4Portrait becomes the grid's span count.
        assertEquals(4, (activity.album().layoutManager as GridLayoutManager).spanCount)
        activity.menu(R.id.show_name)
        activity.shown()
        assertEquals(View.GONE, activity.album().getChildAt(0).findViewById<View>(R.id.label1).visibility)
        // main_mode leaves the grid; the next start uses a list, and showName stays false.
        activity.menu(R.id.main_mode)

        val next = Host.startLauncher().get() as MainActivity
        assertFalse(next.album().layoutManager is GridLayoutManager)
        assertFalse(Settings(Host.app).showName)
    }

    @Test
    fun pullToRefreshShowsNewImages() {
        val activity = start()
        Host.image(pictures, "new.jpg", 10, 10, modified = 5_000_000)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The listener field is private, so reflection reads mListener and calls onRefresh as a
        // pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // new.jpg is newest, so it heads the list; refreshing is off once loading ends.
        assertEquals(listOf("new.jpg", "a.jpg", "b.png", "c.jpg"), activity.shown())
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun tapsSelectAndTheEditButtonShowsForExactlyOne() {
        val activity = start()
        activity.tap("a.jpg")
        assertEquals("1/3", activity.title())
        val edit = activity.findViewById<View>(R.id.fab_edit)
        // The edit button shows only while exactly one image is selected.
        assertEquals(View.VISIBLE, edit.visibility)
        edit.performClick()
        // The path travels under "filename", the extra ImageActivityTest passes too.
        assertEquals(File(pictures, "a.jpg").path, shadowOf(activity).nextStartedActivity.getStringExtra("filename"))
        activity.tap("b.png")
        assertEquals("2/3", activity.title())
        assertEquals(View.GONE, edit.visibility)
        // Select all counts the three images and never the text files.
        activity.menu(R.id.main_select_all)
        assertEquals("3/3", activity.title())
    }

    @Test
    fun deleteAfterConfirmRemovesTheFilesAndTheItems() {
        val activity = start()
        activity.tap("a.jpg")
        activity.menu(R.id.main_delete)
        // The positive button confirms; both the file and its row are removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later()
        assertFalse(File(pictures, "a.jpg").exists())
        assertEquals(listOf("b.png", "c.jpg"), activity.shown())
    }

    @Test
    fun shareSendsTheSelectedFiles() {
        val activity = start()
        activity.tap("a.jpg")
        activity.tap("c.jpg")
        activity.menu(R.id.main_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // Share wraps ACTION_SEND_MULTIPLE in a chooser; the type is image/jpeg since both files
        // are JPEGs, with one stream URI per file.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/jpeg", send.type)
        assertEquals(2, send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun infoShowsTheSelectedFileOfAFolder() {
        // the output folder is left out of the album, so only the folder's own list knows its files
        val output = File(SettingsHelper.getOutputFolder(Host.app))
        val file = Host.image(output, "out.png", 30, 40)
        val activity = start()
        // The drawer entry opens the output folder, so out.png can be tapped there.
        activity.drawer(R.id.drawer_menu_output)
        activity.tap("out.png")
        activity.menu(R.id.main_info)
        val dialog = ShadowDialog.getLatestDialog()
        val item = Item(file)
        assertEquals("out.png", dialog.findViewById<TextView>(R.id.text_filename).text)
        assertEquals(output.path, dialog.findViewById<TextView>(R.id.text_path).text)
        assertEquals(item.fileSizeAsString(), dialog.findViewById<TextView>(R.id.text_size).text)
        assertEquals(item.dateAsString(activity), dialog.findViewById<TextView>(R.id.text_date).text)
        // Dimensions are width x height, 30 x 40.
        assertEquals("30 x 40", dialog.findViewById<TextView>(R.id.text_dimension).text)
    }

    @Test
    fun longTapShowsTheImageFullScreen() {
        val activity = start()
        activity.tap("b.png", long = true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A long tap opens a full-screen dialog and records the file's path on the album.
        assertEquals(File(pictures, "b.png").path, activity.album().mFilenameInFullscreen)
    }

    @Test
    fun sortingModeSurvivesSettingsAndSavedState() {
        val app = Host.app
        // Written through one Settings instance and read back through another.
        Settings(app).sortingMode = SortingMode.SIZE
        assertEquals(SortingMode.SIZE, Settings(app).sortingMode)

        Host.prepare()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // PATH is set on the view only, so the saved bundle is its only source.
        controller.get().findViewById<AlbumView>(R.id.album_view).sortingMode = SortingMode.PATH
        val state = Bundle()
        controller.saveInstanceState(state)
        // restored in onCreate; onResume then takes the stored settings again
        val restored = Robolectric.buildActivity(MainActivity::class.java).create(state).get()
        assertEquals(SortingMode.PATH, restored.findViewById<AlbumView>(R.id.album_view).sortingMode)
    }
}
