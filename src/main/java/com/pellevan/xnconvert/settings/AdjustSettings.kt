/*
 * An image adjustment step holding brightness, contrast, saturation and gamma, with neutral
 * defaults 0, 1, 1 and 1. It serializes under the name "adjust", can be copied and sent through a
 * Parcel, and is applied by passing the four values to the native library for a given bitmap
 * handle.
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
@SerialName("adjust")
class AdjustSettings(var brightness: Float = 0f, var contrast: Float = 1f, var saturation: Float = 1f, var gamma: Float = 1f) : BaseSettings() {
    /**
     * Reads the four floats in the order writeToParcel writes them; changing either order alone
     * corrupts the values.
     */
    constructor(parcel: Parcel) : this() {
        brightness = parcel.readFloat()
        contrast = parcel.readFloat()
        saturation = parcel.readFloat()
        gamma = parcel.readFloat()
    }

    /**
     * Starts from defaults and overwrites all four fields, giving an independent object.
     */
    override fun copy(): AdjustSettings {
        val res = AdjustSettings()
        res.copyFrom(this)
        return res
    }

    fun copyFrom(values: AdjustSettings) {
        brightness = values.brightness
        contrast = values.contrast
        saturation = values.saturation
        gamma = values.gamma
    }

    override fun toString(): String {
        return "Adjust: ($brightness, $contrast, $saturation, $gamma)"
    }

    override fun title(): String {
        // Same values as toString but without the "Adjust:" prefix.
        return "($brightness, $contrast, $saturation, $gamma)"
    }

    override fun labelID(): Int {
        return R.string.adjust
    }

    override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
        // Edits the native bitmap named by bitmapID, passing the four values unchanged.
        JniLibrary().invokeAdjust(bitmapID, brightness, contrast, saturation, gamma)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(brightness)
        parcel.writeFloat(contrast)
        parcel.writeFloat(saturation)
        parcel.writeFloat(gamma)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AdjustSettings> {
        override fun createFromParcel(parcel: Parcel): AdjustSettings {
            return AdjustSettings(parcel)
        }

        override fun newArray(size: Int): Array<AdjustSettings?> {
            return arrayOfNulls(size)
        }
    }
}
