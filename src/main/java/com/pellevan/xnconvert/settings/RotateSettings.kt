/*
 * Holds the rotation choice of one processing step and carries it through copying, Parcel
 * transport and kotlinx serialization under the name "rotate". apply() turns the mode into a
 * signed angle and passes it with the native bitmap handle to JniLibrary, then logs the resulting
 * size.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.RotateMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rotate")
class RotateSettings(var mode: RotateMode = RotateMode.ROT90): BaseSettings() {
    /**
     * Unsigned degrees for the mode; EXIF falls to the else branch and gives 0.
     */
    val angle: Int get() {
        return when (mode) {
            RotateMode.ROT90 -> 90
            RotateMode.ROT180 -> 180
            RotateMode.ROT270 -> 270
            else -> 0
        }
    }
    override fun copy(): BaseSettings {
        val newSettings = RotateSettings()
        newSettings.copyFrom(this)
        return newSettings
    }

    fun copyFrom(settings: RotateSettings) {
        this.mode = settings.mode
    }

    override fun toString(): String {
        return "Rotate: ("+mode+")"
    }

    override fun title(): String {
        return "("+mode+")"
    }

    override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {

        // EXIF mode makes no native call, so only the size is logged.
        if (mode != RotateMode.EXIF){
            // ROT270 is passed as -90 here, while the angle property reports 270; the EXIF arm
            // only keeps this when expression exhaustive.
            val angle = when (mode){
                RotateMode.ROT90 -> 90
                RotateMode.ROT180 -> 180
                RotateMode.ROT270 -> -90
                RotateMode.EXIF -> 0
            }
            JniLibrary().invokeRotate(bitmapID, angle)
        }

        Log.d("Xn", "  After rotate     => "+JniLibrary().invokeGetWidth(bitmapID)+" x "+JniLibrary().invokeGetHeight(bitmapID))
    }

    /**
     * Reads back the mode name that writeToParcel wrote.
     */
    constructor(parcel: Parcel) : this() {
        mode = RotateMode.valueOf(parcel.readString() ?: "0")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun labelID(): Int {
        return R.string.rotate
    }

    companion object CREATOR : Parcelable.Creator<RotateSettings> {
        override fun createFromParcel(parcel: Parcel): RotateSettings {
            return RotateSettings(parcel)
        }

        override fun newArray(size: Int): Array<RotateSettings?> {
            return arrayOfNulls(size)
        }
    }

}
