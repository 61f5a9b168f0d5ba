/*
 * Exposes app preferences as typed properties backed by the shared PrefsBase store. Each getter
 * reads its key with a default and each setter writes straight back, so no value is cached here
 * and every Settings instance sees a change at once. Enums are stored by name or numeric value,
 * and lists and the processing pipeline are stored as strings. The date and time formats follow
 * the device's locale settings until they are set.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.text.format.DateFormat
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import com.pellevan.xnconvert.helpers.TYPE_ALL
import com.pellevan.xnconvert.helpers.TYPE_JPEG
import java.text.SimpleDateFormat

class Settings(context: Context) {
    val context = context

    init {
        PrefsBase.getInstance(context)
    }

    /**
     * SimpleDateFormat patterns offered to the user; DATE_FORMAT_ONE is also the fallback when the
     * locale pattern matches none of the others.
     */
    val DATE_FORMAT_ONE = "dd.MM.yyyy"
    val DATE_FORMAT_TWO = "dd/MM/yyyy"
    val DATE_FORMAT_THREE = "MM/dd/yyyy"
    val DATE_FORMAT_FOUR = "yyyy-MM-dd"
    val TIME_FORMAT_12 = "hh:mm a"
    val TIME_FORMAT_24 = "HH:mm"

    protected val prefs = PrefsBase.getInstance(context)

    /**
     * Stored as the enum's numeric value and mapped back with fromValue; defaults to DATE.
     */
    var sortingMode: SortingMode get() {
        return SortingMode.fromValue(prefs.getValue("sorting_mode", SortingMode.DATE.value))
    }
        set(value) {
        prefs.putValue("sorting_mode", value.value)
    }

    var sortingOrder: SortingOrder get() {
        return SortingOrder.fromValue(prefs.getValue("sorting_order", SortingOrder.DESCENDING.value))
    }
        set(value) {
        prefs.putValue("sorting_order", value.value)
    }

    var gridMode: Boolean get() {
        return prefs.getValue("grid_mode", true)
    }
        set(value) {
        prefs.putValue("grid_mode", value)
    }

    var columnCount4Portrait: Int get() {
        return prefs.getValue("portrait_column_count", 3)
    }
        set(value) {
        prefs.putValue("portrait_column_count", value)
    }

    var columnCount4Landscape: Int get() {
        return prefs.getValue("landscape_column_count", 3)
    }
        set(value) {
        prefs.putValue("landscape_column_count", value)
    }

    var showName: Boolean get() {
        return prefs.getValue("show_name", true)
    }
        set(value) {
        prefs.putValue("show_name", value)
    }

    var filterItem: Int get() {
        // Until filterItem has been set once, the JPEG bit (32) is always forced on; e.g. a stored
        // 0x0f reads as 0x2f. The default 0xff already has that bit.
        return prefs.getValue("filter_item", TYPE_ALL) or if (getCompatibilityFilterValue() ) 0 else TYPE_JPEG
    }
        set(value) {
        prefs.putValue("filter_item", value)
        // Marks the stored value so filterItem returns it unchanged from now on.
        setCompatibilityFilterValue(true)
    }
    fun getCompatibilityFilterValue(): Boolean {
        return prefs.getValue("comp_filter", false)
    }
    fun setCompatibilityFilterValue(value: Boolean) {
        prefs.putValue("comp_filter", value)
    }

    var groupItem: GroupItem get() {
        // valueOf throws IllegalArgumentException if the stored name is not a GroupItem constant.
        return GroupItem.valueOf(prefs.getValue("group_item", GroupItem.GROUPBY_NONE.toString()))
    }
        set(value) {
        prefs.putValue("group_item", value.toString())
    }

    var groupOrder: GroupOrder get() {
        return GroupOrder.valueOf(prefs.getValue("group_order", GroupOrder.GROUPORDER_DESCENDING.toString()))
    }
        set(value) {
        prefs.putValue("group_order", value.toString())
    }

    var processSettings: ProcessSettings set(value){
        // The whole pipeline is kept as one JSON string produced by ProcessSettingsManager.
        prefs.putValue("actions", ProcessSettingsManager.getInstance(context).toJSON(value))
    }

        get() {
        val json = prefs.getValue("actions", "")
        return ProcessSettingsManager.getInstance(context).fromJSON(json)
    }

    var excludedFolders: MutableList<String> set(value) {
        // Paths are joined with commas, so a path that itself contains a comma reads back as two
        // entries.
        prefs.putValue("excluded_folders", if (value.size==0) "" else value.joinToString(","))
    }

        get() {
        val value = prefs.getValue("excluded_folders", "")
        // Without this check an empty string would split into a list holding one empty path.
        return if (value.isEmpty()) {
            mutableListOf()
        } else {
            value.split(",").toMutableList()
        }
    }

    enum class FOLDER_MODE {
        ALLPHOTOS,
        PHOTOS,
        DCIM,
        DOWNLOADS,
        STORAGE,
        OUTPUT,
        SDCARD
    }

    var folderMode: FOLDER_MODE set(value) {
        prefs.putValue("folder_mode", value.name)
    }
        get() {
        return FOLDER_MODE.valueOf(prefs.getValue("folder_mode", FOLDER_MODE.ALLPHOTOS.name))
    }

    var templateList: String set(value) {
        prefs.putValue("template_list", value)
    }
        get() {
        return prefs.getValue("template_list", "")
    }

    fun setUse24HourFormat(use24HourFormat: Boolean) {
        prefs.putValue("24_hour_format", use24HourFormat)
    }

    fun getUse24HourFormat() : Boolean{
        // Until set, this follows the device's 24-hour setting, so changing the system setting
        // changes the result.
        return prefs.getValue("24_hour_format", DateFormat.is24HourFormat(context))
    }

    fun setDateFormat(dateFormat: String) {
        prefs.putValue("date_format", dateFormat)
    }

    private fun getDefaultDateFormat(): String {
        // The cast assumes the platform returns a SimpleDateFormat. Lowercasing and dropping
        // spaces normalise the locale pattern: "MM/dd/y" becomes "mm/dd/y" and maps to
        // DATE_FORMAT_THREE, while "dd.MM.y" matches nothing and falls back to DATE_FORMAT_ONE.
        val format = DateFormat.getDateFormat(context) as SimpleDateFormat
        val pattern = format.toLocalizedPattern().lowercase().replace(" ", "")

        return when (pattern) {
            "mm/dd/y" -> DATE_FORMAT_THREE
            "dd/mm/y" -> DATE_FORMAT_TWO
            "y-mm-dd" -> DATE_FORMAT_FOUR
            else ->  DATE_FORMAT_ONE
        }
    }

    fun getDateFormat(): String {
        // The default is computed from the locale on every call, even when a format is stored.
        return prefs.getValue("date_format", getDefaultDateFormat())
    }

    fun getTimeFormat() : String{
        // Returns either TIME_FORMAT_24 or the 12-hour pattern with an AM/PM marker.
        return if (getUse24HourFormat()) TIME_FORMAT_24 else TIME_FORMAT_12
    }

}
