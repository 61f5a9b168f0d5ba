/*
 * Keeps the app's processing templates in memory and persists them as one JSON string in
 * Settings.templateList. load decodes the stored text in the current format, then tries the older
 * ProcessSettings2 format. It starts from a built-in single-resize template when nothing is
 * stored. add and any replacement of settingsArray write back through save. The companion
 * SingletonHolder supplies a shared instance, so load must run before get or labelList see stored
 * data.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.util.Log
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ProcessSettingsManager(val context: Context) {

    // Replacing the whole list persists it immediately
    var settingsArray: ArrayList<ProcessSettings> = ArrayList()
        set(value) {
            field = value
            save()
        }


    fun get(index: Int): ProcessSettings {
        return settingsArray.get(index)
    }


    /**
     * Overwrites the first template with the same label in place, otherwise inserts at the front.
     * Two null labels count as equal here.
     */
    fun add(settings: ProcessSettings) {
        for ((i, current) in settingsArray.withIndex()) {
            if (current.label.equals(settings.label)) {
                settingsArray.set(i, settings)
                save()
                return
            }
        }
        settingsArray.add(0,settings)
        save()
    }

    fun labelList(): List<String> {
        // Null labels become empty strings, so indexes still line up with get.
        return settingsArray.map {it.label ?: ""}
    }



    fun load() {
        var json = Settings(context).templateList

        // An empty stored string means nothing was saved yet.
        if (json.isEmpty()) {
            json = """
                [{
                    "label": "Resize 50%",
                    "array": [{
                        "type": "resize",
                        "size": "50%",
                        "followOrientation": true,
                        "mode": "FITIN"
                    }]
                }]
                """
        }
        try {
            // Assigning through the setter saves at once, so even the default template is written
            // to storage.
            settingsArray = Json.decodeFromString<Array<ProcessSettings>>(json).toCollection(ArrayList())

            for (psettings in settingsArray) {

                for (settings in psettings.array) {
                    if (settings is TextSettings) {
                        settings.check()
                    }
                }
            }

        } catch (e: Exception) {
            // Current format failed; retry as the older fixed-field layout.
            Log.d("Xn", e.message?:"")
            // try load old format

            try {
                val settings = Json.decodeFromString<Array<ProcessSettings2>>(json)
                val list: ArrayList<ProcessSettings> = ArrayList()
                for (s in settings) {
                    val pc = ProcessSettings()
                    pc.label = s.label
                    pc.output = s.output
                    // Converted steps always come out in this order: resize, rotate, adjust, text,
                    // image.
                    pc.array.add(s.resize)
                    pc.array.add(s.rotate)
                    pc.array.add(s.adjust)
                    s.text.check()
                    pc.array.add(s.text)
                    pc.array.add(s.image)
                    list.add(pc)
                }
                // The setter saves, so old-format data is stored in the new format after one
                // successful conversion.
                settingsArray = list

            } catch (e: Exception) {
                // If both formats fail, settingsArray keeps its previous contents.
                Log.d("Xn", e.message?:"")
            }

        }

        for (settings in settingsArray) {
            println(settings)
        }
    }

    fun save() {
        try {
            val json = Json.encodeToString(settingsArray)
            Settings(context).templateList = json
        } catch (e: Exception) {
            Log.d("Xn", e.message?:"")
        }
    }

    fun toJSON(settings :ProcessSettings): String {
        try {
            return Json.encodeToString(ProcessSettings.serializer(), settings)
        } catch (e: Exception) {
            Log.d("Xn", e.message?:"")
        }
        return ""
    }

    fun fromJSON(str: String): ProcessSettings {
        // Malformed input yields a fresh default template instead of an exception.
        var result = ProcessSettings()
        try {
            result = Json.decodeFromString<ProcessSettings>(str)
        } catch (e: Exception) {
            Log.d("Xn", e.message?:"")
        }
        return result
    }


    companion object : SingletonHolder<ProcessSettingsManager, Context>(::ProcessSettingsManager)
}
