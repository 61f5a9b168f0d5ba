/*
 * Builds a single TextView in code, with no layout resource.
 */
package com.pellevan.xnconvert.activities

import android.os.Bundle
import android.widget.TextView

/**
 * Shell of the PRO screen: says what the PRO version lifts.
 */
class ProActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 16 dp converted to pixels: at density 2.0 this gives 32 px of padding on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            text = "PRO version:\n\n" +
                    "- convert more than 10 images at once\n" +
                    "- save more than 3 templates"
        })
    }
}
