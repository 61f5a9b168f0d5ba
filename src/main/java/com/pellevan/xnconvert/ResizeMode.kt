/*
 * Says how a fitted size relates to the target box; fromValue maps unknown integers to STRETCH.
 */
package com.pellevan.xnconvert

enum class ResizeMode(value: Int) {
    STRETCH(0),
    FITIN(1),
    FITOVER(2);
    companion object {
        fun fromValue(value: Int): ResizeMode = when(value) {
            0 -> STRETCH
            1 -> FITIN
            2 -> FITOVER
            else -> STRETCH
        }

    }
}
