/*
 * Lists placement anchors; valueOf(Int) picks an entry by ordinal and throws when the number is
 * out of range.
 */
package com.pellevan.xnconvert.settings

enum class Position {
    Top_Left, Top_Center, Top_Right,
    Top, Bottom_Left, Bottom_Center,
    Bottom_Right, Bottom, Center,
    Center_Left, Center_Right;

    companion object {
        fun valueOf(value: Int) : Position = values()[value]
    }

}
