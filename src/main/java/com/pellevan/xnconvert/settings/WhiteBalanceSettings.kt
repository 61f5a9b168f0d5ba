/*
 * Holds the clip fraction for a white balance step and passes it, with the bitmap handle, to the
 * native library when applied. Its single float is parceled and copied field by field, and the
 * class is registered for kotlinx serialization as "white".
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("white")
@Serializable
class WhiteBalanceSettings(var cutLimit: Float = 0.01f) : BaseSettings() {
	/**
	 * Reads the one float that writeToParcel writes.
	 */
	constructor(p: Parcel) : this() {
		cutLimit = p.readFloat()
	}

	/**
	 * Narrows the return type to WhiteBalanceSettings, unlike TextSettings.copy, so callers need
	 * no cast.
	 */
	public override fun copy(): WhiteBalanceSettings {
		val settings = WhiteBalanceSettings()
		settings.copyFrom(this)
		return settings
	}

	fun copyFrom(settings: WhiteBalanceSettings) {
		cutLimit = settings.cutLimit
	}

	override fun toString(): String {
		return "White Balance"
	}

	override fun title(): String {
		return "($cutLimit)"
	}

	/**
	 * Only bitmapID and cutLimit reach the native call; context, filename and scale are not used
	 * here.
	 */
	override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
		JniLibrary().invokeWhiteBalance(bitmapID, cutLimit)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeFloat(cutLimit)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<WhiteBalanceSettings> {
		override fun createFromParcel(p: Parcel): WhiteBalanceSettings {
			return WhiteBalanceSettings(p)
		}

		override fun newArray(size: Int): Array<WhiteBalanceSettings?> {
			return arrayOfNulls(size)
		}
	}
	
	override fun labelID(): Int {
		return R.string.white_balance
	}
}
