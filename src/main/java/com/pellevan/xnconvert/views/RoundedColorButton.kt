/*
 * Draws a colour swatch clipped to a rounded shape, with a tiled pattern behind it so translucent
 * colours stay visible. onSizeChanged renders the pattern into a bitmap and builds the clip path
 * once per size. onDraw reuses both and paints the current colour on top.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.skydoves.colorpickerview.sliders.AlphaTileDrawable

class RoundedColorButton : View {
    private var backgroundBitmap: Bitmap? = null

    private val drawable = AlphaTileDrawable()
    var color = Color.RED
        set(value) {
            field = value
            invalidate()
        }
    private val colorPaint = Paint()

    private var path = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(backgroundBitmap!!)
        drawable.setBounds(0, 0, c.width, c.height)
        drawable.draw(c)

        path = Path()
        // Corner radii of half the width and half the height give a pill or ellipse; a 40 by 40
        // view gets radii 20 and 20, which is a circle.
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), width.toFloat() / 2f, height.toFloat() / 2f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        backgroundBitmap?.also {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
        colorPaint.color = color
        colorPaint.style = Paint.Style.FILL
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), colorPaint)
    }
}
