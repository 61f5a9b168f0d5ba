// Stand-in for the RadioRealButton library, which is not served here: only the members this app calls.
package co.ceryle.radiorealbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One button of a [RadioRealButtonGroup]. Text comes from android:text; the checked state is shown
 * by the accent colour as background and white text.
 */
class RadioRealButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val normalTextColors: ColorStateList = textColors
    private val checkedColor: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else Color.rgb(0x30, 0x7F, 0xD0)
    }

    var isChecked: Boolean = false
        set(value) {
            field = value
            setBackgroundColor(if (value) checkedColor else Color.TRANSPARENT)
            if (value) setTextColor(Color.WHITE) else setTextColor(normalTextColors)
        }

    init {
        gravity = Gravity.CENTER
        isClickable = true
        isChecked = false
    }
}
