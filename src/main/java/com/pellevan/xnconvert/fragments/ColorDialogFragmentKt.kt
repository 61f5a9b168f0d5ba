@file:JvmName("ColorDialogFragmentKt")

package com.pellevan.xnconvert.fragments

/**
 * Bundle key for the starting color given to newInstance.
 */
const val ARG_CURRENT_COLOR = "current_color"
