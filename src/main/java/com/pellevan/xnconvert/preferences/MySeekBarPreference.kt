/*
 * An integer preference shown as a seek bar with a value label, covering minValue to maxValue.
 * SeekBar progress starts at zero, so progress is stored offset by minValue and the offset is
 * added back when read. While dragging, the label follows the bar, but the value is saved only
 * when the touch ends.
 */
package com.pellevan.xnconvert.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.SeekBar
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.pellevan.xnconvert.R

class MySeekBarPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs, 0) {
    private var current = 0
    private val ANDROIDNS = "http://schemas.android.com/apk/res-auto"
    private val APPLICATIONNS = "http://namespace.example"
    private var maxValue: Int
    private var minValue: Int

    init {
        layoutResource = R.layout.preference_seekbar

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference)
        // Read from the res-auto namespace, with defaults 100 and 0 when the attributes are
        // absent.
        maxValue = attrs.getAttributeIntValue(ANDROIDNS, "max", 100)
        minValue = attrs.getAttributeIntValue(ANDROIDNS, "min", 0)
        typedArray.recycle()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Int {
        // The XML default arrives as a string and is parsed; a missing or non-numeric default
        // throws.
        return a.getString(index)!!.toInt()
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        super.onSetInitialValue(restoreValue, defaultValue)
        // Takes the stored value (0 if none) when restoring, otherwise the parsed default.
        current = if (restoreValue) getPersistedInt(0) else defaultValue as Int
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        val seekBar = view.findViewById(R.id.seekbar) as SeekBar
        val currentValue = view.findViewById(R.id.txtValue) as TextView
        // Example: min 10, max 50, current 25 gives a bar max of 40 and progress 15.
        seekBar.max = maxValue - minValue
        seekBar.progress = current - minValue
        currentValue.text = String.format("%d", current)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                currentValue.text = String.format("%d", progress + minValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Saved only on release, so a drag writes one value rather than one per step.
                current = seekBar.progress + minValue
                persistInt(current)
            }
        })
    }

}
