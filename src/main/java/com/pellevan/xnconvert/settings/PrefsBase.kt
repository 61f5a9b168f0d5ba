/*
 * Wraps the context's default SharedPreferences in typed get and put pairs for Int, Boolean,
 * String and Float. Instances come only from the SingletonHolder companion, because the
 * constructor is private. Each put opens its own editor and commits at once, so writing five keys
 * means five separate writes.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

open class PrefsBase private constructor(context: Context) {

    companion object : SingletonHolder<PrefsBase, Context>(::PrefsBase)

    private val PREFERENCES_NAME = "com.pellevan.xnconvert.SHARED_PREFS"
    private var sharedPrefs: SharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(context)

    private fun getEditor(): SharedPreferences.Editor {
        return sharedPrefs.edit()
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException, so each
     * key must keep one type.
     */
    fun getValue(key: String, defaultValue: Int): Int {
        return sharedPrefs.getInt(key, defaultValue)
    }

    fun putValue(key: String, value: Int) {
        val prefsEditor = getEditor()
        with(prefsEditor) {
            putInt(key, value)
            // commit() writes to storage before it returns, unlike apply().
            commit()
        }
    }

    fun getValue(key: String, defaultValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defaultValue)
    }

    fun putValue(key: String, value: Boolean) {
        val prefsEditor = getEditor()
        with(prefsEditor) {
            putBoolean(key, value)
            commit()
        }
    }

    fun getValue(key: String, defaultValue: String): String {
        // The platform's getString can return null, so null is replaced by the default.
        return sharedPrefs.getString(key, defaultValue) ?: defaultValue
    }

    fun putValue(key: String, value: String) {
        val prefsEditor = getEditor()
        with(prefsEditor) {
            putString(key, value)
            commit()
        }
    }

    fun getValue(key: String, defaultValue: Float): Float {
        return sharedPrefs.getFloat(key, defaultValue)
    }

    fun putValue(key: String, value: Float) {
        val prefsEditor = getEditor()
        with(prefsEditor) {
            putFloat(key, value)
            commit()
        }
    }
}
