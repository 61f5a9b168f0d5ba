package com.pellevan.xnconvert.settings

import android.content.Context
import android.text.format.DateFormat
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import java.text.SimpleDateFormat

class Settings(context: Context) {
    val context = context

    init {
        PrefsBase.getInstance(context)
    }

    val DATE_FORMAT_ONE = "dd.MM.yyyy"
    val DATE_FORMAT_TWO = "dd/MM/yyyy"
    val DATE_FORMAT_THREE = "MM/dd/yyyy"
    val DATE_FORMAT_FOUR = "yyyy-MM-dd"
    val TIME_FORMAT_12 = "hh:mm a"
    val TIME_FORMAT_24 = "HH:mm"

    protected val prefs = PrefsBase.getInstance(context)

    fun getSortingMode(): SortingMode {
        return SortingMode.fromValue(prefs.getValue("sorting_mode", SortingMode.DATE.value))
    }
    fun setSortingMode(value: SortingMode) {
        prefs.putValue("sorting_mode", value.value)
    }

    fun getSortingOrder(): SortingOrder {
        return SortingOrder.fromValue(prefs.getValue("sorting_order", SortingOrder.DESCENDING.value))
    }
    fun setSortingOrder(value: SortingOrder) {
        prefs.putValue("sorting_order", value.value)
    }

    fun getGridMode(): Boolean {
        return prefs.getValue("grid_mode", true)
    }
    fun setGridMode(value: Boolean) {
        prefs.putValue("grid_mode", value)
    }

    fun getColumnCount4Portrait(): Int {
        return prefs.getValue("portrait_column_count", 3)
    }
    fun setColumnCount4Portrait(value: Int) {
        prefs.putValue("portrait_column_count", value)
    }

    fun getColumnCount4Landscape(): Int {
        return prefs.getValue("landscape_column_count", 3)
    }
    fun setColumnCount4Landscape(value: Int) {
        prefs.putValue("landscape_column_count", value)
    }

    fun getShowName(): Boolean {
        return prefs.getValue("show_name", true)
    }
    fun setShowName(value: Boolean) {
        prefs.putValue("show_name", value)
    }

    fun getFilterItem(): Int {
        // Until setFilterItem has run once, bit 32 is always forced on; e.g. a stored 0x0f reads
        // as 0x2f. The default 0xff already has that bit.
        return prefs.getValue("filter_item", 0xff) or if (getCompatibilityFilterValue() ) 0 else 32
    }
    fun setFilterItem(value: Int) {
        prefs.putValue("filter_item", value)
        // Marks the stored value so getFilterItem returns it unchanged from now on.
        setCompatibilityFilterValue(true)
    }
    fun getCompatibilityFilterValue(): Boolean {
        return prefs.getValue("comp_filter", false)
    }
    fun setCompatibilityFilterValue(value: Boolean) {
        prefs.putValue("comp_filter", value)
    }

    fun getGroupItem(): GroupItem {
        // Saved by constant name; valueOf throws if the saved name no longer matches a GroupItem
        // constant.
        return GroupItem.valueOf(prefs.getValue("group_item", GroupItem.GROUPBY_NONE.toString()))
    }
    fun setGroupItem(value: GroupItem) {
        prefs.putValue("group_item", value.toString())
    }

    fun getGroupOrder(): GroupOrder {
        return GroupOrder.valueOf(prefs.getValue("group_order", GroupOrder.GROUPORDER_DESCENDING.toString()))
    }
    fun setGroupOrder(value: GroupOrder) {
        prefs.putValue("group_order", value.toString())
    }

    fun setProcessSettings(value: ProcessSettings){
        prefs.putValue("actions", ProcessSettingsManager.getInstance(context).toJSON(value))
    }

    fun getProcessSettings(): ProcessSettings? {
        val json = prefs.getValue("actions", "")
        return ProcessSettingsManager.getInstance(context).fromJSON(json)
    }

    fun setExcludedFolders(value: MutableList<String>) {
        // An empty list is saved as an empty string and read back as an empty list; splitting an
        // empty string would give one empty entry.
        prefs.putValue("excluded_folders", if (value.size==0) "" else value.joinToString(","))
    }

    fun getExcludedFolders(): MutableList<String> {
        val value = prefs.getValue("excluded_folders", "")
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

    fun setFolderMode(value: FOLDER_MODE) {
        prefs.putValue("folder_mode", value.name)
    }
    fun getFolderMode(): FOLDER_MODE {
        // Saved by name; valueOf throws on a name that is no longer a FOLDER_MODE constant.
        return FOLDER_MODE.valueOf(prefs.getValue("folder_mode", FOLDER_MODE.ALLPHOTOS.name))
    }

    fun setTemplateList(value: String) {
        prefs.putValue("template_list", value)
    }
    fun getTemplateList(): String {
        return prefs.getValue("template_list", "")
    }

    fun setUse24HourFormat(use24HourFormat: Boolean) {
        prefs.putValue("24_hour_format", use24HourFormat)
    }

    fun getUse24HourFormat() : Boolean{
        // Until a value is saved, this follows the device's 24-hour setting on each call.
        return prefs.getValue("24_hour_format", DateFormat.is24HourFormat(context))
    }

    fun setDateFormat(dateFormat: String) {
        prefs.putValue("date_format", dateFormat)
    }

    private fun getDefaultDateFormat(): String {
        val format = DateFormat.getDateFormat(context) as SimpleDateFormat
        // Lowercasing folds month and minute letters together, so only these exact shapes match;
        // e.g. "MM/dd/y" becomes "mm/dd/y" and picks MM/dd/yyyy. Anything else falls back to
        // dd.MM.yyyy.
        val pattern = format.toLocalizedPattern().lowercase().replace(" ", "")

        return when (pattern) {
            "mm/dd/y" -> DATE_FORMAT_THREE
            "dd/mm/y" -> DATE_FORMAT_TWO
            "y-mm-dd" -> DATE_FORMAT_FOUR
            else ->  DATE_FORMAT_ONE
        }
    }

    fun getDateFormat(): String {
        // The locale default is computed on every call, even when a value is saved.
        return prefs.getValue("date_format", getDefaultDateFormat())
    }

    fun getTimeFormat() : String{
        return if (getUse24HourFormat()) TIME_FORMAT_24 else TIME_FORMAT_12
    }

}
