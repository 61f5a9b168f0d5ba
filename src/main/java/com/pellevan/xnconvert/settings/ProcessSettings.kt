/*
 * Holds a named processing setup, made of a list of BaseSettings steps, output settings and a
 * keep-file-date flag, and is serializable with kotlinx. clear and setDefault reset it using a
 * Context, while toString and title render it as text.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import com.pellevan.xnconvert.helpers.SettingsHelper
import kotlinx.serialization.Serializable

@Serializable
class ProcessSettings {
    var label:String?           = null
    var array:ArrayList<BaseSettings>   = ArrayList<BaseSettings>()
    var output  = OutputSettings()
    var keepFileDate = true

    constructor()
    {
        this.label = ""
    }

    // The string is not used; the label is left unset
    constructor(_str: String)

    constructor(label:String, array: ArrayList<BaseSettings> = ArrayList<BaseSettings>(), outputSettings: OutputSettings? = null) {
        this.label  = label
        this.array = array
        // A null outputSettings falls back to a new OutputSettings.
        this.output = outputSettings?.copy() ?: OutputSettings()
    }

    fun clear(context: Context) {
        this.output.copyFrom(OutputSettings(context))
    }

    fun setDefault(context: Context) {
        this.output.setDefault(context)
        // clear leaves keepFileDate unchanged; this resets it from SettingsHelper.
        this.keepFileDate = SettingsHelper.keepFileDate(context)
    }

    override fun toString():String {
        var str : String = "'${this.label}' "
        for (item: BaseSettings in this.array)
        {
            str+= "$item, "
        }
        str += this.output.toString()
        return str
    }

    fun title(context: Context) : String {
        var str = ""
        for (item: BaseSettings in this.array)
        {
            // The separator goes only between labels, so an empty array yields "".
            if (str.length>0) str+=", "
            str += context.getString(item.labelID())
        }

        return str
    }
}
