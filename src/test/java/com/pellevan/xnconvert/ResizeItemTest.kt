/*
 * Checks ResizeItem's parsing of its text forms and the output sizes it computes for a 1600 x 1200
 * image.
 */
package com.pellevan.xnconvert

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ResizeItemTest {

    @Test
    fun parsesEachSizeForm() {
        val pixels = ResizeItem("1024 x AUTO")
        assertEquals(ResizeItem.Mode.MODE_PIXELS, pixels.mode)
        assertEquals(1024, pixels.width)
        // AUTO parses to height 0, which lets that side follow the image's ratio, as "800x0"
        // giving 800 x 600 shows below.
        assertEquals(0, pixels.height)
        val percent = ResizeItem("50%")
        assertEquals(ResizeItem.Mode.MODE_PERCENT, percent.mode)
        assertEquals(50, percent.percent)
        val ratio = ResizeItem("4 : 3")
        assertEquals(ResizeItem.Mode.MODE_RATIO, ratio.mode)
        assertEquals(Pair(4, 3), Pair(ratio.width, ratio.height))
        val megapixels = ResizeItem(ResizeItem(2.5f).toString())
        assertEquals(Pair(ResizeItem.Mode.MODE_MPIXELS, "2.5 Mpx"), Pair(megapixels.mode, megapixels.toString()))
        val bad = ResizeItem("Canvas: (640x480, -1)")
        // Text that matches no form is expected to fall back to the megapixel mode.
        assertEquals(ResizeItem.Mode.MODE_MPIXELS, bad.mode)
        assertTrue(ResizeItem("0x0").isNull)
    }

    @Test
    fun outputSizeFollowsTheImage() {
        assertEquals(Pair(800, 600), ResizeItem("800x0").getOutputSize(1600, 1200))
        assertEquals(Pair(800, 600), ResizeItem("50%").getOutputSize(1600, 1200))
        // A ratio keeps the width: 1600 * 9 / 16 = 900.
        assertEquals(Pair(1600, 900), ResizeItem("16:9").getOutputSize(1600, 1200))
        // a portrait target on a landscape image is turned when following the orientation
        assertEquals(Pair(800, 600), ResizeItem("600x800").getOutputSize(1600, 1200, true))
    }

    @Test
    fun correctSizeForEachMode() {
        val box = ResizeItem("800x800")
        assertEquals(Pair(800, 800), box.getCorrectSize(1600, 1200, false, ResizeMode.STRETCH)[1])
        assertEquals(Pair(800, 600), box.getCorrectSize(1600, 1200, false, ResizeMode.FITIN)[1])
        // FITOVER scales by the larger factor 800 / 1200, so the width 1600 * 2/3 = 1066.7 is
        // expected rounded to 1067. FITIN uses the smaller factor 800 / 1600.
        assertEquals(Pair(1067, 800), box.getCorrectSize(1600, 1200, false, ResizeMode.FITOVER)[1])
    }
}
