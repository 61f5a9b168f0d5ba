package com.pellevan.xnconvert.views

import android.widget.TextView
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.activities.MainActivity
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import com.pellevan.xnconvert.items.Item
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
        fun kept(filter: Int) = items.filter { album.filter = filter; album.checkFilter(it) }.map { it.name }
        assertEquals(listOf("a.jpg", "c.gif", "g.bmp"), kept(0x24))
        assertEquals(listOf("b.png", "d.webp", "e.tif", "f.dng", "g.bmp"), kept(0x10 or 0x40 or 0x80 or 8))
        assertEquals(names - "h.txt", kept(0xff))
        assertEquals(listOf("g.bmp"), kept(0))
    }

    @Test
    fun albumGroupsByFolderAndByDayWithHeaders() {
        val dir = tmp.root
        val now = System.currentTimeMillis()
        val june = Calendar.getInstance().apply { set(2020, Calendar.JUNE, 15, 12, 0) }.timeInMillis
        fun file(path: String, modified: Long) = File(dir, path).apply { parentFile!!.mkdirs(); writeText("x"); setLastModified(modified) }.path
        val files = arrayListOf(file("a/1.jpg", now), file("b/2.jpg", now - 86_400_000), file("a/3.jpg", june))

        album.sortingMode = SortingMode.NAME
        album.sortingOrder = SortingOrder.ASCENDING
        album.groupBy = GroupItem.GROUPBY_PATH
        album.groupOrder = GroupOrder.GROUPORDER_ASCENDING
        album.open(files)
        assertEquals(listOf("$dir/a", "1.jpg", "3.jpg", "$dir/b", "2.jpg"), shown())
        album.groupBy = GroupItem.GROUPBY_DATE
        album.groupOrder = GroupOrder.GROUPORDER_DESCENDING
        album.open(files)
        assertEquals(listOf("Today", "1.jpg", "Yesterday", "2.jpg", "15 Jun 2020", "3.jpg"), shown())
    }

    private fun shown(): List<String> {
        Host.settle()
        album.measure(0, 0)
        album.layout(0, 0, 1080, 20000)
        return (0 until album.childCount).map { album.getChildAt(it) }
            .map { (it.findViewById<TextView>(R.id.label1) ?: it as TextView).text.toString() }
    }
}
