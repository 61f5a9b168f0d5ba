/*
 * Describes a resize target in one of four modes: a pixel box, megapixels, a percentage or an
 * aspect ratio. It converts to and from a display string, and it persists in preferences and in a
 * Parcel, both of which store mode ordinal, width, height, pixels and percent. getOutputSize turns
 * the target into dimensions for a given source bitmap. getCorrectSize builds on getOutputSize and
 * then applies a ResizeMode to fit the source aspect inside or over that box.
 */
package com.pellevan.xnconvert

import android.os.Parcel
import android.os.Parcelable
import com.pellevan.xnconvert.settings.PrefsBase

class ResizeItem : Parcelable {

    /**
     * A side of 0 means that side is derived from the source aspect, and toString shows it as
     * AUTO.
     */
    constructor(width: Int, height: Int) {
        mWidth = width
        mHeight = height
        mode = Mode.MODE_PIXELS
    }

    /**
     * getOutputSize returns (0, 0) for this mode.
     */
    constructor(value: Float) {
        mPixels = value
        mode = Mode.MODE_MPIXELS
    }

    enum class Mode {
        MODE_PIXELS,
        MODE_MPIXELS,
        MODE_PERCENT,
        MODE_RATIO
    }

    private var mPixels: Float = 0f
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mPercent: Int = 0
    var mode: Mode = Mode.MODE_PIXELS
        private set

    val width: Int get() = mWidth
    val height: Int get() = mHeight
    val percent: Int get() = mPercent

    /**
     * Checks run in order: "x" split, then '%', then ':', then a plain float. For example, "1024 x
     * AUTO" gives pixels 1024x0, "50%" gives percent 50, "4 : 3" gives ratio 4:3 and "2.5 Mpx"
     * gives 2.5 megapixels.
     */
    constructor(value: String) {
        try {
            // Spaces and the megapixel unit are stripped, so toString output such as "1024 x AUTO",
            // "4 : 3" or "2.5 Mpx" parses back.
            val stripped = value.replace(" ", "").removeSuffix("Mpx")
            var part = stripped.split("x")
            if (part.size == 2) {
                mWidth = if ("AUTO" == part[0] || "" == part[0]) 0 else part[0].toInt()
                mHeight = if ("AUTO" == part[1] || "" == part[1]) 0 else part[1].toInt()
                mode = Mode.MODE_PIXELS
            } else if (value.contains('%')) {
                mPercent = value.substringBeforeLast('%').toInt()
                mode = Mode.MODE_PERCENT
            } else {
                part = value.replace(" ", "").split(":")
                if (part.size == 2) {
                    mWidth = part[0].toInt()
                    mHeight = part[1].toInt()
                    mode = Mode.MODE_RATIO
                } else {
                    mPixels = stripped.toFloat()
                    mode = Mode.MODE_MPIXELS
                }
            }
        } catch (e: Exception) {
            // Any parse failure falls back to megapixel mode with width and height zeroed; mPixels
            // keeps its prior value.
            mode = Mode.MODE_MPIXELS
            mWidth = 0
            mHeight = 0
        }
    }

    override fun toString(): String {
        return when (mode) {
            Mode.MODE_PERCENT -> "" + mPercent + "%"
            Mode.MODE_MPIXELS -> "" + mPixels + " Mpx"
            Mode.MODE_RATIO -> "$mWidth : $mHeight"
            else -> "${if (mWidth <= 0) "AUTO" else mWidth} x ${if (mHeight <= 0) "AUTO" else mHeight}"
        }
    }

    /**
     * True when the item sets no size. Megapixel mode never counts as null, even at 0.
     */
    val isNull: Boolean
        get() = when (mode) {
            Mode.MODE_PIXELS -> mWidth == 0 && mHeight == 0
            Mode.MODE_PERCENT -> mPercent == 0
            Mode.MODE_RATIO -> mWidth == 0 || mHeight == 0
            else -> false
        }

    /**
     * The result is always a pixel-mode item. Percent and megapixel items keep their stored width
     * and height unswapped and lose their mode.
     */
    fun rotate(): ResizeItem {
        var w = mWidth
        var h = mHeight
        if (mode == Mode.MODE_PIXELS || mode == Mode.MODE_RATIO) {
            w = mHeight
            h = mWidth
        }
        return ResizeItem(w, h)
    }

    /**
     * Percent truncates: 50% of 1000x601 gives 500x300. Ratio 4:3 on 1000x1000 gives h =
     * 3*1000/4+0.5 = 750, which is at most 1000, so the result is (1000, 750).
     */
    fun getOutputSize(bitmap_width: Int, bitmap_height: Int, followOrientation : Boolean = false): Pair<Int,Int> {
        var w = 0
        var h = 0
        when (mode) {

            Mode.MODE_PERCENT -> {
                w = bitmap_width * percent / 100
                h = bitmap_height * percent / 100
            }
            Mode.MODE_RATIO -> {
                // ratio keep w, change h
                h = ((height * bitmap_width).toFloat() / width + 0.5).toInt()
                // keep h , change w
                if ( h > bitmap_height ) {
                    h = bitmap_height
                    w = ((width * bitmap_height).toFloat() / height + 0.5).toInt()
                } else {
                    w = bitmap_width
                }
            }
            Mode.MODE_MPIXELS -> {
                // nothing to define here
            }
            Mode.MODE_PIXELS -> {
                w = width
                h = height
                // with followOrientation, width applies to the short side and height to the long side
                if (followOrientation && h == 0) {
                    if (bitmap_width > bitmap_height) {
                        h = w
                        w = ((bitmap_width * h).toFloat() / bitmap_height + 0.5).toInt()
                    } else {
                        h = ((bitmap_height * w).toFloat() / bitmap_width + 0.5).toInt()
                    }
                } else if (followOrientation && w == 0) {
                    if (bitmap_width > bitmap_height) {
                        w = h
                        h = ((bitmap_height * w).toFloat() / bitmap_width + 0.5).toInt()
                    } else {
                        w = ((bitmap_width * h).toFloat() / bitmap_height + 0.5).toInt()
                    }
                } else {
                    // When both sides are 0, both stay 0.
                    if (w == 0) {
                        w = ((bitmap_width * h).toFloat() / bitmap_height + 0.5).toInt()
                    }
                    if (h == 0) {
                        h = ((bitmap_height * w).toFloat() / bitmap_width + 0.5).toInt()
                    }
                }
            }
        }

        // swap w & h when the target orientation differs from the image orientation
        if (followOrientation && (
                    ( bitmap_width > bitmap_height && w < h) || ( bitmap_width < bitmap_height && w > h)
                )
        ) {
            // For example, pixels 800x600 on a 1200x1600 portrait source come back as (600, 800).
            return Pair(h,w)
        } else {
            return Pair(w,h)
        }

    }

    /**
     * Returns two pairs: the raw target from getOutputSize and the fitted size. For a target of
     * (800, 800) on a 1600x1200 source, FITIN gives (800, 600) and FITOVER gives (1067, 800),
     * since 800*1600/1200+0.5=1067.
     */
    fun getCorrectSize(bitmap_width: Int, bitmap_height: Int,followOrientation : Boolean, resizeMode : ResizeMode) : List<Pair<Int,Int>> {
        val result = getOutputSize(bitmap_width , bitmap_height, followOrientation)
        var nw = result.first
        var nh = result.second

        // resize & correct according to resizeMode (fitin / fitover / stretch)
        when(resizeMode) {
            ResizeMode.STRETCH -> {
                nw = result.first
                nh = result.second
            }
            ResizeMode.FITIN ->{
                // keep w
                nh = ((nw * bitmap_height).toFloat() / bitmap_width + 0.5).toInt()
                if (nh > result.second) {
                    // keep h
                    nw = ((result.second * bitmap_width).toFloat() / bitmap_height + 0.5).toInt()
                    nh = result.second
                }
            }
            ResizeMode.FITOVER ->{
                // keep w
                nh = ((nw * bitmap_height).toFloat() / bitmap_width + 0.5).toInt()
                if (nh < result.second) {
                    // keep h
                    nw = ((result.second * bitmap_width).toFloat() / bitmap_height + 0.5).toInt()
                    nh = result.second
                }
            }
        }

        return listOf(result, Pair(nw,nh))
    }

    /**
     * Prefixing keys with name lets several items share one PrefsBase. load must read the same
     * keys.
     */
    fun save(prefs: PrefsBase, name: String) {
        prefs.putValue(name + "size_mode", mode.ordinal)
        prefs.putValue(name + "size_width", mWidth)
        prefs.putValue(name + "size_height", mHeight)
        prefs.putValue(name + "size_pixels", mPixels)
        prefs.putValue(name + "size_percent", mPercent)
    }

    /**
     * Ignores this instance's state and returns a fresh item. Missing keys default to pixel mode
     * 1024x768.
     */
    fun load(prefs: PrefsBase, name: String): ResizeItem {
        val item = ResizeItem()
        item.mode = Mode.values()[prefs.getValue(name + "size_mode",
            Mode.MODE_PIXELS.ordinal
        )]
        item.mWidth = prefs.getValue(name + "size_width", 1024)
        item.mHeight = prefs.getValue(name + "size_height", 768)
        item.mPixels = prefs.getValue(name + "size_pixels", 0f)
        item.mPercent = prefs.getValue(name + "size_percent", 0)
        return item
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResizeItem> = object : Parcelable.Creator<ResizeItem> {
            override fun createFromParcel(source: Parcel): ResizeItem {
                return ResizeItem(source)
            }

            override fun newArray(size: Int): Array<ResizeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Leaves pixel mode at 0x0, so isNull is true until load fills the fields.
     */
    constructor() {}
    /**
     * Must read fields in exactly the order writeToParcel writes them; changing one requires
     * changing the other.
     */
    constructor(src: Parcel) {
        mode = Mode.values()[src.readInt()]
        mWidth = src.readInt()
        mHeight = src.readInt()
        mPixels = src.readFloat()
        mPercent = src.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode.ordinal)
        dest.writeInt(mWidth)
        dest.writeInt(mHeight)
        dest.writeFloat(mPixels)
        dest.writeInt(mPercent)
    }
}
