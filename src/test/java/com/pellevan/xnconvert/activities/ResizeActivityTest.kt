/*
 * Drives ResizeActivity, the batch editor, under Robolectric. Steps are added from the add
 * button's popup, each as a panel whose settings() object is read back, and a separate output
 * panel holds format and quality. Helpers lay dialog fragments out 1080 pixels wide so their rows
 * exist to tap, and settle() waits out the preview so the header "in -> out (dpi)" is current. The
 * long test runs the whole path: selection on the main screen, every step set, saved as a
 * template, run on three images into XnConvert, and reopened with the same steps; the others cover
 * each panel control, dialog, template rule and the sample from the main menu.
 */
package com.pellevan.xnconvert.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.RotateMode
import com.pellevan.xnconvert.fragments.FontListDialogFragment
import com.pellevan.xnconvert.fragments.PositionListDialogFragment
import com.pellevan.xnconvert.helpers.Config
import com.pellevan.xnconvert.settings.AdjustSettings
import com.pellevan.xnconvert.settings.CanvasSettings
import com.pellevan.xnconvert.settings.ExposureSettings
import com.pellevan.xnconvert.settings.ImageSettings
import com.pellevan.xnconvert.settings.Position
import com.pellevan.xnconvert.settings.ProcessSettings
import com.pellevan.xnconvert.settings.ProcessSettingsManager
import com.pellevan.xnconvert.settings.ResizeSettings
import com.pellevan.xnconvert.settings.RotateSettings
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.settings.TextSettings
import com.pellevan.xnconvert.settings.WhiteBalanceSettings
import com.pellevan.xnconvert.views.AlbumView
import com.pellevan.xnconvert.views.BasePanelView
import com.pellevan.xnconvert.views.OutputPanelView
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResizeActivityTest {

    @Before
    fun noTemplatesNorSteps() = Host.fresh()

    /** A w x h blue PNG whose top left quarter is red. */
    private fun corner(name: String, w: Int = 400, h: Int = 300): File {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        for (x in 0 until w / 2) for (y in 0 until h / 2) bitmap.setPixel(x, y, Color.RED)
        val file = File(Host.pictures(), name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Starts the editor with the intent MainActivity's button gives for a selection. */
    private fun open(vararg files: File): ResizeActivity {
        Host.prepare()
        // The same extras as the main screen's button: third_party_intent false and an ArrayList
        // of absolute paths under "images".
        val intent = Intent(Host.app, ResizeActivity::class.java)
            .putExtra("third_party_intent", false).putExtra("images", ArrayList(files.map { it.absolutePath }))
        return Robolectric.buildActivity(ResizeActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Lets the loading and the debounced preview run. */
    private fun settle() {
        Host.settle()
        Thread.sleep(600)
        Host.settle()
    }

    private fun header(a: Activity) = a.findViewById<TextView>(R.id.textview_header).text.toString()

    private fun add(a: ResizeActivity, vararg ids: Int) = ids.forEach { id ->
        a.findViewById<View>(R.id.fab_add).performClick()
        // The popup is reopened for every id and its listener called directly, so steps are added
        // in the order given.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    private fun panels(a: ResizeActivity): List<BasePanelView> {
        val layout = a.findViewById<ViewGroup>(R.id.layout_panel)
        // Only BasePanelView children count; a panel's index is the order its step was added.
        return (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<BasePanelView>()
    }

    private fun steps(a: ResizeActivity) = panels(a).map { it.settings() }

    /**
     * Returns the first step of that type and throws if there is none.
     */
    private inline fun <reified T> step(a: ResizeActivity) = steps(a).filterIsInstance<T>().first()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun <V : View> View.find(id: Int): V = findViewById(id)

    /**
     * single() requires exactly one output panel.
     */
    private fun output(a: ResizeActivity) = a.findViewById<ViewGroup>(R.id.layout_panel).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<OutputPanelView>().single() }

    /**
     * Depth-first search for the first EditText in a view tree; the template name field is reached
     * this way, not by id.
     */
    private fun findEdit(v: View): EditText? =
        if (v is EditText) v else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { findEdit((v as ViewGroup).getChildAt(it)) }

    /** Saves the steps as a template of that name through the menu. */
    private fun save(a: ResizeActivity, label: String) {
        shadowOf(a).clickMenuItem(R.id.main_append)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(d.window!!.decorView)!!.setText(label)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
    }

    /** The dialog fragment shown under that tag, with its view laid out. */
    private fun <T : DialogFragment> sheet(a: ResizeActivity, tag: String): T {
        // Settles first so a fragment shown by the tap is committed and found by its tag, then
        // lays it out so its lists have rows.
        Host.settle()
        @Suppress("UNCHECKED_CAST")
        val f = a.supportFragmentManager.findFragmentByTag(tag) as T
        layout(f.requireView())
        return f
    }

    private fun layout(v: View) {
        // Exactly 1080 wide and at most 1800 tall.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, v.measuredHeight)
    }

    /** Taps item i of a list laid out in a dialog. */
    private fun tap(list: RecyclerView, i: Int, id: Int) {
        layout(list)
        // A RecyclerView only holds rows that are laid out, so it scrolls to the row between two
        // layouts.
        list.scrollToPosition(i)
        layout(list)
        // Clicks the child with that id, or the row itself when no child matches, as with id 0 for
        // the size presets.
        list.findViewHolderForAdapterPosition(i)!!.itemView.let { (it.findViewById(id) ?: it).performClick() }
        Host.settle()
    }

    private fun enter(edit: EditText, text: String) {
        edit.setText(text)
        // Enter's key-up commits the typed value, which the size dialog's width field needs.
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        Host.settle()
    }

    /** Turns a number picker wheel by one step, as a user's swipe does. */
    private fun turn(picker: NumberPicker) {
        val value = picker.value
        layout(picker.rootView)
        // Scrolls 5 px at a time, at most 100 times (500 px), and stops once the value changes.
        repeat(100) { if (picker.value == value) picker.scrollBy(0, 5) }
    }

    private fun rgb(b: Bitmap, x: Int, y: Int) = b.getPixel(x, y).let { listOf(Color.red(it), Color.green(it), Color.blue(it)) }

    private fun near(expected: List<Int>, actual: List<Int>) =
        assertTrue("$expected ~ $actual", expected.zip(actual).all { (e, v) -> Math.abs(e - v) <= 6 })

    // ---- jobs ----

    @Test
    fun everyStepFromTheStartSavedAsTemplateRunsOnThreeImagesAndComesBack() {
        // AsyncTask work runs on the calling thread, so Go finishes the whole job before
        // ResultActivity is asserted.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val names = listOf("a.png", "b.png", "c.png")
        names.forEach { corner(it) }
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        // the newest image is the first row of the media provider
        Host.image(download, "mark.png", 20, 20, Color.GREEN, System.currentTimeMillis() + 86_400_000)
        Host.prepare()
        val main = Host.startLauncher().get()
        val album = main.findViewById<AlbumView>(R.id.album_view)
        val shown = Host.shownNames(album)
        // Selects the three images wherever they appear, then the button opens ResizeActivity with
        // them.
        names.forEach { album.getChildAt(shown.indexOf(it)).performClick() }
        main.findViewById<View>(R.id.fab).performClick()
        val controller = Robolectric.buildActivity(ResizeActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val a = controller.get()
        settle()
        // With no steps, output equals input at 72 dpi.
        assertEquals("400 x 300 -> 400 x 300  (72 dpi)", header(a))

        add(a, R.id.menu_resize, R.id.menu_rotate, R.id.menu_adjust, R.id.menu_exposure, R.id.menu_white_balance,
            R.id.menu_canvasresize, R.id.menu_watermark, R.id.menu_text)
        val p = panels(a)
        // Progress 150 is brightness +50, as panelControlsGiveTheirSettings shows.
        p[2].find<SeekBar>(R.id.seek_brightness).progress = 150
        p[3].find<SeekBar>(R.id.seek_exposure).progress = 50
        p[6].click(R.id.image)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The watermark's image button asks for ACTION_PICK; the returned content URI becomes the
        // watermark.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/0")))
        p[7].click(R.id.text_view)
        val edit = sheet<DialogFragment>(a, "edit_dialog_fragment").requireView()
        edit.find<EditText>(R.id.edit_text).setText("File ")
        // Cursor after "File ", so the placeholder is inserted there.
        edit.find<EditText>(R.id.edit_text).setSelection(5)
        edit.click(R.id.button_add)
        val placeholders = shadowOf(Host.app).latestPopupWindow.contentView as ListView
        // The first placeholder completes "File %name%", checked after reopening.
        placeholders.performItemClick(null, 0, 0)
        edit.click(R.id.button_ok)
        p[7].click(R.id.view_backcolor)
        // Preset 20 becomes the banner's background.
        tap(sheet<DialogFragment>(a, "color_dialog_fragment").requireView().find(R.id.listview_color), 20, R.id.color)
        a.findViewById<View>(R.id.radio_png).performClick()
        settle()
        // The canvas step's default of 640 x 480 sets the output size.
        assertEquals("400 x 300 -> 640 x 480  (72 dpi)", header(a))

        save(a, "Every step")
        // The saved template becomes menu item 1.
        assertEquals("Every step", shadowOf(a).optionsMenu.findItem(1).title)

        a.findViewById<View>(R.id.btn_go).performClick()
        Host.settle()
        val result = shadowOf(a).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        val outputs = result.getStringArrayListExtra("images")!!
        // Outputs keep the input names inside XnConvert under Pictures, and are sorted before
        // comparing.
        assertEquals(names.map { File(Host.pictures(), "XnConvert/$it").absolutePath }, outputs.sorted())
        for (path in outputs) {
            val b = BitmapFactory.decodeFile(path)
            assertEquals(640 to 480, b.width to b.height)
            // canvas: white border; the 150 x 200 turned image in the middle, its red quarter top right;
            // brightness +50, exposure x0.5 and auto levels
            near(listOf(255, 255, 255), rgb(b, 20, 240))
            // Halved to 200 x 150 and turned to 150 x 200, the image sits at x 245..395, y
            // 140..340; its red quarter is x 320..395, y 140..240, so (358, 200) is red and (280,
            // 300) blue.
            near(listOf(255, 25, 0), rgb(b, 358, 200))
            near(listOf(0, 25, 255), rgb(b, 280, 300))
            // the watermark: 10% of the height in the bottom right corner
            near(listOf(0, 255, 0), rgb(b, 620, 460))
            // the banner at the top: the last preset colour around the white text of the file name
            val row = (0 until 640).map { rgb(b, it, 20) }
            // Dark pixels in row 20 are the banner; a bright pixel between its first and last is
            // the text.
            val dark = row.indices.filter { row[it].all { c -> c < 50 } }
            assertTrue(dark.size > 20 && (dark.first()..dark.last()).any { row[it].all { c -> c > 200 } })
        }

        controller.pause().stop().destroy()
        // After destroy, a fresh editor on the same files comes back with the eight steps in order
        // and PNG output.
        val again = open(*names.map { File(Host.pictures(), it) }.toTypedArray())
        assertEquals(listOf("resize", "rotate", "adjust", "exposure", "white", "canvas", "image", "text"),
            steps(again).map { it::class.simpleName!!.removeSuffix("Settings").removeSuffix("Balance").lowercase() })
        assertEquals("File %name%", step<TextSettings>(again).text)
        assertEquals(OutputFormat.PNG, output(again).settings.format)
    }

    @Test
    fun previewFollowsTheStepsOnEachImage() {
        val webp = File(Host.pictures(), "b.webp")
        // A 200 x 100 red lossless WebP is the second image.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .let { b -> webp.outputStream().use { b.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, it) } }
        val a = open(corner("a.png"), webp)
        assertEquals("400 x 300 -> 400 x 300  (72 dpi)", header(a))
        add(a, R.id.menu_resize)
        settle()
        // 50% of the image; the header's height is the image's own
        assertEquals("400 x 300 -> 200 x 150  (72 dpi)", header(a))
        // Next and prev wrap around the two images: next twice returns to a.png, and prev from
        // there gives b.webp.
        a.findViewById<View>(R.id.button_image_next).performClick()
        settle()
        assertEquals("200 x 100 -> 100 x 50  (72 dpi)", header(a))
        a.findViewById<View>(R.id.button_image_next).performClick()
        settle()
        assertEquals("400 x 300 -> 200 x 150  (72 dpi)", header(a))
        a.findViewById<View>(R.id.button_image_prev).performClick()
        settle()
        assertEquals("200 x 100 -> 100 x 50  (72 dpi)", header(a))
    }

    @Test
    fun sizeDialogOpensOnThePageOfTheSizeAndGivesTheChoice() {
        val a = open(corner("a.png"))
        add(a, R.id.menu_resize, R.id.menu_canvasresize)
        val resize = step<ResizeSettings>(a)
        panels(a)[0].click(R.id.radio_size)
        var size = sheet<DialogFragment>(a, "resize_dialog_fragment").requireView()
        val pager = size.find<ViewPager>(R.id.size_view_pager)
        // The resize step opens the size dialog on page 1.
        assertEquals(1, pager.currentItem)
        size.click(R.id.size_next)
        // Pages wrap around: from 1, next twice gives 2 then 0; prev from 0 gives 2, and two more
        // prevs return to 0.
        size.click(R.id.size_next)
        assertEquals(0, pager.currentItem)
        size.click(R.id.size_prev)
        assertEquals(2, pager.currentItem)
        size.click(R.id.size_prev)
        size.click(R.id.size_prev)
        Host.settle()
        // Width 300 with no height on page 0 gives "300 x AUTO".
        enter(pager.find(R.id.edit_width), "300")
        assertEquals("300 x AUTO", resize.size)

        // canvas: opens on the pixels page with its size, takes a preset
        panels(a)[1].click(R.id.radio_size)
        size = sheet<DialogFragment>(a, "resize_dialog_fragment").requireView()
        assertEquals(0, size.find<ViewPager>(R.id.size_view_pager).currentItem)
        assertEquals("640", size.find<EditText>(R.id.edit_width).text.toString())
        // Preset row 2 sets 1024 x 768, and the canvas then decides the output size.
        tap(size.find(R.id.size_list_view), 2, 0)
        assertEquals("1024 x 768", step<CanvasSettings>(a).size)
        settle()
        assertEquals("400 x 300 -> 1024 x 768  (72 dpi)", header(a))
    }

    @Test
    fun eachDialogChoiceReachesItsSettings() {
        val a = open(corner("a.png"))
        add(a, R.id.menu_resize, R.id.menu_canvasresize, R.id.menu_text, R.id.menu_watermark)
        val p = panels(a)
        // colours: a preset, then the colour button
        p[0].click(R.id.view_backcolor)
        tap(sheet<DialogFragment>(a, "color_dialog_fragment").requireView().find(R.id.listview_color), 3, R.id.color)
        // Preset 3 is stored as an ARGB int.
        assertEquals(0xFFF8565A.toInt(), step<ResizeSettings>(a).backColor)
        p[1].click(R.id.view_backcolor)
        sheet<DialogFragment>(a, "color_dialog_fragment").requireView().click(R.id.button_color)
        // The colour button gives white for the canvas.
        assertEquals(Color.WHITE, step<CanvasSettings>(a).backColor)
        p[2].click(R.id.view_forecolor)
        tap(sheet<DialogFragment>(a, "color_dialog_fragment").requireView().find(R.id.listview_color), 15, R.id.color)
        assertEquals(0xFF00A645.toInt(), step<TextSettings>(a).textColor)

        // resize settings: sharpen and method, given on closing
        p[0].click(R.id.button_settings)
        var f = sheet<DialogFragment>(a, "settings_dialog_fragment")
        // Four methods in this order; the step stores the index.
        assertEquals(listOf("Lanczos", "Bicubic", "Bilinear", "Nearest neighbour"), f.requireView().find<Spinner>(R.id.spinner_resize).adapter.let { ad -> (0 until ad.count).map { ad.getItem(it).toString() } })
        f.requireView().find<Spinner>(R.id.spinner_sharpen).setSelection(2)
        f.requireView().find<Spinner>(R.id.spinner_resize).setSelection(1)
        // Choices reach the step only when the dialog closes: sharpen index 2 reads back as 50,
        // method index 1 as 1, Bicubic.
        f.dialog!!.cancel()
        Host.settle()
        assertEquals(50 to 1, step<ResizeSettings>(a).let { it.sharpen to it.resizeMethod })

        // text: font and position
        p[2].click(R.id.view_font)
        tap(sheet<DialogFragment>(a, "font_dialog_fragment").requireView() as RecyclerView, 22, R.id.text)
        assertEquals(FontListDialogFragment.FONT[22], step<TextSettings>(a).typeFace)
        p[2].click(R.id.text_position)
        // Row 10 of the text position list is Bottom, and row 0 of the watermark's is Top_Left.
        tap(sheet<DialogFragment>(a, "position_dialog_fragment").requireView() as RecyclerView, 10, R.id.icon)
        assertEquals(Position.Bottom, step<TextSettings>(a).position)

        // watermark: position and alpha
        p[3].click(R.id.image_position)
        tap(sheet<DialogFragment>(a, "position_dialog_fragment").requireView() as RecyclerView, 0, R.id.icon)
        assertEquals(Position.Top_Left, step<ImageSettings>(a).position)
        // the grid of nine places (mode 1) reports the cell tapped
        var placed: Position? = null
        PositionListDialogFragment.newInstance(1).apply { listener = { position, _ -> placed = position } }.show(a.supportFragmentManager, "grid")
        // Cells go row by row, three to a row: 6 / 3 = row 2 and 6 % 3 = column 0, so Bottom_Left.
        tap(sheet<DialogFragment>(a, "grid").requireView() as RecyclerView, 6, R.id.icon)
        assertEquals(Position.Bottom_Left, placed)
        p[3].click(R.id.button_settings)
        f = sheet(a, "settings_image_dialog_fragment")
        f.requireView().click(R.id.switch_alpha)
        f.dialog!!.cancel()
        Host.settle()
        assertTrue(step<ImageSettings>(a).useAlpha)

        // output: the quality of the chosen format and the metadata switch
        a.findViewById<View>(R.id.radio_webp).performClick()
        val output = output(a)
        output.click(R.id.button_settings)
        f = sheet(a, "settings_dialog_fragment")
        // Metadata controls are hidden for WebP.
        assertEquals(View.GONE, f.requireView().find<View>(R.id.layout_metadata).visibility)
        f.requireView().find<SeekBar>(R.id.seekbar_quality).progress = 35
        f.requireView().click(R.id.switch_metadata)
        f.dialog!!.cancel()
        Host.settle()
        // Progress 35 reads back as webpQuality 75 while JPEG keeps 90; the hidden switch still
        // sets keepMetadata to 0.
        assertEquals(Triple(75, 90, 0), output.settings.let { Triple(it.webpQuality, it.jpegQuality, it.keepMetadata) })
    }

    @Test
    fun panelControlsGiveTheirSettings() {
        val a = open(corner("a.png"))
        add(a, R.id.menu_resize, R.id.menu_rotate, R.id.menu_adjust, R.id.menu_exposure, R.id.menu_white_balance,
            R.id.menu_text, R.id.menu_watermark)
        val p = panels(a)
        val resize = step<ResizeSettings>(a)
        p[0].click(R.id.radio_stretch)
        // Follow orientation toggles, on after the first click and off after the second.
        p[0].click(R.id.toggle_follow_orientation)
        assertEquals(ResizeMode.STRETCH to true, resize.mode to resize.followOrientation)
        p[0].click(R.id.radio_fitover)
        p[0].click(R.id.toggle_follow_orientation)
        assertEquals(ResizeMode.FITOVER to false, resize.mode to resize.followOrientation)
        p[1].click(R.id.radio_m90)
        // radio_m90 stores ROT270.
        assertEquals(RotateMode.ROT270, step<RotateSettings>(a).mode)
        p[1].click(R.id.radio_180)
        assertEquals(RotateMode.ROT180, step<RotateSettings>(a).mode)

        val adjust = step<AdjustSettings>(a)
        p[2].find<SeekBar>(R.id.seek_brightness).progress = 150
        p[2].find<SeekBar>(R.id.seek_contrast).progress = 0
        p[2].find<SeekBar>(R.id.seek_saturation).progress = 0
        p[2].find<SeekBar>(R.id.seek_gamma).progress = 150
        // Progress 150 gives brightness 50 and gamma 3.01; progress 0 gives contrast 0.5 and
        // saturation 0.
        assertEquals(listOf(50f, 0.5f, 0f, 3.01f), listOf(adjust.brightness, adjust.contrast, adjust.saturation, adjust.gamma))
        listOf(R.id.button_reset_brightness, R.id.button_reset_contrast, R.id.button_reset_saturation, R.id.button_reset_gamma).forEach { p[2].click(it) }
        val neutral = AdjustSettings()
        assertEquals(listOf(neutral.brightness, neutral.contrast, neutral.saturation), listOf(adjust.brightness, adjust.contrast, adjust.saturation))
        // Gamma returns within 0.011 of the default and not exactly to it.
        assertEquals(neutral.gamma, adjust.gamma, 0.011f)

        p[3].find<SeekBar>(R.id.seek_exposure).progress = 40
        // Progress 40 gives exposure -60.
        assertEquals(-60f, step<ExposureSettings>(a).exposure)
        p[3].click(R.id.button_reset_exposure)
        assertEquals(0f, step<ExposureSettings>(a).exposure)
        p[4].find<SeekBar>(R.id.seek).progress = 20
        // Progress 20 gives a cut limit of 0.05; reset gives 0.01.
        assertEquals(0.05f, step<WhiteBalanceSettings>(a).cutLimit)
        p[4].click(R.id.button_reset)
        assertEquals(0.01f, step<WhiteBalanceSettings>(a).cutLimit)

        turn(p[5].find(R.id.number_picker))
        // The picker's new value is copied into the step and differs from 10.
        assertEquals(step<TextSettings>(a).bannerSize, p[5].find<NumberPicker>(R.id.number_picker).value)
        assertTrue(step<TextSettings>(a).bannerSize != 10)
        turn(p[6].find(R.id.number_picker_size))
        assertEquals(step<ImageSettings>(a).size, p[6].find<NumberPicker>(R.id.number_picker_size).value)
        assertTrue(step<ImageSettings>(a).size != 10)
        val slide = p[6].find<View>(R.id.slide_alpha)
        layout(slide.rootView)
        val x = slide.width / 2f
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
        // A touch at half the slider's width sets opacity near 127, within 3.
        assertEquals(127.0, step<ImageSettings>(a).opacity.toDouble(), 3.0)
    }

    @Test
    fun panelsCollapseAndRemoveThemselves() {
        val a = open(corner("a.png"))
        add(a, R.id.menu_resize, R.id.menu_rotate, R.id.menu_text)
        val text = panels(a)[2]
        text.click(R.id.button_expand)
        Host.settle()
        // Collapsing hides the panel's inner layout.
        assertEquals(View.GONE, text.find<View>(R.id.layout_panel).visibility)
        // Removing the middle panel keeps the others and the text panel's collapsed state.
        panels(a)[1].click(R.id.button_remove)
        assertEquals(listOf("ResizePanelView", "TextPanelView"), panels(a).map { it.javaClass.simpleName })
        text.click(R.id.button_expand)
        Host.settle()
        assertEquals(View.VISIBLE, text.find<View>(R.id.layout_panel).visibility)
    }

    @Test
    fun aNewResizeStepTakesTheSharpenSetting() {
        // A step added later takes the stored sharpen value of 40.
        PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putInt("sharpen", 40).apply()
        val a = open(corner("a.png"))
        add(a, R.id.menu_resize)
        assertEquals(40, step<ResizeSettings>(a).sharpen)
    }

    @Test
    fun templatesAreSavedClearedAndLoadedAfterTheSteps() {
        val a = open(corner("a.png"))
        add(a, R.id.menu_rotate, R.id.menu_exposure)
        // a name needs two characters
        save(a, "T")
        // The one-character name is refused, so no template is stored.
        assertEquals(0, ProcessSettingsManager.getInstance(a).labelList().size)
        save(a, "Turn")
        assertEquals("Turn", shadowOf(a).optionsMenu.findItem(1).title)
        shadowOf(a).clickMenuItem(R.id.main_clear)
        // Clear removes every panel.
        assertEquals(0, panels(a).size)
        add(a, R.id.menu_resize)
        a.onOptionsItemSelected(shadowOf(a).optionsMenu.findItem(1))
        assertEquals("Template loaded!", ShadowToast.getTextOfLatestToast())
        // Loading appends the template's steps after the resize step already present.
        assertEquals(listOf("ResizeSettings", "RotateSettings", "ExposureSettings"), steps(a).map { it.javaClass.simpleName })
    }

    @Test
    fun aFourthTemplateNeedsPro() {
        ProcessSettingsManager.getInstance(Host.app).settingsArray =
            arrayListOf(ProcessSettings("A"), ProcessSettings("B"), ProcessSettings("C"))
        val a = open(corner("a.png"))
        shadowOf(a).clickMenuItem(R.id.main_append)
        // With three templates stored, appending opens ProActivity and toasts; the count stays at
        // 3.
        assertEquals(ProActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals("You need PRO version to save more template!", ShadowToast.getTextOfLatestToast())
        assertEquals(3, ProcessSettingsManager.getInstance(a).labelList().size)
    }

    @Test
    fun createOpensTheSampleWhoseGoShowsTheTemplateHint() {
        Host.prepare()
        val main = Host.startLauncher().get()
        shadowOf(main).clickMenuItem(R.id.main_create)
        // main_create starts the editor for a result on a sample image.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val a = Robolectric.buildActivity(ResizeActivity::class.java, intent).setup().get()
        settle()
        // The header keeps the form "w x h -> w x h  (n dpi)".
        assertTrue(header(a).matches(Regex("\\d+ x \\d+ -> \\d+ x \\d+  \\(\\d+ dpi\\)")))
        a.findViewById<View>(R.id.btn_go).performClick()
        val hint = ShadowDialog.getLatestDialog() as AlertDialog
        // Go on the sample shows the template hint instead of converting.
        assertEquals(a.getString(R.string.template_message), hint.findViewById<TextView>(android.R.id.message)!!.text.toString())
        hint.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.settle()
        // the menu blinks once the hint is closed
        val menu = a.findViewById<ViewGroup>(R.id.toolbar).let { t -> (0 until t.childCount).map { t.getChildAt(it) } }
            .filterIsInstance<ActionMenuView>().first()
        // The toolbar's menu view runs exactly one alpha animation.
        assertTrue(shadowOf(menu).animations.single() is AlphaAnimation)
        assertFalse(hint.isShowing)
        // the sample is never converted
        assertTrue(File(Host.pictures(), "XnConvert").listFiles().isNullOrEmpty())
    }
}
