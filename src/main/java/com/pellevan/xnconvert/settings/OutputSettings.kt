/*
 * Holds the output format, three per-format quality levels and a metadata flag for a conversion,
 * taking the qualities from SettingsHelper when it is built from a Context. The same five values
 * move three ways: through a Parcel, through PrefsBase under a key prefix chosen by the caller,
 * and between instances through copy and copyFrom. Both the Parcel and the prefs store the format
 * as its ordinal, so reordering the OutputFormat entries changes what saved data means.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.helpers.SettingsHelper
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Output format, quality and metadata settings
 */
@Serializable
class OutputSettings() : Parcelable {

    var format: OutputFormat = OutputFormat.JPEG
    var jpegQuality: Int = 90
    var webpQuality: Int = 90
    var heicQuality: Int = 90
    var keepMetadata: Int = 1

    /**
     * Kotlin serialization skips this field, and the Parcel, the prefs and copyFrom leave it out
     * too, so a rebuilt or copied instance starts with the empty string.
     */
    @Transient
    var outputFolder: String = ""

    /**
     * Format stays JPEG; only the qualities and the metadata flag come from SettingsHelper.
     */
    constructor(context: Context) : this() {
        jpegQuality = SettingsHelper.getJpegOutputQuality(context)
        webpQuality = SettingsHelper.getWebpOutputQuality(context)
        heicQuality = SettingsHelper.getHeicOutputQuality(context)
        keepMetadata = SettingsHelper.keepMetadata(context)
    }

    fun setDefault(context : Context)
    {
        outputFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
    }

    /**
     * The result is a new default instance, so its outputFolder is empty rather than this
     * instance's folder.
     */
    fun copy() : OutputSettings
    {
        val copy = OutputSettings()
        copy.copyFrom(this)
        return copy
    }

    fun copyFrom(settings: OutputSettings) {
        format = settings.format
        jpegQuality = settings.jpegQuality
        webpQuality = settings.webpQuality
        heicQuality = settings.heicQuality
        keepMetadata = settings.keepMetadata
    }

    override fun toString(): String {
        return "Output: ($format, $jpegQuality, $webpQuality, $heicQuality, $keepMetadata)"
    }

    fun title() : String {
        return "($format, $jpegQuality, $webpQuality, $heicQuality)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Restores the settings written by writeToParcel().
     */
    constructor(parcel: Parcel) : this() {
        // The format arrives as an ordinal and OutputFormat.valueOf turns it back into an entry.
        format = OutputFormat.valueOf(parcel.readInt())
        jpegQuality = parcel.readInt()
        webpQuality = parcel.readInt()
        heicQuality = parcel.readInt()
        keepMetadata = parcel.readInt()
    }

    /**
     * Writes the settings in the order the Parcel constructor reads them.
     *
     * @param parcel Parcel to fill.
     * @param flags  Additional specification on how the object should be
     * transformed into a parcel; not used here.
     */
    override fun writeToParcel(parcel : Parcel, flags: Int) {
        parcel.writeInt(format.ordinal)
        parcel.writeInt(jpegQuality)
        parcel.writeInt(webpQuality)
        parcel.writeInt(heicQuality)
        parcel.writeInt(keepMetadata)
    }

    /**
     * Each key is the prefix joined directly to a suffix, so the name "batch_" gives
     * "batch_jpegQuality"; each putValue commits on its own.
     */
    fun save(prefs: PrefsBase, name : String) {
        prefs.putValue(name + "format", format.ordinal)
        prefs.putValue(name + "jpegQuality", jpegQuality)
        prefs.putValue(name + "webpQuality", webpQuality)
        prefs.putValue(name + "heicQuality", heicQuality)
        prefs.putValue(name + "keep_metadata", keepMetadata)
    }

    /**
     * A missing key falls back to JPEG or to the current SettingsHelper value; outputFolder keeps
     * its value.
     */
    fun load(prefs: PrefsBase, name : String, context: Context) {
        format = OutputFormat.valueOf(prefs.getValue(name + "format", OutputFormat.JPEG.ordinal))
        jpegQuality = prefs.getValue(name + "jpegQuality", SettingsHelper.getJpegOutputQuality(context))
        webpQuality = prefs.getValue(name + "webpQuality",SettingsHelper.getWebpOutputQuality(context))
        heicQuality = prefs.getValue(name + "heicQuality",SettingsHelper.getHeicOutputQuality(context))
        keepMetadata = prefs.getValue(name + "keep_metadata", SettingsHelper.keepMetadata(context))
    }

    /**
     * The Android Parcelable framework looks for a creator named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<OutputSettings> {
        override fun createFromParcel(parcel: Parcel): OutputSettings {
            return OutputSettings(parcel)
        }

        override fun newArray(size: Int): Array<OutputSettings?> {
            return arrayOfNulls(size)
        }
    }
}
