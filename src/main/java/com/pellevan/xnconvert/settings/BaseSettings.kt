/*
 * Sealed base for parcelable, serializable image steps, each able to copy itself, give a label and
 * title, and apply itself.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
sealed class BaseSettings : Parcelable {
    abstract fun apply(context: Context, filename: String, bitmapID: Long, scale: Float)
    abstract fun copy(): BaseSettings
    abstract fun labelID(): Int
    abstract fun title(): String
}
