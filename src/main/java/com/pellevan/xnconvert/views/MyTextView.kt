/*
 * Shows text with letter spacing made by putting a horizontally scaled no-break space between
 * every two characters, not by using the platform letter spacing.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

class MyTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Starts at BIGGEST; getLetterSpacing returns this stored value.
     */
    private var letterSpacing = LetterSpacing.BIGGEST

    override fun getLetterSpacing(): Float {
        return letterSpacing
    }

    /**
     * Spacing is applied only here; text set later through setText is shown without separators
     * until this is called again.
     */
    override fun setLetterSpacing(letterSpacing: Float) {
        this.letterSpacing = letterSpacing
        applyLetterSpacing()
    }

    object LetterSpacing {
        val NORMAL = 0.0f
        val NORMALBIG = 0.025f
        val BIG = 0.05f
        val BIGGEST = 0.2f
    }

    fun setBold(bold: Boolean) {
        setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun applyLetterSpacing() {
        // Separators from an earlier call are taken out first, so they are not spaced again.
        val text = this.text.toString().replace("\u00A0", "")
        val builder = StringBuilder()
        for ((index, letter) in text.withIndex()) {
            builder.append(letter)
            // Separator between letters, not after the last one
            if (index + 1 < text.length) {
                builder.append("\u00A0")
            }
        }
        val finalText = SpannableString(builder.toString())
        if (builder.toString().length > 1) {
            for (i in 1 until builder.toString().length step 2) {
                finalText.setSpan(ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE)
    }
}
