/*
 * Lets the user pick a grouping key and a sort direction, loading both from Settings when shown
 * and saving them only when OK is pressed. Each show() inflates a fresh view, checks the radio
 * buttons that match the stored values, then wires OK to save, run the callback and dismiss.
 * Cancelling leaves Settings unchanged and skips the callback.
 */
package com.pellevan.xnconvert.dialog

import android.app.Dialog
import android.content.Context
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.DialogGroupBinding
import com.pellevan.xnconvert.items.GroupItem
import com.pellevan.xnconvert.items.GroupOrder
import com.pellevan.xnconvert.settings.Settings

class GroupDialog(context: Context, val callback: () -> Unit) : Dialog(context) {

    private lateinit var binding: DialogGroupBinding

    override fun show() {
        binding = DialogGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCancelable(true)

        // Init values
        when (Settings(context).groupItem) {
            // Any stored value other than path, date or extension selects the None button.
            GroupItem.GROUPBY_PATH -> binding.radioPath.isChecked = true
            GroupItem.GROUPBY_DATE -> binding.radioDate.isChecked = true
            GroupItem.GROUPBY_EXT -> binding.radioExt.isChecked = true
            else -> binding.radioNone.isChecked = true
        }

        when (Settings(context).groupOrder) {
            GroupOrder.GROUPORDER_ASCENDING -> binding.radioAscending.isChecked = true
            else -> binding.radioDescending.isChecked = true
        }
        binding.buttonOk.setOnClickListener {
            Settings(context).groupItem = when (binding.groupItems.checkedRadioButtonId) {
                R.id.radio_path -> GroupItem.GROUPBY_PATH
                R.id.radio_date -> GroupItem.GROUPBY_DATE
                R.id.radio_ext -> GroupItem.GROUPBY_EXT
                else -> GroupItem.GROUPBY_NONE
            }
            // Any selection other than ascending, including none, is saved as descending.
            Settings(context).groupOrder = if (binding.groupSort.checkedRadioButtonId == R.id.radio_ascending) {
                GroupOrder.GROUPORDER_ASCENDING
            } else {
                GroupOrder.GROUPORDER_DESCENDING
            }
            // The callback runs after both values are saved, so it reads the new settings.
            callback()
            dismiss()
        }

        super.show()
    }
}
