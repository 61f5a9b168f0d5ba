@file:JvmName("FontListDialogFragmentKt")

package com.pellevan.xnconvert.fragments

/**
 * Bundle key for the item count given to newInstance.
 */
const val ARG_ITEM_COUNT = "item_count"
