/*
 * Holds the settings for stamping a watermark image onto a native bitmap, and does the stamping.
 * apply measures the bitmap through JniLibrary and scales the watermark to a percentage of the
 * bitmap height, keeping its aspect ratio. It then picks a corner, edge or centre from position
 * and passes an open file descriptor to the native watermark call. The fields are serialized by
 * kotlinx under the name "image" and also written to a Parcel, where writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.extensions.toInt
import com.pellevan.xnconvert.utils.ImageUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("image")
class ImageSettings(var filename: String = "", var size: Int = 10, var position: Position = Position.Bottom_Right, var opacity: Int = 255, var useAlpha: Boolean = false) : BaseSettings() {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and rebuilds position from
     * its stored ordinal.
     */
    constructor(parcel: Parcel) : this() {
        size = parcel.readInt()
        filename = parcel.readString() ?: ""
        position = Position.valueOf(parcel.readInt())
        opacity = parcel.readInt()
        useAlpha = parcel.readByte() != 0.toByte()
    }

    /**
     * Returns a separate instance, so later edits to the copy leave this one unchanged.
     */
    override fun copy(): BaseSettings {
        val settings = ImageSettings()
        settings.copyFrom(this)
        return settings
    }

    fun copyFrom(settings: ImageSettings) {
        this.size = settings.size
        this.filename = settings.filename
        this.position = settings.position
        this.opacity = settings.opacity
        this.useAlpha = settings.useAlpha
    }

    override fun toString(): String {
        return "Image: ($size, $position)"
    }

    override fun title(): String {
        return "($size, $position)"
    }

    override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
        val w = JniLibrary().invokeGetWidth(bitmapID)
        val h = JniLibrary().invokeGetHeight(bitmapID)
        val uri = Uri.parse("file://${this.filename}")
        ImageUtils.getInfo(context, uri)?.let { info ->
            context.contentResolver.openFileDescriptor(uri, "r")?.let {
                // The watermark height is size percent of the bitmap height, and the width keeps
                // the image's aspect ratio with integer truncation; for example, size 10, h 1000
                // and a 400x200 image give destH 100 and destW 200.
                val destH = this.size * h / 100
                val destW = info.width * destH / info.height
                // Left positions sit at 0, right positions sit flush with the right edge, and the
                // rest are centred; with w 800 and destW 200 that gives 0, 600 or 300.
                val x = when (position) {
                    Position.Top_Left, Position.Center_Left, Position.Bottom_Left -> 0
                    Position.Top -> (w - destW) / 2
                    Position.Top_Center -> (w - destW) / 2
                    Position.Top_Right, Position.Center_Right, Position.Bottom_Right -> w - destW
                    Position.Bottom_Center -> (w - destW) / 2
                    Position.Center -> (w - destW) / 2
                    Position.Bottom -> (w - destW) / 2
                }
                val y = when (position) {
                    Position.Top_Left, Position.Top_Center, Position.Top_Right, Position.Top -> 0
                    Position.Center_Left -> (h - destH) / 2
                    Position.Center_Right -> (h - destH) / 2
                    Position.Center -> (h - destH) / 2
                    Position.Bottom -> h - destH
                    Position.Bottom_Left, Position.Bottom_Center, Position.Bottom_Right -> h - destH
                }
                // detachFd gives ownership of the raw descriptor to the native call, so the
                // ParcelFileDescriptor will not close it.
                val fd = it.detachFd()
                JniLibrary().invokeWatermarkWithFd(bitmapID, fd, (useAlpha).toInt(), opacity, x, y, destW, destH)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeString(filename)
        parcel.writeInt(position.ordinal)
        parcel.writeInt(opacity)
        parcel.writeByte((if (useAlpha) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<ImageSettings> {
        override fun createFromParcel(parcel: Parcel) = ImageSettings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ImageSettings>(size)
    }

    override fun labelID() = R.string.watermark
}
