@file:JvmName("EditDialogFragmentKt")

package com.pellevan.xnconvert.fragments

/**
 * Bundle key for the starting text given to newInstance.
 */
const val ARG_CURRENT_TEXT = "current_text"
