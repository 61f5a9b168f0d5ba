/*
 * Computes the rectangle a text banner occupies on a bitmap, paints multi-line text onto a bitmap,
 * and expands percent-delimited placeholders from a file's EXIF metadata and path. getBoundsText
 * and drawTextTmp derive the font size, the quarter-ascent padding, the per-line height and the
 * horizontal alignment in the same way, so the geometry one reports matches what the other draws.
 * getPlaceHolder is independent of them: it reads the EXIF tags once and then rewrites the
 * template in a single left-to-right scan, falling back to the unchanged template if anything
 * throws.
 */
package com.pellevan.xnconvert.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log

import androidx.exifinterface.media.ExifInterface

import com.pellevan.xnconvert.settings.Position
import com.pellevan.xnconvert.settings.TextSettings

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.pow

object TextUtil {
    fun getBoundsText(
        context: Context,
        bitmap_width: Int,
        bitmap_height: Int,
        text: String,
        settings: TextSettings
    ): Rect {
        val tPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        try {
            // If the asset font cannot be loaded, the failure is only logged and the paint keeps
            // its default typeface, so all measurements below use that default.
            tPaint.typeface = Typeface.createFromAsset(context.getAssets(), settings.typeFace)
        } catch (e: Exception) {
            Log.d("PelleVan", "Font problem")
        }
        tPaint.isAntiAlias = true
        // Text size scales with bitmap height: a height of 1000 with bannerSize 6 gives 60 / 1.5 =
        // 40 px.
        tPaint.textSize = (bitmap_height * settings.bannerSize / 100.0f) / 1.5f
        val bounds = Rect()
        tPaint.getTextBounds(text, 0, text.length, bounds)
        bounds.left = 0
        val txtLines = text.split("\n")
        // The widest line gives the width; adding 0.5 rounds it to the nearest pixel.
        bounds.right = (txtLines.maxOf { tPaint.measureText(it) } + 0.5).toInt()
        bounds.top = 0
        // Ascent is negative, so descent minus ascent is the positive height of one line.
        bounds.bottom = (tPaint.descent() - tPaint.ascent()).toInt()
        // Unary minus binds before the division, so an ascent of -36.7 becomes 36 and then 9 by
        // integer division.
        val padding = -tPaint.ascent().toInt() / 4
        // Padding is added on both sides, for example 200 + 2 * 9 = 218.
        val total_bw = bounds.width() + padding * 2
        // Stacks one line height per line but adds padding only once. The width above is the
        // widest line's.
        val total_bh = txtLines.size * (tPaint.descent() - tPaint.ascent()) + padding
        var tx = 0.0f
        var ty = 0.0f
        // Left positions sit at 0, centered ones split the spare width, and right ones are flush
        // with the edge. With width 1000 and content 218, centering gives 391 and right alignment
        // gives 782.
        when (settings.position) {
            Position.Top_Left, Position.Center_Left, Position.Bottom_Left -> tx = 0.0f
            Position.Top_Center, Position.Bottom_Center, Position.Center -> tx =
                (bitmap_width - (bounds.width() + padding * 2.0f)) / 2
            Position.Top_Right, Position.Center_Right, Position.Bottom_Right -> tx =
                bitmap_width - (bounds.width() + padding * 2.0f)

            Position.Top, Position.Bottom -> tx =
                (bitmap_width - (bounds.width() + padding * 2.0f)) / 2
        }
        when (settings.position) {
            Position.Top_Left, Position.Top_Center, Position.Top_Right -> ty = 0.0f
            // bitmap_height / 2 is integer division before the float subtraction, so an odd height
            // loses half a pixel.
            Position.Center_Left, Position.Center, Position.Center_Right -> ty =
                (bitmap_height / 2 - total_bh / 2)

            Position.Bottom_Left, Position.Bottom_Center, Position.Bottom_Right -> ty =
                (bitmap_height - total_bh)

            Position.Top -> ty = 0.0f
            Position.Bottom -> ty = (bitmap_height - total_bh)
        }
        // Top and Bottom yield a full-width strip that ignores tx, while every other position
        // yields a box just large enough for the padded text.
        val bannerRect = when (settings.position) {
            Position.Top, Position.Bottom -> Rect(
                0,
                ty.toInt(),
                bitmap_width,
                (ty + total_bh).toInt()
            )

            else -> Rect(
                tx.toInt(),
                ty.toInt(),
                (tx + total_bw).toInt(),
                (ty + total_bh).toInt()
            )

        }
        tPaint.ascent()
        return bannerRect
    }

    /**
     * Fills the whole bitmap with the background colour and then draws each line, starting from
     * the top of the bitmap whatever the vertical position setting is. The font size still comes
     * from bitmap_height, so it matches getBoundsText only when both calls receive the same
     * height.
     */
    fun drawTextTmp(
        context: Context,
        result: Bitmap,
        text: String,
        settings: TextSettings,
        bitmap_width: Int,
        bitmap_height: Int
    ) {
        val canvas = Canvas(result)

        val tPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        try {
            tPaint.typeface = Typeface.createFromAsset(context.getAssets(), settings.typeFace)
        } catch (e: Exception) {
            Log.d("PelleVan", "Font problem")
        }
        tPaint.isAntiAlias = true
        tPaint.textSize = (bitmap_height * settings.bannerSize / 100.0f) / 1.5f
        val bounds = Rect()
        tPaint.getTextBounds(text, 0, text.length, bounds)
        bounds.left = 0
        bounds.right = (tPaint.measureText(text) + 0.5).toInt()
        // draw background
        tPaint.color = settings.backColor
        // Covers the entire canvas rather than a text-sized box, so any earlier content of result
        // is overwritten.
        canvas.drawRect(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            tPaint
        )
        tPaint.color = settings.textColor
        tPaint.strokeWidth = 2f
        val padding = -tPaint.ascent().toInt() / 4
        val txtLines = text.split("\n")
        // The first baseline sits one ascent below the top. Each later line moves down by descent
        // minus ascent, the same per-line height getBoundsText stacks.
        var dtop = -tPaint.ascent()
        for (l in txtLines) {
            // Each line is measured separately, so lines of different lengths are aligned
            // independently against result.width.
            tPaint.getTextBounds(l, 0, l.length, bounds)
            bounds.left = 0
            bounds.right = tPaint.measureText(l).toInt()
            var tx = 0.0f
            var ty = dtop
            when (settings.position) {
                Position.Top_Left, Position.Center_Left, Position.Bottom_Left -> tx = 0.0f
                Position.Top_Center, Position.Bottom_Center, Position.Center -> tx =
                    (result.width - (bounds.width() + padding * 2.0f)) / 2

                Position.Top_Right, Position.Center_Right, Position.Bottom_Right -> tx =
                    result.width - (bounds.width() + padding * 2.0f)

                Position.Top, Position.Bottom -> tx =
                    (result.width - (bounds.width() + padding * 2.0f)) / 2
            }
            // Padding shifts both coordinates. For right alignment, tx = width - (w + 2p) plus p
            // leaves a right margin of p.
            canvas.drawText(l, tx + padding, ty + padding, tPaint)
            dtop += tPaint.descent() - tPaint.ascent()
        }
    }

    /**
     * Tokens are written between two percent signs and replaced in place, and unrecognised tokens
     * vanish. For example, "%w%x%h%" with a width of 4000 and a height of 3000 gives "4000x3000".
     * A percent sign with no later percent sign is kept literally.
     */
    fun getPlaceHolder(filename: String, text: String): String {
        var exifTags: ExifInterface? = null
        var make: String? = null
        var shutter: Double? = null
        var aper: Double? = null
        var fnum: String? = null
        var date: Date? = null
        var iso: String? = null
        var width: Int = 0
        var height: Int = 0
        var exp: Double? = null
        var latLong: DoubleArray? = null
        try {
            // Constructing ExifInterface throws if the file cannot be read, which jumps to the
            // outer catch and returns the template unchanged.
            exifTags = ExifInterface(filename)
            // This default is replaced below by ExifInterface.latLong, which is null when the
            // image has no GPS tags. In that case lat and lon emit nothing.
            latLong = doubleArrayOf(0.0, 0.0)
            // Each tag group has its own try, so a failure in one still leaves the values already
            // read from the others.
            try {
                // EXIF stores DateTime as "yyyy:MM:dd HH:mm:ss". A missing or unparseable value
                // leaves date null, and every date token then emits nothing.
                date = stringToDate(
                    exifTags.getAttribute(ExifInterface.TAG_DATETIME),
                    "yyyy:MM:dd HH:mm:ss"
                )
            } catch (ignored: Exception) {
            }
            try {
                make = exifTags.getAttribute(ExifInterface.TAG_MAKE)
                // getAttributeDouble returns the 0.0 default for a missing tag, so shu, ape and
                // exp print zero-valued text rather than nothing.
                shutter = exifTags.getAttributeDouble(ExifInterface.TAG_SHUTTER_SPEED_VALUE, 0.0)
                aper = exifTags.getAttributeDouble(ExifInterface.TAG_APERTURE_VALUE, 0.0)
                fnum = exifTags.getAttribute(
                    ExifInterface.TAG_F_NUMBER
                )
                exp =
                    exifTags.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0)
                iso =
                    exifTags.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY)
            } catch (ignored: Exception) {
            }
            try {
                // A missing width or height tag yields 0, which the w and h tokens print as "0".
                width = exifTags.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                height = exifTags.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
            } catch (ignored: Exception) {
            }
            try {
                latLong = exifTags.latLong
            } catch (ignored: Exception) {
            }
            val l = text.length
            var sbuffer = ""
            var expect_format = false
            var f = ""
            for (idx in 0 until l) {
                val c = text[idx]
                if (c == '%') {
                    if (expect_format) {
                        if ("date1" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("dd.MM.yyyy").format(date)
                        } else if ("date2" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("MM/dd/yyyy").format(date)
                        } else if ("date3" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("dd/MM/yyyy").format(date)
                        } else if ("date4" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("yyyy-MM-dd").format(date)
                        } else if ("d" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("dd").format(date)
                        } else if ("d2" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("EEEE").format(date)
                        } else if ("m" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("MM").format(date)
                        } else if ("m2" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("MMMM").format(date)
                        } else if ("y" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("yyyy").format(date)
                        } else if ("t" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("HH:mm:ss").format(date)
                        } else if ("t2" == f) {
                            if (date != null)
                                sbuffer += SimpleDateFormat("HH:mm").format(date)
                        } else if ("name" == f) {
                            val fname = FilenameHelper(filename)
                            sbuffer += fname.filename()
                        } else if ("name3" == f) {
                            val fname = FilenameHelper(filename)
                            sbuffer += fname.filename() + "." + fname.extension()
                        } else if ("name2" == f) {
                            val fname = FilenameHelper(filename)
                            sbuffer += fname.path() + "/" + fname.filename()
                        } else if ("name4" == f) {
                            val fname = FilenameHelper(filename)
                            sbuffer += fname.path() + "/" + fname.filename() + "." + fname.extension()
                        } else if ("path" == f) {
                            val fname = FilenameHelper(filename)
                            sbuffer += fname.path()
                        } else if ("dir" == f) {
                            val fname = FilenameHelper(filename)
                            // Only the last path segment is kept, so "/sdcard/DCIM" splits into
                            // "", "sdcard" and "DCIM" and gives "DCIM". A path without a slash
                            // emits nothing.
                            val dirs = fname.path().split("/")
                            if (dirs.size > 1)
                                sbuffer += dirs[dirs.size - 1]
                        } else if ("w" == f) {
                            sbuffer += width
                        } else if ("h" == f) {
                            sbuffer += height
                        } else if ("lat" == f) {
                            if (latLong != null)
                                sbuffer += LocationConverter.latitudeAsDMS(latLong[0], 0)
                        } else if ("lon" == f) {
                            if (latLong != null)
                                sbuffer += LocationConverter.longitudeAsDMS(latLong[1], 0)
                        } else if ("cam" == f) {
                            sbuffer += make ?: ""
                        } else if ("fnum" == f) {
                            sbuffer += fnum ?: ""
                        } else if ("exp" == f) {
                            if (exp != null) {
                                var sexp = ""
                                // A negative value is shown as 2 raised to its negation. A value
                                // from 0 to 0.25001 is shown as a rounded fraction, so 0.004 gives
                                // 250.5, which truncates to "1/250". Any other value, including 0,
                                // gets two decimals. String.format uses the default locale, so the
                                // decimal separator may be a comma.
                                if (exp < 0)
                                    sexp = String.format("%.1f", 2.0.pow(-exp))
                                else if (exp < 0.25001 && exp > 0) {
                                    val denominator = 1.0 / exp + 0.5
                                    sexp = String.format("1/%d", denominator.toInt())
                                } else
                                    sexp = String.format("%.2f", exp)
                                sbuffer += sexp
                            }
                            // shutter
                        } else if ("shu" == f) {
                            if (shutter != null) {
                                val sexp = String.format("%.2f", shutter)
                                sbuffer += sexp
                            }
                            // aperture
                        } else if ("ape" == f) {
                            if (aper != null) {
                                val sexp = String.format("%.2f", aper)
                                sbuffer += sexp
                            }
                            // iso
                        } else if ("iso" == f) {
                            sbuffer += iso ?: ""
                        }
                        // The closing percent sign resets the state even for an unknown token,
                        // whose text is then discarded.
                        expect_format = false
                        f = ""
                    } else {
                        // A percent sign opens a token only if another one follows, and the token
                        // then runs to that next sign whatever lies between. In "50% off %w%", the
                        // token is " off ", which is dropped.
                        val closingIndex = text.indexOf('%', idx + 1)
                        if (closingIndex > 0) {
                            f = ""
                            expect_format = true
                        } else {
                            sbuffer += c
                        }
                    }
                } else if (expect_format) {
                    f += c
                } else {
                    sbuffer += c
                }
            }
            // On success, the expanded text is returned. Any exception during the scan falls
            // through to returning the original template.
            return sbuffer
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return text
    }

    private fun stringToDate(aDate: String?, aFormat: String?): Date? {
        // Parsing with a ParsePosition returns null on a mismatch instead of throwing, so this
        // helper yields null for both absent and malformed dates.
        if (aDate == null) return null
        val pos = ParsePosition(0)
        val simpledateformat = SimpleDateFormat(aFormat)
        return simpledateformat.parse(aDate, pos)
    }
}
