/*
 * Lets the user pick one of nine fixed colors and stores the chosen color as an int under the
 * preference key. The dialog shows a single-choice list whose rows are painted in each color by
 * the inner adapter, with the stored color's row preselected. Tapping a row saves that color and
 * closes the dialog, since there is no OK button. The summary fills the chosen color's name into
 * the summary template.
 */
package com.pellevan.xnconvert.preferences

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.preference.DialogPreference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView

class ColorPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs),
    DialogInterface.OnClickListener {

    /**
     * Parallel to m_colorsName: index i in one array matches index i in the other, so both must
     * keep the same order and length.
     */
    private val m_colors: IntArray
    private val m_colorsName: Array<String>

    init {
        m_colors = IntArray(9)
        m_colors[0] = Color.BLACK
        m_colors[1] = Color.RED
        m_colors[2] = Color.GREEN
        m_colors[3] = Color.BLUE
        m_colors[4] = Color.MAGENTA
        m_colors[5] = Color.CYAN
        m_colors[6] = Color.YELLOW
        m_colors[7] = -0x555556
        m_colors[8] = Color.WHITE
        m_colorsName = arrayOf("Black", "Red", "Green", "Blue", "Magenta", "Cyan", "Yellow", "Dark grey", "White")
    }

    inner class ColorAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return m_colors.size
        }

        override fun getItem(position: Int): Any {
            return m_colors[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The list passes no view to recycle for its first rows: a single-choice row is made.
            val row = convertView ?: LayoutInflater.from(parent.context)
                .inflate(android.R.layout.select_dialog_singlechoice, parent, false)
            val v = row.findViewById<CheckedTextView>(android.R.id.text1)
            // No text is set, so each row shows only its color; the background is set on every
            // call so a recycled row takes the new position's color.
            v.setBackgroundColor(m_colors[position])
            return row
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)

        // Defaults to 0, which matches no entry (Color.BLACK is opaque), so an unset or unknown
        // color leaves index at 0 and preselects the first row.
        val color = sharedPreferences.getInt(key, 0)
        var index = 0
        for (i in m_colors.indices) {
            if (m_colors[i] == color) {
                index = i
                break
            }
        }
        // Passing this as the listener sends each row tap to onClick with the row's index.
        builder.setSingleChoiceItems(ColorAdapter(), index, this)
        // With no positive button, tapping a row is the only way to save a choice.
        builder.setPositiveButton(null, null)
    }

    override fun getSummary(): CharSequence? {
        val color = sharedPreferences.getInt(key, 0)

        // Linear search; with no match i ends equal to m_colors.size and is reset to 0 below, so
        // an unknown color is named "Black".
        var i = 0
        while (i < m_colors.size) {
            if (color == m_colors[i]) {
                break
            }
            i++
        }

        if (i < 0 || i >= m_colors.size) {
            i = 0
        }

        val summary = super.getSummary()

        return if (summary == null || m_colorsName[i] == null) {
            null
        } else String.format(summary.toString(), m_colorsName[i])
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Button callbacks arrive with negative which values, so only row taps in 0..8 are saved.
        if (which < 0 || which >= m_colors.size) {
            return
        }

        val editor = sharedPreferences.edit()

        editor.putInt(key, m_colors[which])
        editor.commit()

        dialog.dismiss()
        // Refreshes the shown summary with the newly stored color's name.
        notifyChanged()
    }
}
