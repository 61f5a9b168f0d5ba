/*
 * Exercises AlbumView inside a MainActivity that is built on the first use of album. The tests
 * cover its type filter, sorting and grouping with header rows, folder browsing with share, select
 * and delete, and the custom views MyImageView and MyTextView. shown() lays the album out tall
 * enough to create every row. It then reads each row's label1, or the row itself when the row is a
 * bare TextView, so headers and items appear in one list.
 */
package com.pellevan.xnconvert.views

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.activities.MainActivity
import com.pellevan.xnconvert.extensions.getMimeType
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import com.pellevan.xnconvert.items.Item
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumViewTest {

    @Before
    fun fresh() = Host.fresh()

    @get:Rule
    val tmp = TemporaryFolder()

    private val album by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<AlbumView>(R.id.album_view)
    }

    @Test
    fun filterBitsKeepTheirTypes() {
        val names = listOf("a.jpg", "b.png", "c.gif", "d.webp", "e.tif", "f.dng", "g.bmp", "h.txt")
        val items = names.map { Item(File("/x/$it")) }
        // filter is a bitmask; kept sets it and then runs checkFilter on each item.
        fun kept(filter: Int) = items.filter { album.filter = filter; album.checkFilter(it) }.map { it.name }
        // 0x24 keeps a.jpg and c.gif; 0x10, 0x40, 0x80 and 8 together keep png, webp, tif and dng.
        // g.bmp passes even filter 0, and h.txt fails even 0xff.
        assertEquals(listOf("a.jpg", "c.gif", "g.bmp"), kept(0x24))
        assertEquals(listOf("b.png", "d.webp", "e.tif", "f.dng", "g.bmp"), kept(0x10 or 0x40 or 0x80 or 8))
        assertEquals(names - "h.txt", kept(0xff))
        assertEquals(listOf("g.bmp"), kept(0))
    }

    @Test
    fun albumGroupsByFolderAndByDayWithHeaders() {
        val dir = tmp.root
        val now = System.currentTimeMillis()
        // Calendar.set leaves the seconds and milliseconds of now, which is harmless because only
        // the day is checked.
        val june = Calendar.getInstance().apply { set(2020, Calendar.JUNE, 15, 12, 0) }.timeInMillis
        fun file(path: String, modified: Long) = File(dir, path).apply { parentFile!!.mkdirs(); writeText("x"); setLastModified(modified) }.path
        val files = arrayListOf(file("a/1.jpg", now), file("b/2.jpg", now - 86_400_000), file("a/3.jpg", june))

        album.sortingMode = SortingMode.NAME
        album.sortingOrder = SortingOrder.ASCENDING
        album.groupBy = GroupItem.GROUPBY_PATH
        album.groupOrder = GroupOrder.GROUPORDER_ASCENDING
        album.open(files)
        // Grouping by path puts each folder as a header row before its files, with folders and
        // names ascending.
        assertEquals(listOf("$dir/a", "1.jpg", "3.jpg", "$dir/b", "2.jpg"), shown())
        album.groupBy = GroupItem.GROUPBY_DATE
        album.groupOrder = GroupOrder.GROUPORDER_DESCENDING
        album.open(files)
        // By date, descending, the headers read Today and Yesterday for those days and a day date
        // otherwise. a/1.jpg and a/3.jpg share a folder but land under different days.
        assertEquals(listOf("Today", "1.jpg", "Yesterday", "2.jpg", "15 Jun 2020", "3.jpg"), shown())
    }

    @Test
    fun aFolderListingSharesSelectsAndDeletesItsFilesOnly() {
        Host.prepare()
        // the album is read before the photo exists
        album.openFolder(Host.pictures())
        // The # in the names checks that a URI-reserved character survives into the rows and into
        // the shared URI's last segment.
        val sub = File(Host.pictures(), "sub#2/deeper").apply { mkdirs() }.parentFile!!
        val photo = Host.image(sub, "a#1.jpg", 10, 10)
        // refresh re-reads the folder, so the subfolder created after openFolder appears.
        album.refresh()
        // Opening a folder lists a .. row first, then subfolders, then files.
        album.getChildAt(shown().indexOf("sub#2")).performClick()
        assertEquals(listOf("..", "deeper", "a#1.jpg"), shown())
        album.shareFiles(album.context as Activity)
        val share = shadowOf(album.context as Activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // neither "deeper" nor ".." is shared
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("a#1.jpg", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        // an audio and a video file of one container (audio/ogg, video/ogg) have no main type in common
        assertEquals("*/*", listOf("/x/a.ogg", "/x/b.ogv").getMimeType())

        album.selectAll()
        // selectAll takes files only, so the current item is the photo, not deeper or ..
        assertEquals(photo.path, album.currentItem()?.filename)
        album.deleteSelectedFiles()
        assertFalse(photo.exists())
    }

    @Test
    fun canvasBorderKeepsThePreviewCentred() {
        val view = MyImageView(album.context).apply { setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) }
        fun layout() = view.apply { measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)); layout(0, 0, 200, 200) }
        // After setCanvas, the image plus the left padding must still centre at x = 100 in the
        // 200-wide view, within one pixel; layout() is run again before the matrix is read.
        layout().setSize(100, 100, 1)
        view.setCanvas(200, 100)
        val image = RectF(0f, 0f, 100f, 100f).also { layout().imageMatrix.mapRect(it) }
        assertEquals(100f, view.paddingLeft + image.centerX(), 1f)
    }

    @Test
    fun letterSpacingSetAgainSpacesTheLettersOnce() {
        val text = MyTextView(album.context, Robolectric.buildAttributeSet().build()).apply { text = "abc" }
        text.letterSpacing = MyTextView.LetterSpacing.BIG
        text.letterSpacing = MyTextView.LetterSpacing.BIGGEST
        // BIG followed by BIGGEST must not stack: exactly one no-break space separates each pair
        // of letters.
        assertEquals("a\u00A0b\u00A0c", text.text.toString())
    }

    private fun shown(): List<String> {
        Host.settle()
        // measure(0, 0) is UNSPECIFIED, and the 20000-pixel height lets every row be created and
        // counted as a child.
        album.measure(0, 0)
        album.layout(0, 0, 1080, 20000)
        return (0 until album.childCount).map { album.getChildAt(it) }
            .map { (it.findViewById<TextView>(R.id.label1) ?: it as TextView).text.toString() }
    }
}
