// Stand-in for the RadioRealButton library, which is not served here: only the members this app calls.
package co.ceryle.radiorealbutton

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row (LinearLayout, horizontal by default) of [RadioRealButton] children, at most one checked.
 * Positions count the RadioRealButton children only, in layout order; -1 means none.
 * A tap on a child checks it and calls the listener. The tap is handled through the child's
 * OnClickListener, so a caller that sets its own OnClickListener on a child takes the tap over.
 */
class RadioRealButtonGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnClickedButtonListener {
        fun onClickedButton(button: RadioRealButton, position: Int)
    }

    private var listener: OnClickedButtonListener? = null
    private var selected = -1

    private val buttons: List<RadioRealButton>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RadioRealButton>()

    var position: Int
        get() = selected
        @JvmName("assignPosition")
        set(value) = setPosition(value)

    fun setPosition(index: Int) {
        val all = buttons
        selected = if (index in all.indices) index else -1
        all.forEachIndexed { i, b -> b.isChecked = (i == selected) }
    }

    fun deselect() {
        setPosition(-1)
    }

    fun setOnClickedButtonListener(listener: OnClickedButtonListener?) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is RadioRealButton) {
            child.setOnClickListener {
                val index = buttons.indexOf(child)
                setPosition(index)
                listener?.onClickedButton(child, index)
            }
            child.isChecked = buttons.indexOf(child) == selected
        }
    }
}
