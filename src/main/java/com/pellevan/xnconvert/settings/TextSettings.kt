/*
 * Holds the settings for a text banner stamped onto an image: the text, typeface, size, colors and
 * position. It can also draw that banner onto a native bitmap. The settings are parceled in a
 * fixed field order and registered for kotlinx serialization as "text". copy builds a default
 * instance and overwrites all six fields through copyFrom.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.utils.TextUtil

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("text")
@Serializable
class TextSettings(
		var text: String = "Enter your text",
		var typeFace: String = "Serif",
		var bannerSize: Int = 10,
		var textColor: Int = Color.WHITE,
		var backColor: Int = Color.TRANSPARENT,
		var position: Position = Position.Top_Center) : BaseSettings() {

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: two strings, three ints,
	 * then the position name. A change on either side must be mirrored on the other.
	 */
	constructor(parcel: Parcel) : this() {
		text = parcel.readString() ?: ""
		typeFace = parcel.readString() ?: ""
		bannerSize = parcel.readInt()
		textColor = parcel.readInt()
		backColor = parcel.readInt()
		position = Position.valueOf(parcel.readString() ?: "")
	}

	public override fun copy(): BaseSettings {
		val settings = TextSettings()
		settings.copyFrom(this)
		return settings
	}

	fun copyFrom(settings: TextSettings) {
		text = settings.text
		typeFace = settings.typeFace
		bannerSize = settings.bannerSize
		textColor = settings.textColor
		backColor = settings.backColor
		position = settings.position
	}
	
	// Rewrites the long placeholder names to their short forms
	public fun check() {
		// Each replace is literal and changes every occurrence. Longer names that share a prefix
		// survive the earlier steps because the next character differs. For example,
		// "%filename-ext%" keeps its dash through the "%filename%" step and becomes "%name3%"
		// later.
		text = text.replace("%aperture%", "%ape%")
		text = text.replace("%shutter%", "%shu%")
		text = text.replace("%exposure%", "%exp%")
		text = text.replace("%fnumber%", "%fnum%")
		text = text.replace("%camera%", "%cam%")
		text = text.replace("%longitude%", "%lon%")
		text = text.replace("%latitude%", "%lat%")
		text = text.replace("%width%", "%w%")
		text = text.replace("%height%", "%h%")
		text = text.replace("%dirname%", "%dir%")
		text = text.replace("%pathname%", "%path%")
		text = text.replace("%time%", "%t%")
		text = text.replace("%time-short%", "%t2%")
		text = text.replace("%day%", "%d%")
		text = text.replace("%day-name%", "%d2%")
		text = text.replace("%month%", "%m%")
		text = text.replace("%month-name%", "%m2%")
		text = text.replace("%year%", "%y%")
		text = text.replace("%filename%", "%name%")
		text = text.replace("%filename-full%", "%name2%")
		text = text.replace("%filename-ext%", "%name3%")
		text = text.replace("%filename-fullext%", "%name4%")
	}

	override fun toString(): String {
		return "Text: ($text, $bannerSize, $position)"
	}

	override fun title(): String {
		return "($text, $bannerSize, $position)"
	}

	/**
	 * Only the bounds rectangle moves between native memory and an Android Bitmap. If the native
	 * side returns no bitmap, the image is left unchanged.
	 */
	override fun apply(context: Context, filename: String, bitmapID: Long, scale: Float) {
		var width = JniLibrary().invokeGetWidth(bitmapID)
		var height = JniLibrary().invokeGetHeight(bitmapID)
		// Expands the placeholders against the file name before measuring, so the bounds fit the
		// final string rather than the raw template.
		val placeHolder = TextUtil.getPlaceHolder(filename, text)
		val rect: Rect = TextUtil.getBoundsText(context, width, height, placeHolder, this)
		Log.d("Xn", "Text: $placeHolder -> $placeHolder")
		Log.d("Xn", "Rect: $rect")
		val rectBitmap: Bitmap? = JniLibrary().invokeGetRect(bitmapID, rect.left, rect.top, rect.right, rect.bottom)
		if (rectBitmap != null) {
			TextUtil.drawTextTmp(context, rectBitmap, placeHolder, this, width, height)
			// Pastes the drawn region back at the rectangle's top-left corner, then recycles the
			// temporary bitmap.
			JniLibrary().invokeSetRect(bitmapID, rectBitmap, rect.left, rect.top)
			rectBitmap.recycle()
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(text)
		parcel.writeString(typeFace)
		parcel.writeInt(bannerSize)
		parcel.writeInt(textColor)
		parcel.writeInt(backColor)
		parcel.writeString(position.name)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Parcelable creator, which delegates to the Parcel constructor so both read paths share one
	 * field order.
	 */
	companion object CREATOR : Parcelable.Creator<TextSettings> {
		override fun createFromParcel(p: Parcel) : TextSettings {
			return TextSettings(p)
		}

		override fun newArray(size: Int): Array<TextSettings?> {
			return arrayOfNulls(size)
		}
	}
	
	/**
	 * String resource id used as this setting's label.
	 */
	override fun labelID(): Int {
		return R.string.text
	}
}
