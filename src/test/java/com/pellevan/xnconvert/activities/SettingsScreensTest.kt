/*
 * Drives the settings screens under Robolectric and checks that each change reaches the code that
 * uses it: JPEG quality in a saved file, excluded folders in the album, reordered templates and
 * added size presets in the editors' menus, plus the promo limit, the rating dialog, the color
 * list and the feedback mail. Each test sets up files and state through Host and calls
 * Host.prepare before opening screens. Robolectric does not launch the activities a screen starts,
 * so each next screen is built from the intent the previous one fired. Host.settle runs after
 * steps whose work finishes later, before anything is read back.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceFragmentCompat
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.preferences.ColorPreference
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.views.AlbumView
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * Every test starts from Host.fresh, so settings and files from an earlier test do not carry
     * over.
     */
    @Before
    fun fresh() = Host.fresh()

    /** From the launcher's menu to the settings screen. */
    private fun openSettings(main: Activity = Host.startLauncher().get()): PreferenceFragmentCompat {
        // main defaults to a new launcher; tests that keep watching the launcher afterwards pass
        // their own.
        shadowOf(main).clickMenuItem(R.id.main_settings)
        // The intent the menu click fired is built into a set-up PreferencesActivity, whose only
        // fragment is the preference list.
        val screen = Robolectric.buildActivity(PreferencesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        return screen.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
    }

    /** The row of the settings list with this title. */
    private fun row(screen: PreferenceFragmentCompat, title: String): View {
        val list = screen.listView
        // Nothing lays the list out in a headless test, so it is measured and given a 20000-pixel
        // frame, tall enough for every row to be bound as a child. Without this the search below
        // finds no rows, and first throws when no title matches.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title)?.text == title }
    }

    /** Opens the screen a settings row leads to. */
    private fun <T : Activity> open(screen: PreferenceFragmentCompat, title: String, cls: Class<T>): ActivityController<T> {
        row(screen, title).performClick()
        val intent = shadowOf(screen.requireActivity()).nextStartedActivity
        // Fails at once if the row led to a screen other than cls.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The first quantization table of a JPEG file: what its quality makes. */
    private fun quantization(jpeg: ByteArray): List<Byte> {
        // Finds the first 0xFF 0xDB marker, which opens a JPEG define-quantization-table segment;
        // first throws if there is none.
        val at = (0 until jpeg.size - 1).first { jpeg[it] == 0xFF.toByte() && jpeg[it + 1] == 0xDB.toByte() }
        // Skips the two marker bytes, the two length bytes and the precision and table-id byte,
        // then takes the 64 entries of an 8-bit table.
        return jpeg.copyOfRange(at + 5, at + 69).toList()
    }

    @Test
    fun qualitySetOnTheScreenIsTheQualityASaveUses() {
        val pictures = Host.pictures()
        val source = Host.image(pictures, "q.jpg", 64, 48)
        Host.prepare()
        val screen = openSettings()
        val bar = row(screen, "JPEG quality").findViewById<SeekBar>(R.id.seekbar)
        // Progress is set directly, then onStopTrackingTouch is called as a finished drag would
        // call it, so whatever the row does at the end of a drag runs.
        bar.progress = 0
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        // drawn again, the row shows the new value
        screen.listView.adapter!!.notifyDataSetChanged()
        // Progress 0 reads as 40, so the bar's scale starts at 40, not at 0.
        assertEquals("40", row(screen, "JPEG quality").findViewById<TextView>(R.id.txtValue).text.toString())

        val editor = Robolectric.buildActivity(ImageActivity::class.java, Intent().putExtra(ImageActivity.IMAGE_FILENAME, source.path)).setup().get()
        Host.settle()
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        Host.settle()
        // Choosing JPEG in the output sheet writes the file, which the test then expects at
        // XnConvert/q.jpg under pictures.
        val sheet = editor.supportFragmentManager.findFragmentByTag("output_dialog_fragment") as DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.radio_jpg).performClick()

        // A blank bitmap compressed at quality 40 serves as the reference. Its pixels do not
        // matter, because only the quantization table is compared, and that table depends on
        // quality alone.
        val reference = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, it)
        }.toByteArray()
        assertEquals(quantization(reference), quantization(File(pictures, "XnConvert/q.jpg").readBytes()))
    }

    @Test
    fun anExcludedFoldersImagesLeaveTheAlbum() {
        val pictures = Host.pictures()
        // kept.jpg is the newer file, and hidden.jpg sits in its own Hidden folder so that folder
        // can be excluded.
        Host.image(pictures, "kept.jpg", 40, 30, modified = 2_000_000)
        Host.image(File(pictures, "Hidden").apply { mkdirs() }, "hidden.jpg", 40, 30, modified = 1_000_000)
        Host.prepare()
        val main = Host.startLauncher()
        val album = main.get().findViewById<AlbumView>(R.id.album_view)
        assertEquals(setOf("kept.jpg", "hidden.jpg"), Host.shownNames(album).toSet())

        val folders = open(openSettings(main.get()), "Excluded folders", ExcludedFoldersActivity::class.java).get()
        shadowOf(folders).clickMenuItem(R.id.menu_add)
        val request = shadowOf(folders).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        // the system's folder picker answers with the chosen tree
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Pictures/Hidden")
        shadowOf(folders).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        assertEquals(listOf(File(pictures, "Hidden").path), Settings(Host.app).excludedFolders)

        // The launcher is paused and resumed as if the user came back to it; settle lets the album
        // refresh before its names are read.
        main.pause().resume()
        Host.settle()
        assertEquals(listOf("kept.jpg"), Host.shownNames(album))
    }

    @Test
    fun reorderedAndRemovedTemplatesShowSoInTheEditorsMenu() {
        Host.prepare()
        // Three templates go straight into the manager, so the list starts as A, B, C.
        ProcessSettingsManager.getInstance(Host.app).settingsArray =
            arrayListOf(ProcessSettings("A", arrayListOf()), ProcessSettings("B", arrayListOf()), ProcessSettings("C", arrayListOf()))
        val screen = open(openSettings(), "Templates", TemplateActivity::class.java)
        val templates = screen.get()
        val list = templates.findViewById<DragListView>(R.id.list)
        // The recycler is laid out so that its rows exist as children for rowOf.
        val rows = list.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        fun rowOf(label: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text).text == label }

        // A dragged by its handle to the bottom
        val handle = rowOf("A").findViewById<View>(R.id.reorder)
        // All events share one down time, as the events of a single gesture do.
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Int) =
            list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, handle.width / 2f, y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, handle.height / 2)
        // Moves in 10-pixel steps from the middle of A's handle to just above C's bottom edge, so
        // the drag passes every row and A ends last: B, C, A.
        for (y in handle.height / 2..rowOf("C").bottom - 2 step 10) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, rowOf("C").bottom - 2)
        Host.settle()
        // Removing B leaves C, A.
        rowOf("B").findViewById<View>(R.id.remove).performClick()
        shadowOf(templates).clickMenuItem(android.R.id.home)
        assertTrue(templates.isFinishing)
        // Home finishes the screen, and the controller is then taken through pause, stop and
        // destroy, as leaving it would, before the editor reads the templates.
        screen.pause().stop().destroy()

        val editor = Robolectric.buildActivity(ResizeActivity::class.java).setup().get()
        val menu = shadowOf(editor).optionsMenu
        // Only items in group_template are templates; the editor's other menu items are left out.
        val labels = (0 until menu.size()).map { menu.getItem(it) }.filter { it.groupId == R.id.group_template }.map { it.title.toString() }
        assertEquals(listOf("C", "A"), labels)
    }

    @Test
    fun anAddedPresetShowsInThePresetMenu() {
        val source = Host.image(Host.pictures(), "s.jpg", 100, 50)
        Host.prepare()
        val screen = open(openSettings(), "Size presets", SizePresetsActivity::class.java)
        // A new preset appears as 1024 x 1024 until it is edited.
        screen.get().findViewById<View>(R.id.add).performClick()
        val rows = screen.get().findViewById<DragListView>(R.id.list).recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val added = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text).text == "1024 x 1024" }
        added.findViewById<View>(R.id.edit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.width_size).setText("70")
        dialog.findViewById<EditText>(R.id.height_size).setText("35")
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        // The screen is paused before the editor is built, as leaving it would.
        screen.pause()

        val editor = Robolectric.buildActivity(ImageActivity::class.java, Intent().putExtra(ImageActivity.IMAGE_FILENAME, source.path)).setup().get()
        Host.settle()
        editor.findViewById<View>(R.id.button_resize).performClick()
        val sizes = ShadowAlertDialog.getLatestAlertDialog().listView.adapter
        // after "Custom size…", the presets fitted to the image: the added one first
        assertEquals("70 x 35", sizes.getItem(1).toString())
        assertEquals(15, sizes.count)
    }

    @Test
    fun aWrongPromoCodeKeepsTheTenImageLimit() {
        val pictures = Host.pictures()
        // 25 images is more than the limit of 10, so a capped selection shows.
        repeat(25) { Host.image(pictures, "p$it.jpg", 8, 8) }
        Host.prepare()
        val main = Host.startLauncher().get()
        shadowOf(main).clickMenuItem(R.id.main_promo)
        val promo = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(promo).view as EditText).setText("free")
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(Config.isPro)

        shadowOf(main).clickMenuItem(R.id.main_select_all)
        main.findViewById<View>(R.id.fab).performClick()
        val sent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ResizeActivity::class.java.name, sent.component!!.className)
        // Select all over 25 images still sends only 10 to the resize editor.
        assertEquals(10, sent.getStringArrayListExtra("images")!!.size)

        // the PRO banner stays, and opens the PRO screen
        val banner = main.findViewById<TextView>(R.id.text_pro)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        val pro = Robolectric.buildActivity(ProActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue((pro.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.contains("10 images"))
    }

    @Test
    fun ratingDialogAppearsPastTheThresholdAndNotBefore() {
        Host.prepare()
        // Six launches show no dialog; the seventh does.
        repeat(6) { Host.startLauncher() }
        assertNull(ShadowDialog.getLatestDialog())
        Host.startLauncher()
        val rating = ShadowDialog.getLatestDialog()
        assertTrue(rating.isShowing)

        // "No, thanks": never again
        rating.findViewById<View>(R.id.cancel).performClick()
        Host.startLauncher()
        // After "No, thanks", an eighth launch shows no new dialog, so the latest dialog is still
        // the dismissed one.
        assertSame(rating, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theColorDialogShowsARowPerColor() {
        val preference = ColorPreference(Host.app, Robolectric.buildAttributeSet().build())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the dialog the preference builds: its single-choice list of colors
        val list = android.app.AlertDialog.Builder(activity).setSingleChoiceItems(preference.ColorAdapter(), 0, null).show().listView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        // Nine rows, one per color, and the second row's background is red.
        assertEquals(9, list.childCount)
        assertEquals(Color.RED, (list.getChildAt(1).background as ColorDrawable).color)
    }

    @Test
    fun feedbackMailGoesToTheMailApp() {
        Host.prepare()
        // a mail app, as the device would have
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registers a mail activity with a SENDTO filter for mailto, so the package manager can
        // resolve the intent that the report item builds.
        shadowOf(Host.app.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mailto")
            })
        }
        val main = Host.startLauncher().get()
        shadowOf(main).clickMenuItem(R.id.main_report)
        val sent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto", sent.data!!.scheme)
        assertEquals("Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
