/*
 * Horizontal opacity slider that reports values from 0 to 255. It draws an AlphaTileDrawable
 * backdrop, a gradient from transparent to opaque white and a border, with an ImageView selector
 * that the user drags. onSizeChanged rebuilds the gradient shader and the backdrop bitmap, and
 * onDraw needs that bitmap to exist. Touches map x to selectorPosition and report it through
 * onValueChanged. setOpacity and getOpacity convert in the other direction without firing the
 * callback.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.skydoves.colorpickerview.R
import com.skydoves.colorpickerview.sliders.AlphaTileDrawable

class AlphaSlideBar : FrameLayout {
    private lateinit var selector: ImageView
    private lateinit var colorPaint: Paint
    private lateinit var borderPaint: Paint
    /**
     * Fraction of the slider's travel, where 1.0 means fully opaque; starts at 1.0.
     */
    private var selectorPosition = 1f      //  0.0f ~ 1.0f
    private var borderSize: Int = 2        //  default
    private var borderColor: Int = Color.BLACK        //default
    private var selectorDrawable: Drawable? = null
    private var backgroundBitmap: Bitmap? = null
    private val drawable = AlphaTileDrawable()
    /**
     * Called with selectorPosition * 255, truncated; only touch input invokes it.
     */
    var onValueChanged: ((value: Int) -> Unit)? = null


    /**
     * With no attributes, selectorDrawable stays null, so init never adds the selector to the
     * layout.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes must be read before init, because init builds the paints and the selector
        // from them.
        getAttrs(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        getAttrs(attrs)
        init()
    }

    /**
     * 255 gives position 1.0 and 128 gives about 0.502. Before layout, both widths are 0 and x
     * becomes 0; the one-shot layout listener then repositions the selector from selectorPosition.
     */
    fun setOpacity(value: Int) {
        selectorPosition = value / 255f
        selector.x = selectorPosition * (measuredWidth - selector.measuredWidth)
    }

    fun getOpacity(): Int {
        // Truncates: position 0.5 yields 127.
        return (selectorPosition * 255).toInt()
    }

    fun init() {
        colorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderSize.toFloat()
        borderPaint.color = borderColor
        setBackgroundColor(Color.WHITE)
        selector = ImageView(context)
        // The selector only becomes a child when a drawable was supplied.
        selectorDrawable?.let {
            selector.setImageDrawable(it)
            val selectorLayoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            selectorLayoutParam.gravity = Gravity.CENTER_VERTICAL
            addView(selector, selectorLayoutParam)
        }
        initializeSelector()
    }

    private fun getAttrs(attrs: AttributeSet?) {
        attrs?.let {
            // Recycled in finally so the TypedArray is released even if a read throws.
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AlphaSlideBar)
            try {
                if (styledAttrs.hasValue(R.styleable.AlphaSlideBar_selector_AlphaSlideBar)) {
                    selectorDrawable =
                        styledAttrs.getDrawable(R.styleable.AlphaSlideBar_selector_AlphaSlideBar)
                }
                if (styledAttrs.hasValue(R.styleable.AlphaSlideBar_borderColor_AlphaSlideBar)) {
                    borderColor = styledAttrs.getColor(
                        R.styleable.AlphaSlideBar_borderColor_AlphaSlideBar,
                        borderColor
                    )
                }
                if (styledAttrs.hasValue(R.styleable.AlphaSlideBar_borderSize_AlphaSlideBar)) {
                    borderSize = styledAttrs.getInt(
                        R.styleable.AlphaSlideBar_borderSize_AlphaSlideBar,
                        borderSize
                    )
                }
            } finally {
                styledAttrs.recycle()
            }
        }
    }

    /**
     * White converted to HSV and back with alpha 0 and alpha 255 gives the gradient's transparent
     * and opaque ends. The gradient runs from the top-left corner to the bottom-right, so it needs
     * measured sizes and is built from onSizeChanged.
     */
    private fun updatePaint(colorPaint: Paint) {
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.WHITE, hsv)
        val startColor = Color.HSVToColor(0, hsv)
        val endColor = Color.HSVToColor(255, hsv)
        val shader: Shader = LinearGradient(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        colorPaint.shader = shader

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaint(colorPaint)
        // The tile drawable is rendered once into this bitmap per size change and reused by every
        // onDraw.
        backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(backgroundBitmap!!)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The !! relies on onSizeChanged having created the bitmap before the first draw.
        canvas.drawBitmap(backgroundBitmap!!, 0f, 0f, null)
        val measuredWidthFloat = measuredWidth.toFloat()
        val measuredHeightFloat = measuredHeight.toFloat()
        // The gradient is drawn over the tile backdrop, then the border is stroked on top.
        canvas.drawRect(0f, 0f, measuredWidthFloat, measuredHeightFloat, colorPaint)
        canvas.drawRect(0f, 0f, measuredWidthFloat, measuredHeightFloat, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                selector.isPressed = true
                // Stops an enclosing parent from taking over the drag while the finger is down.
                parent.requestDisallowInterceptTouchEvent(true)
                onTouchReceived(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                selector.isPressed = true
                parent.requestDisallowInterceptTouchEvent(true)
                onTouchReceived(event)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selector.isPressed = false
                parent.requestDisallowInterceptTouchEvent(false)
                // The release point also updates the value before the parent may intercept again.
                onTouchReceived(event)
                return true
            }
            else -> {
                selector.isPressed = false
            }
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.actionMasked) {
            // Claims ACTION_DOWN so the gesture reaches this view's onTouchEvent rather than the
            // selector child.
            MotionEvent.ACTION_DOWN -> {
                true
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Clamps x to [selector width, width minus selector width] and takes its fraction of that
     * span. For example, with width 300 and selector width 20, the span is 20 to 280, so x=150
     * gives (150-20)/260 = 0.5 and value 127. The selector image instead centres on the raw touch
     * x (150-10 = 140) and is clamped to [0, 280].
     */
    private fun onTouchReceived(event: MotionEvent) {
        var x = event.x
        val anchor = selector.measuredWidth.toFloat()
        val max = (measuredWidth - selector.measuredWidth).toFloat()

        if (x < anchor) {
            x = anchor
        }
        if (x > max) {
            x = max
        }
        selectorPosition = (x - anchor) / (max - anchor)
        val point = Point(event.x.toInt(), event.y.toInt())
        selector.x = (point.x - selector.measuredWidth / 2).toFloat()
        // The callback fires before the selector's x is clamped below.
        onValueChanged?.invoke((selectorPosition * 255).toInt())
        if (selector.x >= measuredWidth - selector.measuredWidth) {
            selector.x = (measuredWidth - selector.measuredWidth).toFloat()
        }
        if (selector.x <= 0) {
            selector.x = 0f
        }
    }

    /**
     * The listener removes itself on the first layout, placing the selector once, when measured
     * sizes are known.
     */
    private fun initializeSelector() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                selector.x = selectorPosition * (measuredWidth - selector.measuredWidth)
            }
        })
    }
}
