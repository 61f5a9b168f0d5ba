package com.pellevan.xnconvert.items

/**
 * value is the entry's numeric code (ascending is 0); settings store the name.
 */
enum class GroupOrder(val value: Int) {
    GROUPORDER_ASCENDING(0),
    GROUPORDER_DESCENDING(1)
}
