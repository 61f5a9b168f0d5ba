/*
 * Checks that ItemComparators orders Item values by each SortingMode in both directions, and that
 * an Item for a file over 2 GiB keeps its size both as text and in ordering. Items wrap real files
 * in a temporary folder, so name, folder, extension, size and modification time all come from
 * disk.
 */
package com.pellevan.xnconvert.items

import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ItemComparatorsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun item(path: String, size: Int, modified: Long): Item {
        // Writes size zero bytes and sets the modification time, giving SIZE and DATE their keys.
        val file = File(tmp.root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)); setLastModified(modified) }
        return Item(file)
    }

    @Test
    fun eachModeOrdersBothWays() {
        // No two items tie on any key, so descending must be the exact reverse of ascending.
        val items = listOf(item("c/w.jpg", 10, 2_000_000), item("a/x.png", 30, 3_000_000), item("b/y.gif", 20, 1_000_000))
        val ascending = mapOf(
            SortingMode.NAME to "w.jpg x.png y.gif",
            SortingMode.TYPE to "y.gif x.png w.jpg",
            SortingMode.PATH to "x.png y.gif w.jpg",
            SortingMode.DATE to "y.gif w.jpg x.png",
            SortingMode.SIZE to "w.jpg y.gif x.png"
        )
        for ((mode, order) in ascending) {
            val up = items.sortedWith(ItemComparators.getComparator(mode, SortingOrder.ASCENDING)).joinToString(" ") { it.name }
            val down = items.sortedWith(ItemComparators.getComparator(mode, SortingOrder.DESCENDING)).map { it.name }
            assertEquals(mode.name, order, up)
            assertEquals(mode.name, order.split(" ").reversed(), down)
        }
    }

    @Test
    fun aFileOverTwoGibKeepsItsSize() {
        // 3L shl 30 is 3 GiB, 3221225472 bytes, past Int.MAX_VALUE; setLength sets the length
        // without writing data.
        val video = File(tmp.root, "long.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(3L shl 30) } }
        val big = Item(video)
        // The expected text is built with String.format in the default locale, giving "3.00 GiB"
        // where the decimal separator is a dot.
        assertEquals(String.format("%.2f GiB", 3f), big.fileSizeAsString())
        val small = item("s.jpg", 10, 1_000_000)
        val up = listOf(big, small).sortedWith(ItemComparators.getComparator(SortingMode.SIZE, SortingOrder.ASCENDING))
        // The 10-byte file must sort before the 3 GiB one, which holds only while the size is kept
        // whole beyond 32 bits.
        assertEquals(listOf(small, big), up)
    }
}
