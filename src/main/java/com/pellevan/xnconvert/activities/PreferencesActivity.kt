package com.pellevan.xnconvert.activities

import android.os.Bundle
import android.widget.TextView

/**
 * Shell of the settings screen; the preference screen itself comes later.
 */
class PreferencesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            text = "Settings"
        })
    }
}
