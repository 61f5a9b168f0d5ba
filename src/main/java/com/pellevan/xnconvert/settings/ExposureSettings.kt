/*
 * Holds an exposure adjustment, stored by kotlinx serialization as "exposure" or sent through a
 * Parcel as one float. apply passes the value unchanged to the native exposure call on the bitmap
 * handle, and context, filename and scale play no part.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("exposure")
class ExposureSettings(var exposure: Float = 0.0f) :
    BaseSettings() {

    /**
     * Reads the single float that writeToParcel writes, so the two must change together.
     */
    constructor(parcel: Parcel) : this(parcel.readFloat())

    override fun labelID(): Int = R.string.exposure

    /**
     * Returns the concrete type, narrowing the BaseSettings return, and fills a default instance
     * through copyFrom.
     */
    override fun copy(): ExposureSettings {
        return ExposureSettings().also { newSettings ->
            newSettings.copyFrom(this)
        }
    }

    fun copyFrom(settings: ExposureSettings) {
        exposure = settings.exposure
    }

    override fun toString(): String {
        return "Exposure: (${exposure})"
    }

    override fun title(): String {
        return  "(${exposure})"
    }

    override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
        JniLibrary().invokeExposure(bitmapID, exposure)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(exposure)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExposureSettings> {
        override fun createFromParcel(parcel: Parcel): ExposureSettings {
            return ExposureSettings(parcel)
        }

        override fun newArray(size: Int): Array<ExposureSettings?> {
            return arrayOfNulls(size)
        }
    }
}
