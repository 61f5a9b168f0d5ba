/*
 * Two sort directions, each with an integer code; isAscending compares that code, and the
 * companion maps a Boolean or an Int back to a direction.
 */
package com.pellevan.xnconvert

enum class SortingOrder(value: Int) {
    DESCENDING(0), ASCENDING(1);

    var value: Int = value
        internal set

    val isAscending: Boolean
        get() = value == ASCENDING.value

    companion object {
        fun fromValue(value: Boolean): SortingOrder {
            return if (value) {
                ASCENDING
            } else {
                DESCENDING
            }
        }
        /**
         * Only 0 maps to DESCENDING; any other value, negative ones included, gives ASCENDING.
         */
        fun fromValue(value: Int): SortingOrder {
            return if (value == 0) {
                DESCENDING
            } else {
                ASCENDING
            }
        }
    }
}
