/*
 * Shows read-only details of one Item: its name, path, size, date and, for images only, its pixel
 * dimensions. A null item makes show() return without displaying anything.
 */
package com.pellevan.xnconvert.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.pellevan.xnconvert.databinding.DialogInfosBinding
import com.pellevan.xnconvert.items.Item

class InfoDialog(context: Context) : Dialog(context) {

    private lateinit var binding: DialogInfosBinding

    fun show(item: Item?) {
        if (item == null) {
            return
        }

        binding = DialogInfosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCancelable(true)

        // Init values
        binding.textFilename.text = item.name
        binding.textPath.text = item.pathname
        binding.textSize.text = item.fileSizeAsString()
        binding.textDate.text = item.dateAsString(context)
        if (item.isImage) {
            binding.textDimension.text = "${item.width} x ${item.height}"
        } else {
            // Non-images hide the whole image group rather than showing an empty dimension line.
            binding.groupImage.visibility = View.GONE
        }
        binding.buttonOk.setOnClickListener {
            dismiss()
        }

        // This calls the base no-argument show(), not this overload.
        show()
    }
}
