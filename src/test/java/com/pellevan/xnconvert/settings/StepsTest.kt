/*
 * Runs single steps directly on a native image made through JniLibrary, then checks its size and
 * sample pixels. Each apply takes the app, an empty string, the image id and a scale. The scale is
 * the ratio of the original size to the image's size, so a box given in original pixels is divided
 * by it. The image is changed in place under its id, so size() and pixel() read the result.
 */
package com.pellevan.xnconvert.settings

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.ResizeMode
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepsTest {

    @Before
    fun fresh() = Host.fresh()
    private val lib = JniLibrary()

    /** A native image of w x h in one colour, as the task has it after loading. */
    private fun image(w: Int, h: Int, color: Int = Color.BLUE): Long {
        val id = lib.invokeCreate()
        lib.invokeSetBitmap(id, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
        return id
    }

    private fun size(id: Long) = Pair(lib.invokeGetWidth(id), lib.invokeGetHeight(id))
    private fun pixel(id: Long, x: Int, y: Int) = lib.invokeGetBitmap(id).getPixel(x, y)

    @Test
    fun resizeFitsTheBoxByItsMode() {
        val fitIn = image(400, 200)
        ResizeSettings("100x100", mode = ResizeMode.FITIN, backColor = Color.RED).apply(Host.app, "", fitIn, 1f)
        // 100x50 on a 100x100 canvas: bands of the back colour above and below
        assertEquals(Pair(100, 100), size(fitIn))
        // Column 50 is sampled at rows 10, 50 and 90; the 25-pixel bands cover rows 0-24 and
        // 75-99.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.RED), listOf(10, 50, 90).map { pixel(fitIn, 50, it) })

        val fitOver = image(400, 200)
        ResizeSettings("100x100", mode = ResizeMode.FITOVER, backColor = Color.RED).apply(Host.app, "", fitOver, 1f)
        // 200x100 cut to the box
        assertEquals(Pair(100, 100), size(fitOver))
        // Column 0 is image, not red, so FITOVER adds no band on the side it cuts.
        assertEquals(Color.BLUE, pixel(fitOver, 0, 50))
        // a step passed through a parcel keeps its mode
        val parcel = Parcel.obtain().apply { ResizeSettings(mode = ResizeMode.FITOVER).writeToParcel(this, 0); setDataPosition(0) }
        // setDataPosition(0) rewinds the parcel; otherwise createFromParcel would read from where
        // the write ended.
        assertEquals(ResizeMode.FITOVER, ResizeSettings.createFromParcel(parcel).mode)

        val stretch = image(400, 200)
        // STRETCH ignores the aspect: 400x200 becomes exactly 100x100 with no back colour.
        ResizeSettings("100x100", mode = ResizeMode.STRETCH).apply(Host.app, "", stretch, 1f)
        assertEquals(Pair(100, 100), size(stretch))

        // a portrait box on a landscape image is turned when following the orientation
        val follow = image(400, 200)
        // The second argument is followOrientation: the 100x200 box is swapped to 200x100, which
        // the landscape image fills exactly.
        ResizeSettings("100x200", true, ResizeMode.FITIN).apply(Host.app, "", follow, 1f)
        assertEquals(Pair(200, 100), size(follow))

        // the preview is half the original: the box in original pixels is halved on it
        val preview = image(200, 100)
        // With scale 2, the 100-wide box becomes 50 on the 200x100 preview, and AUTO keeps the
        // aspect, giving 50x25.
        ResizeSettings("100 x AUTO", mode = ResizeMode.FITIN).apply(Host.app, "", preview, 2f)
        assertEquals(Pair(50, 25), size(preview))
    }

    @Test
    fun canvasCentresTheImageOnTheColour() {
        val larger = image(200, 100)
        CanvasSettings("300x300", Color.RED).apply(Host.app, "", larger, 1f)
        assertEquals(Pair(300, 300), size(larger))
        // 300x300 around 200x100 leaves 100 red rows above and below, so column 150 is red at rows
        // 0 and 299 and blue at 150.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.RED), listOf(0, 150, 299).map { pixel(larger, 150, it) })

        val smaller = image(200, 100)
        // A percentage canvas is relative to the image: 50% of 200x100 is 100x50, which crops to
        // the centre, so even the corner is image.
        CanvasSettings("50%", Color.RED).apply(Host.app, "", smaller, 1f)
        assertEquals(Pair(100, 50), size(smaller))
        assertEquals(Color.BLUE, pixel(smaller, 0, 0))
    }

    @Test
    fun watermarkIsPlacedAtItsPositionAndSize() {
        val mark = Host.image(Host.pictures(), "mark.png", 20, 10, Color.RED)
        // 20% of the height 100 gives a 40x20 watermark
        val corners = mapOf(Position.Top_Left to Pair(0, 0), Position.Bottom_Right to Pair(160, 80),
            Position.Center to Pair(80, 40), Position.Top to Pair(80, 0))
        for ((position, at) in corners) {
            val id = image(200, 100)
            ImageSettings(mark.path, 20, position).apply(Host.app, "", id, 1f)
            val (x, y) = at
            assertEquals(position.name, listOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE),
                listOf(pixel(id, x + 1, y + 1), pixel(id, x + 38, y + 18), pixel(id, (x + 41) % 200, y + 1), pixel(id, x + 1, (y + 21) % 100)))
        }
        // half opacity blends with the image
        val id = image(200, 100)
        // The fourth argument is opacity out of 255; 128 puts red over blue at about half of each
        // channel, hence the range 100..155.
        ImageSettings(mark.path, 20, Position.Top_Left, 128).apply(Host.app, "", id, 1f)
        val blended = pixel(id, 5, 5)
        assertEquals(listOf(true, true), listOf(Color.red(blended) in 100..155, Color.blue(blended) in 100..155))
    }

    @Test
    fun templateTitleNamesEachStep() {
        val steps = arrayListOf(ResizeSettings("50%"), AdjustSettings(), RotateSettings(), TextSettings())
        // title joins the step names with commas, in step order.
        assertEquals("Resize, Adjust, Rotate, Text", ProcessSettings("t", steps).title(Host.app))
    }
}
