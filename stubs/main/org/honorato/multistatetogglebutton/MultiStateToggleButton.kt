// Stand-in for the MultiStateToggleButton library, which is not served here: only the members this app calls.
package org.honorato.multistatetogglebutton

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button
import android.widget.LinearLayout

/**
 * A row of buttons, one per element, exactly one of them chosen. The elements are read from the
 * plain android:entries attribute (a string array) of the layout.
 */
class MultiStateToggleButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnValueChangedListener {
        fun onValueChanged(value: Int)
    }

    private var listener: OnValueChangedListener? = null
    private val buttons = ArrayList<Button>()
    private val chosenColor: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else Color.rgb(0x30, 0x7F, 0xD0)
    }

    /** Index of the chosen element; setting it marks that button but does not call the listener. */
    var value: Int = -1
        set(v) {
            field = v
            buttons.forEachIndexed { i, b ->
                b.isSelected = (i == v)
                b.setBackgroundColor(if (i == v) chosenColor else Color.LTGRAY)
                b.setTextColor(if (i == v) Color.WHITE else Color.BLACK)
            }
        }

    init {
        // The elements come from android:entries here; the library reads them from its own values
        // attribute in the app namespace, so a layout that uses only that gives no buttons in this
        // stub.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        val elements = a.getTextArray(0) ?: emptyArray<CharSequence>()
        a.recycle()
        elements.forEachIndexed { i, text ->
            val b = Button(context)
            b.text = text
            b.setOnClickListener {
                value = i
                listener?.onValueChanged(i)
            }
            addView(b, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            buttons.add(b)
        }
        value = 0
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        this.listener = listener
    }
}
