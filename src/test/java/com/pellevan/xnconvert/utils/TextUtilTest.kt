/*
 * Checks TextUtil. getPlaceHolder fills the %...% fields of a text from the file's path, pixel
 * size and EXIF tags. getBoundsText measures a text in a chosen asset font. The tests also check
 * that TextSettings.check() rewrites the long field names of older templates to the short ones.
 */
package com.pellevan.xnconvert.utils

import androidx.exifinterface.media.ExifInterface
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.settings.TextSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TextUtilTest {

    @Before
    fun fresh() = Host.fresh()

    @Test
    fun placeholdersComeFromTheFileAndItsExif() {
        val photo = Host.image(File(Host.pictures(), "trip").apply { mkdirs() }, "p.jpg", 64, 48)
        ExifInterface(photo.path).apply {
            setAttribute(ExifInterface.TAG_DATETIME, "2021:03:04 05:06:07")
            setAttribute(ExifInterface.TAG_MAKE, "Cam")
            setAttribute(ExifInterface.TAG_F_NUMBER, "2.8")
            setAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, "200")
            setLatLong(48.5, -2.25)
            saveAttributes()
        }
        val text = "%name% %name3% %dir% %date4% %d%.%m%.%y% %t2% %w%x%h% %cam% f%fnum% iso%iso% %lat% %lon% %nope%100% done"
        // %nope% is not a known field and comes out empty, while the % of "100%" is kept. Latitude
        // 48.5 becomes 48°30'0"N, and longitude -2.25 becomes 2°15'0"W, with the sign choosing the
        // letter. %name% drops the extension, and %t2% keeps hours and minutes.
        assertEquals("p p.jpg trip 2021-03-04 04.03.2021 05:06 64x48 Cam f2.8 iso200 48°30'0\"N 2°15'0\"W 100% done",
            TextUtil.getPlaceHolder(photo.path, text))
        // templates with the long names are read in the short form
        val settings = TextSettings("%filename% %year% %time-short%").apply { check() }
        assertEquals("%name% %y% %t2%", settings.text)
    }

    @Test
    fun theTextIsMeasuredInTheChosenAssetFont() {
        fun width(font: String) = TextUtil.getBoundsText(Host.app, 1000, 1000, "iiii", TextSettings(typeFace = font)).width()
        // a monospaced i is wider than a proportional one
        assertTrue(width("SpecialElite.ttf") > width("Roboto-Regular.ttf") + 20)
    }

    @Test
    fun aBannerOfTwoLinesIsAsWideAsItsWidestLine() {
        fun bounds(text: String) = TextUtil.getBoundsText(Host.app, 1000, 1000, text, TextSettings())
        // The width of a two-line text is that of its widest line, and the left edge stays the
        // same whichever line comes first.
        assertEquals(bounds("a wide line").width(), bounds("a wide line\nshort").width())
        assertEquals(bounds("a wide line").left, bounds("short\na wide line").left)
    }
}
