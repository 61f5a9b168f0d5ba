/*
 * A list preference whose summary is a format template filled with the selected entry's text.
 */
package com.pellevan.xnconvert.preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.ListPreference

class MyListPreference(context: Context, attrs: AttributeSet? = null) :
    ListPreference(context, attrs) {

    override fun getSummary(): CharSequence? {
        // Yields null if there is no template, no selection, or formatting throws.
        try {
            val summary = super.getSummary()
            return if (summary == null || entry == null) {
                null
            } else String.format(summary.toString(), entry)
        } catch(e: Exception) {
            return null
        }
    }

    override fun setValue(value: String) {
        super.setValue(value)
        // Forces the summary to redraw after each change.
        notifyChanged()
    }
}
