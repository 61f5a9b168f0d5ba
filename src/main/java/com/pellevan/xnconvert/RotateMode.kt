/*
 * Rotation choices; valueOf indexes by ordinal, so out-of-range values throw.
 */
package com.pellevan.xnconvert

enum class RotateMode(value: Int) {
    ROT90(0),
    ROT180(1),
    ROT270(2),
    EXIF(3);
    companion object {
        fun valueOf(value: Int): RotateMode = values()[value]
    }
}
