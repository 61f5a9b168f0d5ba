/*
 * Holds the settings of a resize step, which can be stored through kotlinx.serialization or an
 * Android Parcel, and applies them to a native bitmap through JniLibrary. apply scales the
 * bitmap's size, asks the size item for a box and a fitted size, and divides both by scale again.
 * It then resizes to the fitted size and, unless stretching, pads the canvas to the box with
 * backColor.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.helpers.SettingsHelper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("resize")
class ResizeSettings(
	var size: String = "",
	var followOrientation: Boolean = false,
	var mode: ResizeMode = ResizeMode.FITIN,
	var backColor: Int = 0xffffffff.toInt(),
	var resizeMethod: Int = 0,
	var sharpen: Int = 0
) : BaseSettings() {

	override fun labelID(): Int {
		return R.string.resize
	}

	override fun title(): String {
		return "($size)"
	}

	/**
	 * Built again from size on each read, and setting it stores its string form, so size is the
	 * only stored state.
	 */
	var sizeItem: ResizeItem
		get() = ResizeItem(size)
		set(value) {
			size = value.toString()
		}

	/**
	 * Starts from the defaults, then takes sharpen from SettingsHelper for this context.
	 */
	constructor(c: Context) : this() {
		sharpen = SettingsHelper.getSharpenValue(c)
	}

	override fun copy(): BaseSettings {
		return ResizeSettings().also {
			it.copyFrom(this)
		}
	}

	fun copyFrom(s: ResizeSettings) {
		mode = s.mode
		size = s.size
		followOrientation = s.followOrientation
		backColor = s.backColor
		sharpen = s.sharpen
		resizeMethod = s.resizeMethod
	}

	override fun toString(): String {
		return "$sizeItem ($mode)"
	}


	override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
		val lib = JniLibrary()
		// Sizes are multiplied by scale before fitting and divided by it after. For example, width
		// 1000 at scale 0.5 is fitted as 500, and a box width of 400 maps back to 800.
		var w = (lib.invokeGetWidth(bitmapID) * scale).toInt()
		var h = (lib.invokeGetHeight(bitmapID) * scale).toInt()
		val (box, fitted) = sizeItem.getCorrectSize(w, h, followOrientation, mode)
		w = (box.first.toFloat() / scale).toInt()
		h = (box.second.toFloat() / scale).toInt()
		val nw: Int = (fitted.first.toFloat() / scale).toInt()
		val nh: Int = (fitted.second.toFloat() / scale).toInt()

		Log.d("Xn", "          $w x $h")
		Log.d("Xn", "       => $nw x $nh")
		lib.invokeResize(bitmapID, nw, nh, resizeMethod, sharpen)
		// In STRETCH mode the resize alone sets the final size.
		if (mode != ResizeMode.STRETCH) {
			lib.invokeCanvas(bitmapID, w, h, backColor)
		}
		Log.d(
			"Xn", "       => ${lib.invokeGetWidth(bitmapID)} x ${
				lib.invokeGetHeight(
					bitmapID
				)
			}"
		)
	}

	/**
	 * Reads fields in the same order writeToParcel writes them, and a null string becomes empty.
	 */
	constructor(parcel: Parcel) : this() {
		size = parcel.readString() ?: ""
		followOrientation = parcel.readByte() != 0.toByte()
		backColor = parcel.readInt()
		sharpen = parcel.readInt()
		resizeMethod = parcel.readInt()
		mode = ResizeMode.fromValue(parcel.readInt())
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(size)
		parcel.writeByte(if (followOrientation) 1 else 0)
		parcel.writeInt(backColor)
		parcel.writeInt(sharpen)
		parcel.writeInt(resizeMethod)
		parcel.writeInt(mode.ordinal)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ResizeSettings> {
		override fun createFromParcel(parcel: Parcel): ResizeSettings {
			return ResizeSettings(parcel)
		}

		override fun newArray(size: Int): Array<ResizeSettings?> {
			return arrayOfNulls(size)
		}
	}
}
