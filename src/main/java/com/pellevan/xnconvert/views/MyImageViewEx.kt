/*
 * Draws a text banner and an optional small image on top of what the base view draws, and can put
 * a brightness, contrast and saturation color filter on the view. TextSettings supply the banner
 * text, colors, font, size and placement. ImageSettings start a background bitmap load, and onDraw
 * scales and places the result once it arrives. The banner text is rebuilt only inside
 * setSettings(TextSettings), so setFilename must come before it for the current filename to be
 * used. Touches go to a gesture detector that exists only once swipeCallback has been assigned.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.core.view.GestureDetectorCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pellevan.xnconvert.settings.ImageSettings
import com.pellevan.xnconvert.settings.Position
import com.pellevan.xnconvert.settings.TextSettings
import com.pellevan.xnconvert.utils.DetectSwipeGestureListener
import com.pellevan.xnconvert.utils.TextUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File

class MyImageViewEx : MyImageView {
    private var mDetector: GestureDetectorCompat? = null

    /**
     * Each assignment builds a fresh detector bound to this view and the new callback; until the
     * first assignment mDetector stays null and touches are not passed on.
     */
    var swipeCallback: ((Int) -> Unit)? = null
        set(value) {
            field = value
            mDetector = GestureDetectorCompat(context, DetectSwipeGestureListener(this, value))
        }

    private var settings: TextSettings = TextSettings()
    private var filename = ""

    /**
     * Cached result of updateText; onDraw splits it on newlines and draws each part as one line.
     */
    private var textToDraw = ""

    private var imageSettings = ImageSettings()
    /**
     * Latest bitmap loaded for imageSettings, null until a load succeeds; onDraw draws no image
     * while it is null.
     */
    private var bitmap: Bitmap? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Rebuilds the banner text from the stored filename, then redraws.
     */
    fun setSettings(settings: TextSettings) {
        this.settings = settings
        updateText()
        invalidate()
    }

    fun setSettings(settings: ImageSettings) {
        this.imageSettings = settings

        // Glide's submit().get() blocks until the load finishes, so it runs on a background
        // dispatcher. The result is scaled to fit within 256x256 and handed to the UI thread,
        // which keeps it only if these are still the current settings. On failure the error is
        // logged and the previous bitmap is kept.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val loaded =
                    Glide.with(context!!).asBitmap().load(Uri.fromFile(File(settings.filename)))
                        .apply(RequestOptions().override(256, 256)).submit().get()

                post { if (imageSettings === settings) { bitmap = loaded; invalidate() } }
            } catch (e: Exception) {
                Log.d("Xn", e.message ?: "")
            }
        }
        // Redraws at once with the new size and position, using whatever bitmap was loaded before,
        // until the load posts its result.
        invalidate()
    }

    /**
     * Each setAdjust call starts from a new matrix, so adjustments replace each other instead of
     * accumulating.
     */
    private var mColorMatrix = ColorMatrix()

    /**
     * The first matrix multiplies R, G and B by contrast and adds brightness to each, leaving
     * alpha alone; postConcat then applies saturation to that result. Contrast 1, brightness 0 and
     * saturation 1 leave colors unchanged; contrast 1.2 and brightness 10 turn a channel value of
     * 100 into 130.
     */
    fun setAdjust(brightness: Float, contrast: Float, saturation: Float) {
        mColorMatrix = ColorMatrix()
        mColorMatrix.set(
            floatArrayOf(
                contrast, 0f, 0f, 0f, brightness,
                0f, contrast, 0f, 0f, brightness,
                0f, 0f, contrast, 0f, brightness,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val matrix = ColorMatrix()
        matrix.setSaturation(saturation)
        mColorMatrix.postConcat(matrix)
        colorFilter = ColorMatrixColorFilter(mColorMatrix)
    }

    /**
     * Only stores the name; textToDraw is not refreshed here, so the banner picks it up on the
     * next setSettings(TextSettings).
     */
    override fun setFilename(filename: String) {
        super.setFilename(filename)
        this.filename = filename
    }

    private fun updateText() {
        textToDraw = TextUtil.getPlaceHolder(filename, settings.text)
    }

    /**
     * Returns true for every event, so this view keeps receiving the whole touch sequence even
     * when no detector is set.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDetector?.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint =
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }

        // Loads the font from assets on every draw; if that fails, the paint keeps its default
        // typeface.
        try {
            paint.typeface =
                Typeface.createFromAsset(context?.assets, settings.typeFace)
        } catch (e: Exception) {
            Log.d("PelleVan", e.message ?: "")
        }

        // Banner size is a percentage of view height, divided by 1.5: a 600 px tall view with
        // bannerSize 10 gives a 40 px text size.
        paint.textSize = this.height.toFloat() * settings.bannerSize / 100f / 1.5f

        // ascent is negative, so margin is a quarter of the ascent height; an ascent of -37 gives
        // 9 after integer division.
        val margin = -paint.ascent().toInt() / 4

        val bounds = Rect()

        paint.getTextBounds(textToDraw, 0, textToDraw.length, bounds)
        paint.textAlign = Paint.Align.LEFT

        val lines = textToDraw.split("\n")

        // Measure width
        bounds.left = 0
        // bounds.right ends as the widest line, or as the right edge measured for the whole string
        // if that is larger.
        for (string in lines) {
            val lineWidth = paint.measureText(string).toInt()
            if (lineWidth > bounds.right)
                bounds.right = lineWidth
        }
        // Box width pads the widest line by margin on both sides; height stacks one line height
        // per line and adds a single margin.
        val width = bounds.width() + 2 * margin
        val height = (paint.descent() - paint.ascent()) * lines.size + margin

        // Position
        val fromX = when (settings.position) {
            Position.Top_Left -> 0f
            Position.Top_Center -> (this.width - (bounds.width() + 2 * margin)) / 2f
            Position.Top_Right -> this.width.toFloat() - (bounds.width() + 2 * margin)

            Position.Center_Left -> 0f
            Position.Center -> (this.width - (bounds.width() + 2 * margin)) / 2f
            Position.Center_Right -> this.width - (bounds.width() + 2 * margin).toFloat()

            Position.Bottom_Left -> 0f
            Position.Bottom_Center -> (this.width - (bounds.width() + 2 * margin)) / 2f
            Position.Bottom_Right -> this.width.toFloat() - (bounds.width() + 2 * margin)

            Position.Top -> (this.width - (bounds.width() + 2 * margin)) / 2f
            Position.Bottom -> (this.width - (bounds.width() + 2 * margin)) / 2f
        }

        // Top rows and Top (through else) sit at 0, center rows split the spare height, and bottom
        // rows and Bottom touch the bottom edge.
        val fromY = when (settings.position) {
            Position.Top_Left -> 0f
            Position.Top_Center -> 0f
            Position.Top_Right -> 0f

            Position.Center_Left -> this.height / 2 - height / 2f
            Position.Center -> this.height / 2 - height / 2f
            Position.Center_Right -> this.height / 2 - height / 2f

            Position.Bottom_Left -> this.height - height
            Position.Bottom_Center -> this.height - height
            Position.Bottom_Right -> this.height - height
            Position.Bottom -> this.height - height
            else -> 0f
        }

        val rect = when (settings.position) {
            Position.Top, Position.Bottom -> {
                RectF(0f, fromY, this.width.toFloat(), fromY + height)
            }

            else -> RectF(fromX, fromY, fromX + width, fromY + height)
        }

        // The first baseline sits one ascent below the box top; each line is drawn a further
        // margin lower, then the baseline steps down by one line height.
        var y = fromY + -paint.ascent().toInt()
        var x = fromX

        paint.style = Paint.Style.FILL

        paint.color = settings.backColor
        canvas.drawRect(rect, paint)

        paint.color = settings.textColor
        for (string in lines) {
            paint.getTextBounds(string, 0, string.length, bounds)
            bounds.left = 0
            bounds.right = paint.measureText(string).toInt()

            // Each line is centered inside rect; for Top and Bottom rect starts at x 0, so fromX
            // is not added.
            if (settings.position == Position.Top || settings.position == Position.Bottom) {
                x = (rect.width() - bounds.width()) / 2f
                canvas.drawText(string, x, y + margin, paint)
            } else {
                x = (rect.width() - bounds.width()) / 2f + fromX
                canvas.drawText(string, x, y + margin, paint)
            }
            y += paint.descent() - paint.ascent()
        }

        // The image is drawn only when a size is set, the base view has a drawable and the
        // background load has produced a bitmap.
        if (imageSettings.size > 0 && drawable != null && bitmap != null) {
            // Height is a percentage of measuredHeight, and width keeps the bitmap's aspect ratio:
            // measuredHeight 800 at size 25 gives h 200, and a 256x192 bitmap then gives w 266
            // after integer division.
            val h = measuredHeight * imageSettings.size / 100

            val w = bitmap!!.width * h / bitmap!!.height

            // Same placement rules as the banner, using the scaled image size; Top and Bottom
            // center the image horizontally.
            val x = when (imageSettings.position) {
                Position.Top_Left -> 0f
                Position.Top_Center -> (this.width.toFloat() - w) / 2f
                Position.Top_Right -> this.width.toFloat() - w

                Position.Center_Left -> 0f
                Position.Center -> (this.width.toFloat() - w) / 2f
                Position.Center_Right -> this.width.toFloat() - w

                Position.Bottom_Left -> 0f
                Position.Bottom_Center -> (this.width.toFloat() - w) / 2f
                Position.Bottom_Right -> this.width.toFloat() - w

                Position.Top -> (this.width - w).toFloat() / 2
                Position.Bottom -> (this.width - w).toFloat() / 2
            }

            val y = when (imageSettings.position) {
                Position.Top_Left -> 0f
                Position.Top_Center -> 0f
                Position.Top_Right -> 0f

                Position.Center_Left -> (this.height - h).toFloat() / 2f
                Position.Center -> (this.height - h).toFloat() / 2f
                Position.Center_Right -> (this.height - h).toFloat() / 2f

                Position.Bottom_Left -> (this.height - h).toFloat()
                Position.Bottom_Center -> (this.height - h).toFloat()
                Position.Bottom_Right -> (this.height - h).toFloat()

                Position.Bottom -> (this.height - h).toFloat()
                else -> 0f
            }

            // Logs the view height, the drawable's intrinsic height and its displayed height taken
            // from imageBounds.
            Log.d(
                "Xn",
                "         " + measuredHeight + " " + drawable!!.intrinsicHeight + " " + imageBounds.height()
            )

            Log.d("Xn", "Bitmap : ${x} - ${y} ${w} x ${h}")

            paint.isFilterBitmap = true
            paint.isAntiAlias = true

            val rect = Rect(
                x.toInt(),
                y.toInt(),
                x.toInt() + w,
                y.toInt() + h
            )

            // Without useAlpha, a white rectangle is filled under the image, so transparent pixels
            // show white instead of what lies below.
            if (!imageSettings.useAlpha) {
                paint.color = Color.WHITE
                canvas.drawRect(rect, paint)
            }
            // paint.alpha takes 0 to 255 and applies the opacity to the whole bitmap; the full
            // bitmap is scaled into rect.
            paint.alpha = imageSettings.opacity
            canvas.drawBitmap(
                bitmap!!,
                Rect(0, 0, bitmap!!.width, bitmap!!.height),
                rect,
                paint
            )
        }
    }

    /**
     * Drawable bounds mapped through imageMatrix into view coordinates, giving where the picture
     * sits on screen; empty when there is no drawable.
     */
    private val imageBounds: RectF
        get() {
            val bounds = RectF()
            drawable?.let {
                imageMatrix.mapRect(bounds, RectF(it.bounds))
            }
            return bounds
        }
}
