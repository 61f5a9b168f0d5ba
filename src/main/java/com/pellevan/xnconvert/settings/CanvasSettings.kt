/*
 * Holds a canvas-resize step, stored by kotlinx serialization as "canvas" or sent through a
 * Parcel. apply measures the native bitmap at the given scale, asks ResizeItem for target sizes in
 * STRETCH mode, rescales the second size and passes it with backColor to the native canvas call.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.ResizeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("canvas")
class CanvasSettings(var size: String = "", var backColor : Int = 0xffffffff.toInt()) :
    BaseSettings() {

    /**
     * Reads the fields in the same order writeToParcel writes them, and a null string becomes
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readInt()
    )

    override fun labelID(): Int = R.string.canvas_resize

    /**
     * Builds a default instance, then overwrites both fields through copyFrom.
     */
    override fun copy(): BaseSettings {
        return CanvasSettings().also { newSettings ->
            newSettings.copyFrom(this)
        }
    }

    fun copyFrom(settings: CanvasSettings) {
        size = settings.size
        backColor = settings.backColor
    }

    override fun toString(): String {
        return "Canvas: (${size}, ${backColor})"
    }

    override fun title(): String {
        return  "(${size})"
    }

    override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {

        // Sizing works on scaled dimensions, so a width of 4000 at scale 0.5 gives w 2000.
        val w = (JniLibrary().invokeGetWidth(bitmapID) * scale).toInt()
        val h = (JniLibrary().invokeGetHeight(bitmapID) * scale).toInt()
        val r = ResizeItem(size).getCorrectSize(w, h, false, ResizeMode.STRETCH)

        val w1 = (r[0].first.toFloat() / scale).toInt()
        val h1 = (r[0].second.toFloat() / scale).toInt()
        // Dividing by scale undoes the scaling, so r[1] of (1000, 800) at scale 0.5 gives w2 2000
        // and h2 1600.
        val w2 = (r[1].first.toFloat() / scale).toInt()
        val h2 = (r[1].second.toFloat() / scale).toInt()

        println("Canvas => ${w1}x${h1} ${w2}x${h2}")

        JniLibrary().invokeCanvas(bitmapID, w2, h2, backColor)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(size)
        parcel.writeInt(backColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CanvasSettings> {
        override fun createFromParcel(parcel: Parcel): CanvasSettings {
            return CanvasSettings(parcel)
        }

        override fun newArray(size: Int): Array<CanvasSettings?> {
            return arrayOfNulls(size)
        }
    }
}
