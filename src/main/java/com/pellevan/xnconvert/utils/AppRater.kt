/*
 * Counts launches in the default SharedPreferences and, from the seventh counted launch on, shows
 * a three-button rating dialog built on the given Activity. The rate and cancel buttons set the
 * stop flag, which makes every later app_launched return at once. The rate-later button resets the
 * counter instead. app_launched is meant to run once per launch.
 */
package com.pellevan.xnconvert.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.pellevan.xnconvert.databinding.AppraterBinding
import com.pellevan.xnconvert.helpers.Config

/**
 * Asks for a rating once the app has been launched LAUNCHES_UNTIL_PROMPT times. The counter lives
 * in the default SharedPreferences.
 */
object AppRater {
    private const val LAUNCHES_UNTIL_PROMPT = 7

    private const val PREF_DONT_SHOW_AGAIN = "apprater_dont_show_again"
    private const val PREF_LAUNCH_COUNT = "apprater_launch_count"

    fun app_launched(activity: Activity) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return
        }

        // The stored count plus this launch: the first call writes 1, so the dialog first appears
        // on the seventh call.
        val launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0L) + 1
        prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).apply()

        // Uses >= rather than ==, so while no button has set the flag or reset the count, every
        // later launch prompts again.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(activity, prefs)
        }
    }

    private fun showRateDialog(activity: Activity, prefs: SharedPreferences) {
        val dialog = Dialog(activity)
        val binding = AppraterBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        binding.rate.setOnClickListener {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Config.marketLink(activity)))
            } catch (e: ActivityNotFoundException) {
                // No store app: open the store page in a browser.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Config.marketUrlLink(activity)))
                } catch (e2: ActivityNotFoundException) {
                }
            }
            prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply()
            dialog.dismiss()
        }

        // After the reset to 0, the prompt returns on the seventh launch after this one.
        binding.rateLater.setOnClickListener {
            // Start counting again from this launch.
            prefs.edit().putLong(PREF_LAUNCH_COUNT, 0L).apply()
            dialog.dismiss()
        }

        binding.cancel.setOnClickListener {
            prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply()
            dialog.dismiss()
        }

        dialog.show()
    }
}
