/*
 * Shows the preference fragment as the whole content of the activity.
 */
package com.pellevan.xnconvert.activities

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.pellevan.xnconvert.R

/**
 * The settings screen: res/xml/preferences, stored in the default SharedPreferences that
 * SettingsHelper and Settings read. Its last entries open the excluded folders, the templates and
 * the size presets.
 */
class PreferencesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a recreation the fragment manager restores the fragment on its own, so replacing
        // it again would only rebuild it for nothing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // A null rootKey shows the whole preference hierarchy from the top.
            setPreferencesFromResource(R.xml.preferences, rootKey)
        }
    }
}
