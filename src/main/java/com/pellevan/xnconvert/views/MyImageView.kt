/*
 * Image view that loads a file through Glide and places it with its own image matrix. The matrix
 * depends on a resize mode, a rotation in degrees, an output size whose aspect ratio drives
 * measurement, and an optional canvas size whose extra border is painted as red bands. Each setter
 * stores its values and then calls computeBounds, which rebuilds the matrix from the drawable's
 * intrinsic size and the current view size. setFrame runs it again once layout gives the view its
 * real size. setSize and setCanvas do nothing while the view has no drawable.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

open class MyImageView : AppCompatImageView {
    /**
     * Selects a branch in computeBounds: 0 stretches, 1 fits inside, 2 covers; any other value
     * leaves the scaled size at 0.
     */
    private var resizeMode = 0
    private var resizeWidth = 0
    private var resizeHeight = 0
    private var outputWidth = 0
    private var outputHeight = 0
    /**
     * Output width divided by height; onMeasure uses it to give the view the output's shape.
     */
    private var mRatio = 1f
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var angle = 0
    /**
     * Border sizes in view pixels, recomputed by computeBounds; paddingX becomes real padding, and
     * paddingY is drawn as bands.
     */
    private var paddingX = 0
    private var paddingY = 0
    private var borderPaint = Paint()
    var onPictureLoaded: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        scaleType = ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scaleType = ScaleType.MATRIX
    }

    open fun setFilename(filename: String) {
        // The disk cache is off, so every call decodes the file again.
        val options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context)
            .load(filename)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onPictureLoaded?.invoke()
                    // Returning false lets Glide still deliver the drawable into this view after
                    // the callback.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failure is left to Glide's default handling, and onPictureLoaded is not
                    // called.
                    return false
                }
            })
            .into(this)
    }

    private fun computeBounds() {
        if (drawable == null) {
            return
        }
        Log.d("Xn", "   Image => " + drawable.intrinsicWidth + " x " + drawable.intrinsicHeight)
        val width: Int
        val height: Int
        // At any angle other than 0 or 180 the intrinsic sides are swapped, so the fitting below
        // uses the image's rotated footprint.
        if (angle == 0 || angle == 180) {
            width = drawable.intrinsicWidth
            height = drawable.intrinsicHeight
        } else {
            width = drawable.intrinsicHeight
            height = drawable.intrinsicWidth
        }
        Log.d("Xn", "         => $width x $height")
        val viewWidth = this.width - paddingLeft - paddingRight
        val viewHeight = this.height - paddingBottom - paddingTop
        Log.d("Xn", "   View    => $viewWidth x $viewHeight")
        var scaledWidth = 0
        var scaledHeight = 0
        when (resizeMode) {
            // stretch to the whole view
            0 -> {
                scaledWidth = viewWidth
                scaledHeight = viewHeight
            }
            // fit inside the view
            1 -> {
                // Example: a 2000x1000 image in a 1000x800 view gives scaledHeight 1000*1000/2000
                // = 500, which fits, so the result is 1000x500; integer division truncates.
                if (width > viewWidth) {
                    scaledHeight = viewWidth * height / width
                    if (scaledHeight > viewHeight) {
                        scaledWidth = viewHeight * width / height
                        scaledHeight = viewHeight
                    } else {
                        scaledWidth = viewWidth
                    }
                } else {
                    scaledWidth = viewHeight * width / height
                    if (scaledWidth <= viewWidth) {
                        scaledHeight = viewHeight
                    } else {
                        scaledHeight = viewWidth * height / width
                        scaledWidth = viewWidth
                    }
                }
            }
            // cover the whole view
            2 -> {
                if (width > viewWidth) {
                    // Same 2000x1000 image in a 1000x800 view: scaledWidth 800*2000/1000 = 1600 is
                    // at least 1000, so the cover size is 1600x800.
                    scaledWidth = viewHeight * width / height
                    if (scaledWidth >= viewWidth) {
                        scaledHeight = viewHeight
                    } else {
                        scaledHeight = viewWidth * height / width
                        scaledWidth = viewWidth
                    }
                } else {
                    scaledHeight = viewWidth * height / width
                    if (scaledHeight < viewHeight) {
                        scaledWidth = viewHeight * width / height
                        scaledHeight = viewHeight
                    } else {
                        scaledWidth = viewWidth
                    }
                }
            }
        }
        var scaleWidth: Float
        var scaleHeight: Float
        if (angle == 0 || angle == 180) {
            scaleWidth = scaledWidth.toFloat() / width
            scaleHeight = scaledHeight.toFloat() / height
        } else {
            // The matrix scales before it rotates, so in the rotated case the factors are swapped
            // back onto the drawable's unrotated axes.
            scaleHeight = scaledWidth.toFloat() / width
            scaleWidth = scaledHeight.toFloat() / height
        }
        val vw = viewWidth.toFloat()
        val vh = viewHeight.toFloat()
        // x and y are only logged; the matrix below centres the image by itself.
        val x = (vw - width * scaleWidth) / 2
        val y = (vh - height * scaleHeight) / 2
        if (canvasWidth <= 0 && canvasHeight <= 0) {
            paddingX = 0
            paddingY = 0
        } else {
            var horizontalBorder = 0
            if (canvasWidth != 0) {
                // Half of the canvas width beyond the output, clamped below to 0: canvas 1200 and
                // output 1000 give 100, and a scale of 0.5 gives paddingX 50.
                horizontalBorder = (canvasWidth - outputWidth) / 2
            }
            var verticalBorder = 0
            if (canvasHeight != 0) {
                verticalBorder = (canvasHeight - outputHeight) / 2
            }
            if (verticalBorder < 0) {
                verticalBorder = 0
            }
            if (horizontalBorder < 0) {
                horizontalBorder = 0
            }
            paddingX = (horizontalBorder * scaleWidth).toInt()
            paddingY = (verticalBorder * scaleHeight).toInt()
        }
        Log.d("Xn", "   => $scaleWidth $scaleHeight     $x $y")
        // The post operations apply in order: centre the drawable on the origin, scale it, rotate
        // it about its centre, then move it to the middle of the content area, since ImageView
        // offsets by the padding before applying this matrix.
        val matrix = Matrix()
        matrix.postTranslate(-drawable.intrinsicWidth.toFloat() / 2, -drawable.intrinsicHeight
            .toFloat() / 2)
        matrix.postScale(scaleWidth, scaleHeight)
        matrix.postRotate(angle.toFloat())
        matrix.postTranslate(vw / 2, vh / 2)
        imageMatrix = matrix
    }

    fun setMode(mode: Int) {
        resizeMode = mode
        computeBounds()
    }

    fun setRotation(degrees: Int) {
        angle = degrees
        // requestLayout schedules a new frame, after which setFrame recomputes the bounds; the
        // direct call updates the matrix for the current size at once.
        requestLayout()
        computeBounds()
    }

    fun setCanvas(w: Int, h: Int) {
        if (drawable == null) {
            return
        }
        canvasWidth = w
        canvasHeight = h
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.FILL
        borderPaint.color = Color.RED
        requestLayout()
        computeBounds()
        // Only horizontal padding is set; the vertical border is painted by onDraw, and the
        // padding change triggers another layout and setFrame.
        setPadding(paddingX, 0, paddingX, 0)
    }

    fun setSize(w: Int, h: Int, mode: Int = -1) {
        if (drawable == null) {
            return
        }
        resizeWidth = if (resizeWidth == 0) drawable.intrinsicWidth else resizeWidth
        resizeHeight = if (resizeHeight == 0) drawable.intrinsicHeight else resizeHeight
        // The default of -1 keeps the current resize mode.
        if (mode != -1) {
            resizeMode = mode
        }
        // For example, 1600x900 gives a ratio of about 1.78.
        mRatio = w.toFloat() / h
        outputWidth = w
        outputHeight = h
        requestLayout()
        computeBounds()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        computeBounds()
        return changed
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidth = MeasureSpec.getSize(widthMeasureSpec)
        var newHeight = MeasureSpec.getSize(heightMeasureSpec)
        val oldWidth = newWidth.toFloat()
        val oldHeight = newHeight.toFloat()
        // A wide output keeps the offered width and derives the height (1080 / 1.78 gives 606);
        // otherwise it keeps the height and derives the width. resolveSize then limits each side
        // to its spec.
        if (mRatio > 1) {
            newHeight = (oldWidth / mRatio).toInt()
        } else {
            newWidth = (mRatio * oldHeight).toInt()
        }
        setMeasuredDimension(
            resolveSize(newWidth, widthMeasureSpec),
            resolveSize(newHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (paddingY > 0) {
            // The bands go down first, so the image painted by super.onDraw lies over any overlap.
            canvas.drawRect(0f, 0f, width.toFloat(), paddingY.toFloat(), borderPaint)
            canvas.drawRect(
                0f, (height - paddingY).toFloat(), width.toFloat(), height.toFloat(),
                borderPaint
            )
        }
        super.onDraw(canvas)
    }
}
