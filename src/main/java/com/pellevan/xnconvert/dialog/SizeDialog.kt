/*
 * Shows a dialog where the user picks a resize target as pixel dimensions, a percentage or an
 * aspect ratio, and reports the choice through a listener. The callback overload of show wraps the
 * listener overload and turns each listener call back into a ResizeItem built from text such as
 * "800x600", "50%" or "4:3". The listener overload inflates the binding, fills fields with
 * defaults and then with the item's values, and reveals the panel for the item's mode. The toggle
 * value 0, 1 or 2 picks both the visible panel and how OK parses the input.
 */
package com.pellevan.xnconvert.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.ResizeItem
import com.pellevan.xnconvert.databinding.DialogSizeBinding

class SizeDialog(context: Context) : Dialog(context) {
    /**
     * On an OK press at most one method runs, chosen by the toggle value. The name passed is the
     * text of labelSize, which this dialog keeps hidden.
     */
    interface SizeDialogListener {
        fun didChangeSize(name: String, width: Int, height: Int)

        fun didChangePerc(name: String, perc: Int)

        fun didChangeRatio(name: String, width: Int, height: Int)
    }

    /**
     * Read when the listener overload builds the view. The callback overload sets it to false and
     * never restores it, so later shows on the same instance also hide the title row.
     */
    var showTitle = true

    /**
     * The current size goes in as a "WxH" item. Whichever panel the user confirms, the callback
     * receives a fresh ResizeItem in that panel's text form.
     */
    fun show(width: Int, height: Int, callback: (ResizeItem) -> Unit) {
        showTitle = false
        show(ResizeItem("${width}x${height}"), object : SizeDialogListener {
            override fun didChangeSize(name: String, width: Int, height: Int) {
                callback(ResizeItem("${width}x${height}"))
            }
            override fun didChangePerc(name: String, perc: Int) {
                callback(ResizeItem("${perc}%"))
            }
            override fun didChangeRatio(name: String, width: Int, height: Int) {
                callback(ResizeItem("${width}:${height}"))
            }
        })
    }

    /**
     * Each call inflates a new binding and replaces the content view. With a null listener, OK
     * only dismisses.
     */
    fun show(item: ResizeItem, sizeDialogListener: SizeDialogListener?) {
        val dialog = this
        binding = DialogSizeBinding.inflate(layoutInflater).apply {
            setContentView(root)

            setTitle(R.string.enterCustomSize)

            setCancelable(true)

            labelSize.visibility = View.GONE

            textTitle.visibility = if (showTitle) View.VISIBLE else View.GONE

            // Defaults come first, so the panels the item's mode does not fill still hold usable
            // values when the user toggles to them.
            widthSize.setText("1024")
            heightSize.setText("768")
            perc.setText("100")
            widthRatio.setText("1")
            heightRatio.setText("1")
            when (item.mode) {
                ResizeItem.Mode.MODE_PIXELS -> {
                    widthSize.setText(item.width.toString())
                    heightSize.setText(item.height.toString())
                }
                ResizeItem.Mode.MODE_PERCENT -> perc.setText(item.percent.toString())
                ResizeItem.Mode.MODE_RATIO -> {
                    widthRatio.setText(item.width.toString())
                    heightRatio.setText(item.height.toString())
                }
                // MODE_MPIXELS writes nothing here and sets no panel or toggle below, so the
                // layout's own initial state stands.
                ResizeItem.Mode.MODE_MPIXELS -> {}
            }
            when (item.mode) {
                ResizeItem.Mode.MODE_PIXELS -> {
                    layoutSize.visibility = View.VISIBLE
                    layoutPerc.visibility = View.GONE
                    layoutRatio.visibility = View.GONE
                    toggleMode.value = 0
                }
                ResizeItem.Mode.MODE_PERCENT -> {
                    layoutSize.visibility = View.GONE
                    layoutPerc.visibility = View.VISIBLE
                    layoutRatio.visibility = View.GONE
                    toggleMode.value = 1
                }
                ResizeItem.Mode.MODE_RATIO -> {
                    layoutSize.visibility = View.GONE
                    layoutPerc.visibility = View.GONE
                    layoutRatio.visibility = View.VISIBLE
                    toggleMode.value = 2
                }
                ResizeItem.Mode.MODE_MPIXELS -> {}
            }
            // This only swaps the visible panel. Text typed in hidden panels is kept, and OK reads
            // only the panel matching the toggle.
            toggleMode.setOnValueChangedListener { newValue: Int ->
                when (newValue) {
                    0 -> { // MODE_PIXELS
                        layoutSize.visibility = View.VISIBLE
                        layoutPerc.visibility = View.GONE
                        layoutRatio.visibility = View.GONE
                    }
                    1 -> { // MODE_PERCENT
                        layoutSize.visibility = View.GONE
                        layoutPerc.visibility = View.VISIBLE
                        layoutRatio.visibility = View.GONE
                    }
                    2 -> { // MODE_RATIO
                        layoutSize.visibility = View.GONE
                        layoutPerc.visibility = View.GONE
                        layoutRatio.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
            buttonOk.setOnClickListener {
                val name = labelSize.text.toString()
                // An empty field gives 0, and non-numeric text throws, leaving whatever was
                // assigned so far. For example, width "800" with height "x" gives 800x10.
                var w = 10
                var h = 10
                when (toggleMode.value) {
                    0 -> { // MODE_PIXELS
                        try {
                            w = widthSize.text.toString().length.let {
                                if (it == 0) {
                                    0
                                } else {
                                    widthSize.text.toString().toInt()
                                }
                            }
                            h = heightSize.text.toString().length.let {
                                if (it == 0) {
                                    0
                                } else {
                                    heightSize.text.toString().toInt()
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // Both sides too small: fall back to the default size
                        if (w < 10 && h < 10) {
                            w = 10
                            h = 10
                        }
                        sizeDialogListener?.didChangeSize(name, w, h)
                    }
                    1 -> { // MODE_PERCENT
                        var p = 10
                        try {
                            p = perc.text.toString().toInt()
                        } catch (e: Exception) {
                        }
                        // Values below 10 are raised to 10, so "5" becomes 10. Unparsable text
                        // also ends as 10, and no upper bound is applied.
                        if (p < 10) p = 10
                        sizeDialogListener?.didChangePerc(name, p)
                    }
                    2 -> { // MODE_RATIO
                        var w2 = 10
                        var h2 = 10
                        try {
                            w2 = widthRatio.text.toString().toInt()
                            h2 = heightRatio.text.toString().toInt()
                        } catch (e: Exception) {
                        }
                        // The ratio resets to 1:1 only when both sides are below 1, so "0:3"
                        // passes unchanged. If the width fails to parse, the result is 10:10.
                        if (w2 < 1 && h2 < 1) {
                            w2 = 1
                            h2 = 1
                        }
                        sizeDialogListener?.didChangeRatio(name, w2, h2)
                    }
                    else -> {}
                }
                // Dismissal follows the listener call, so the listener runs while the dialog is
                // still showing.
                dialog.dismiss()
            }
            buttonCancel.setOnClickListener {
                dialog.cancel()
            }
            show()
        }
    }

    /**
     * Assigned only inside show, so touching it before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogSizeBinding
}
