/*
 * Sort keys of the album, stored as their ordinal, so reordering or inserting entries changes
 * which key a saved number means.
 */
package com.pellevan.xnconvert

/**
 * Sort key of the album. value equals the ordinal: MainActivity saves the ordinal and Settings
 * saves value, and both are read back through fromValue.
 */
enum class SortingMode {
    NAME, DATE, PATH, SIZE, TYPE;

    val value: Int
        get() = ordinal

    companion object {
        /**
         * Unknown values give DATE, the default sort of Settings.
         */
        fun fromValue(value: Int): SortingMode {
            // A value of 3 finds SIZE, while -1 or 7 match no entry and give DATE.
            return entries.firstOrNull { it.value == value } ?: DATE
        }
    }
}
