package com.pellevan.xnconvert.items

/**
 * value is the entry's numeric code (NONE is -1, others start at 1); settings store the name.
 */
enum class GroupItem(val value: Int) {
    GROUPBY_NONE(-1),
    GROUPBY_PATH(1),
    GROUPBY_DATE(2),
    GROUPBY_TYPE(3),
    GROUPBY_EXT(4)
}
