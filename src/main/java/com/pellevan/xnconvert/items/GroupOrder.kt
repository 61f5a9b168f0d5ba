package com.pellevan.xnconvert.items

/**
 * value is the stored integer code; ascending is 0.
 */
enum class GroupOrder(val value: Int) {
    GROUPORDER_ASCENDING(0),
    GROUPORDER_DESCENDING(1)
}
