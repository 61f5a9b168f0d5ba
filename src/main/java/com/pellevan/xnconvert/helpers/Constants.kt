/*
 * Collects Android API-level checks, a main-thread check, file-extension lists with
 * case-insensitive suffix tests, file-type codes and time spans in seconds and minutes. The suffix
 * tests look only at the end of the string, so a bare name and a full path behave alike, e.g.
 * "IMG.JPG".isJpeg() is true.
 */
package com.pellevan.xnconvert.helpers

import android.os.Build
import android.os.Looper

fun isOreoPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun isPiePlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

/**
 * Compares the current thread's looper with the main looper; a thread that has no looper gets null
 * here and so returns false.
 */
fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

val gifExtensions = arrayOf(".gif")
val photoExtensions = arrayOf(".bmp", ".heic")
val tiffExtensions = arrayOf(".tif", ".tiff")
val jpegExtensions = arrayOf(".jpg", ".jpeg")
val pngExtensions = arrayOf(".png")
val webpExtensions = arrayOf(".webp")
val rawExtensions = arrayOf(".dng", ".orf", ".nef", ".arw", ".cr2")
/**
 * The audio and video lists are built fresh on each call, unlike the image arrays, so every
 * isAudio or isVideo check allocates a new array.
 */
fun getAudioExtensions() = arrayOf(".mp3", ".wav", ".wma", ".ogg", ".m4a", ".opus", ".flac", ".aac")
fun getVideoExtensions() = arrayOf(".mp4", ".mkv", ".webm", ".avi", ".3gp", ".mov", ".m4v", ".3gpp")

fun String.isGif() = gifExtensions.any { endsWith(it, true) }
fun String.isImage() = photoExtensions.any { endsWith(it, true) }
fun String.isVideo() = getVideoExtensions().any { endsWith(it, true) }
fun String.isAudio() = getAudioExtensions().any { endsWith(it, true) }
fun String.isPng() = pngExtensions.any { endsWith(it, true) }
fun String.isJpeg() = jpegExtensions.any { endsWith(it, true) }
fun String.isTiff() = tiffExtensions.any { endsWith(it, true) }
fun String.isWebP() = webpExtensions.any { endsWith(it, true) }
/**
 * ".heic" is also in photoExtensions, so isImage is true for these files as well.
 */
fun String.isHeic() = endsWith(".heic", true)
fun String.isRaw() = rawExtensions.any { endsWith(it, true) }

fun isMarshmallowPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun isNougatMR1Plus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1


const val TYPE_SVG = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
/**
 * The low byte 0xFF covers every bit flag below: 0x08|0x04|0x10|0x80|0x20|0x40 = 0xFC. TYPE_SVG,
 * TYPE_IMAGE and TYPE_VIDEO are plain counters, not bits.
 */
const val TYPE_ALL = 0x0000FF

const val TYPE_RAW = 0x000008
const val TYPE_GIF = 0x000004

const val TYPE_PNG = 0x000010
const val TYPE_TIFF = 0x000080
const val TYPE_JPEG = 0x000020
const val TYPE_WEBP = 0x000040


const val MINUTE_SECONDS = 60
const val HOUR_SECONDS = MINUTE_SECONDS * 60
const val DAY_SECONDS = HOUR_SECONDS * 24
const val WEEK_SECONDS = DAY_SECONDS * 7
/**
 * Months and years use fixed 30 and 365 days, so YEAR_SECONDS is 31,536,000 regardless of leap
 * years.
 */
const val MONTH_SECONDS = DAY_SECONDS * 30
const val YEAR_SECONDS = DAY_SECONDS * 365

const val HOUR_MINUTES = 60
const val DAY_MINUTES = HOUR_MINUTES * 24
const val WEEK_MINUTES = DAY_MINUTES * 7
const val MONTH_MINUTES = DAY_MINUTES * 30
const val YEAR_MINUTES = DAY_MINUTES * 365
