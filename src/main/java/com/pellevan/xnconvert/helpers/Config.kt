/*
 * Holds app-wide mutable flags and storage path fields plus constant store ids and folder names,
 * and builds store listing URIs from the calling activity's package name.
 */
package com.pellevan.xnconvert.helpers

import android.app.Activity
import android.net.Uri

object Config {
    var isPro = false
    val STORE_GPLAY = 0
    val STORE_AMAZON = 1
    val STORE_SAMSUNG = 2

    /**
     * Fixed to the first store id, so it never changes at runtime.
     */
    val Store: Int = STORE_GPLAY

    val OUTPUT_FOLDER = "XnConvert"
    val APP_SUPPORT = "XnConvert Support"
    val promoCode = "PROMO_CODE_PLACEHOLDER"


    var OTGPartition = ""
    var sdCardPath = ""
    var treeUri = ""

    fun marketUrlLink(activity: Activity): Uri = Uri.parse("https://market.android.com/details?id=" + activity.packageName)

    fun marketLink(activity: Activity): Uri = Uri.parse("market://details?id=" + activity.packageName)
}
