// Stand-in for the SimpleCropView library, which is not served here: only the members this app calls.
package com.isseiaoki.simplecropview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Draws the bitmap fitted and centred in the view with a crop frame over it. The frame is kept in
 * image pixels; it starts as the largest frame of the chosen ratio centred in the image (the whole
 * image for FREE). Dragging inside the frame moves it, dragging near a corner resizes it.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    enum class CropMode { FREE, CUSTOM }

    private var bitmap: Bitmap? = null
    private val frame = RectF()
    private var ratioX = 1
    private var ratioY = 1
    private val density = resources.displayMetrics.density
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val shadePaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    var cropMode: CropMode = CropMode.FREE
        set(value) {
            field = value
            resetFrame()
        }

    /** The crop frame in image pixels (empty when there is no image). */
    val actualCropRect: RectF
        get() = RectF(frame)

    /**
     * Setting a ratio here leaves cropMode alone, so it takes effect only once cropMode is CUSTOM;
     * the library's setCustomRatio switches the mode to CUSTOM itself. A zero or negative part is
     * also stored here and makes the frame free, where the library ignores a zero ratio.
     */
    fun setCustomRatio(x: Int, y: Int) {
        ratioX = x
        ratioY = y
        resetFrame()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
        resetFrame()
    }

    /** Width / height the frame must keep, or null when free. */
    private val ratio: Float?
        get() = if (cropMode == CropMode.CUSTOM && ratioX > 0 && ratioY > 0) ratioX.toFloat() / ratioY else null

    private fun resetFrame() {
        val bm = bitmap
        if (bm == null) {
            frame.setEmpty()
        } else {
            val bw = bm.width.toFloat()
            val bh = bm.height.toFloat()
            var w = bw
            var h = bh
            val r = ratio
            if (r != null) {
                if (bw / bh > r) w = bh * r else h = bw / r
            }
            frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2)
        }
        invalidate()
    }

    // Where the image is drawn: scale and offsets from image pixels to view pixels.
    private fun scale(bm: Bitmap): Float = minOf(
        (width - paddingLeft - paddingRight).toFloat() / bm.width,
        (height - paddingTop - paddingBottom).toFloat() / bm.height
    )

    private fun offsetX(bm: Bitmap) = paddingLeft + ((width - paddingLeft - paddingRight) - bm.width * scale(bm)) / 2
    private fun offsetY(bm: Bitmap) = paddingTop + ((height - paddingTop - paddingBottom) - bm.height * scale(bm)) / 2

    /**
     * Only the shade and the frame outline are drawn: there are no corner handles or guide lines,
     * which the library shows by default.
     */
    override fun onDraw(canvas: Canvas) {
        val bm = bitmap ?: return
        val s = scale(bm)
        if (s <= 0) return
        val ox = offsetX(bm)
        val oy = offsetY(bm)
        val image = RectF(ox, oy, ox + bm.width * s, oy + bm.height * s)
        canvas.drawBitmap(bm, null, image, bitmapPaint)
        val f = RectF(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s)
        canvas.drawRect(image.left, image.top, image.right, f.top, shadePaint)
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, shadePaint)
        canvas.drawRect(image.left, f.top, f.left, f.bottom, shadePaint)
        canvas.drawRect(f.right, f.top, image.right, f.bottom, shadePaint)
        canvas.drawRect(f, framePaint)
    }

    // Touch state: -1 none, 0 move, 1..4 corner (left-top, right-top, left-bottom, right-bottom).
    private var dragMode = -1
    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = bitmap ?: return false
        val s = scale(bm)
        if (s <= 0) return false
        // Touch point in image pixels.
        val tx = (event.x - offsetX(bm)) / s
        val ty = (event.y - offsetY(bm)) / s
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val grab = 24 * density / s
                val nearLeft = Math.abs(tx - frame.left) < grab
                val nearRight = Math.abs(tx - frame.right) < grab
                val nearTop = Math.abs(ty - frame.top) < grab
                val nearBottom = Math.abs(ty - frame.bottom) < grab
                dragMode = when {
                    nearLeft && nearTop -> 1
                    nearRight && nearTop -> 2
                    nearLeft && nearBottom -> 3
                    nearRight && nearBottom -> 4
                    frame.contains(tx, ty) -> 0
                    else -> -1
                }
                lastX = tx
                lastY = ty
                if (dragMode < 0) return false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == 0) {
                    val dx = (tx - lastX).coerceIn(-frame.left, bm.width - frame.right)
                    val dy = (ty - lastY).coerceIn(-frame.top, bm.height - frame.bottom)
                    frame.offset(dx, dy)
                } else if (dragMode > 0) {
                    resizeCorner(bm, tx, ty, 32 * density / s)
                }
                lastX = tx
                lastY = ty
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = -1
        }
        return true
    }

    // Moves the dragged corner to (tx, ty), the opposite corner staying fixed, inside the image.
    private fun resizeCorner(bm: Bitmap, tx: Float, ty: Float, minSide: Float) {
        val left = dragMode == 1 || dragMode == 3
        val top = dragMode == 1 || dragMode == 2
        val ox = if (left) frame.right else frame.left
        val oy = if (top) frame.bottom else frame.top
        val maxW = if (left) ox else bm.width - ox
        val maxH = if (top) oy else bm.height - oy
        var w = minOf(maxOf((tx - ox) * (if (left) -1 else 1), minSide), maxW)
        var h = minOf(maxOf((ty - oy) * (if (top) -1 else 1), minSide), maxH)
        val r = ratio
        if (r != null) {
            h = w / r
            if (h > maxH) {
                h = maxH
                w = h * r
            }
        }
        frame.set(
            if (left) ox - w else ox, if (top) oy - h else oy,
            if (left) ox else ox + w, if (top) oy else oy + h
        )
    }
}
