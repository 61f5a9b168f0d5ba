/*
 * Presents a horizontal row of crop aspect ratios, one item per index across three parallel
 * arrays, and highlights the selected one. Tapping an item moves the selection by refreshing the
 * old and new rows, then passes the ratio to callback as two ints parsed from the label, or 0 and
 * 0 for the "None" entry. The selection lives in currentPosition on the outer view, so the adapter
 * and every holder read the same value.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.ItemCropBinding

class CropRatioListView : RecyclerView {
    constructor(context: Context) : super(context) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = CropAdapter()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = CropAdapter()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = CropAdapter()
    }

    /**
     * itemImageId, itemDisabledId and itemLabel must keep the same length and order, because
     * getItemCount uses this array's size and set indexes the other two by the same position.
     */
    val itemImageId = arrayOf(
        R.drawable.crop_none, R.drawable.crop_2_1, R.drawable.crop_3_2,
        R.drawable.crop_4_3, R.drawable.crop_5_4, R.drawable.crop_1_1,
        R.drawable.crop_4_5, R.drawable.crop_3_4, R.drawable.crop_2_3,
        R.drawable.crop_1_2
    )

    val itemDisabledId = arrayOf(
        R.drawable.crop_none_disabled, R.drawable.crop_2_1_disabled, R.drawable.crop_3_2_disabled,
        R.drawable.crop_4_3_disabled, R.drawable.crop_5_4_disabled, R.drawable.crop_1_1_disabled,
        R.drawable.crop_4_5_disabled, R.drawable.crop_3_4_disabled, R.drawable.crop_2_3_disabled,
        R.drawable.crop_1_2_disabled
    )

    val itemLabel = arrayOf(
        "None", "2:1", "3:2", "4:3", "5:4", "1:1", "4:5", "3:4", "2:3", "1:2"
    )

    /**
     * -1 means nothing is selected, so every item first draws with its disabled image and colour.
     */
    var currentPosition = -1
    var callback: ((ratioX: Int, ratioY: Int) -> Unit)? = null

    inner class CropAdapter : RecyclerView.Adapter<CropAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                ItemCropBinding.inflate(LayoutInflater.from(this@CropRatioListView.context), parent, false)
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.set(position)
        }

        override fun getItemCount(): Int {
            return itemImageId.size
        }

        inner class ViewHolder(binding: ItemCropBinding) : RecyclerView.ViewHolder(binding.root) {
            val image = binding.image
            val label = binding.label
            val layoutCrop = binding.layoutCrop

            /**
             * Both branches set the image and the label colour, so a recycled holder does not keep
             * the look of its previous position.
             */
            fun set(position: Int) {
                if (position == currentPosition) {
                    image.setImageResource(this@CropRatioListView.itemImageId[position])
                    label.setTextColor(resources.getColor(R.color.crop_color))
                } else {
                    image.setImageResource(this@CropRatioListView.itemDisabledId[position])
                    label.setTextColor(resources.getColor(R.color.crop_color_disabled))
                }
                label.text = itemLabel[position]
                layoutCrop.setOnClickListener {
                    // Both rows are rebound only later, after currentPosition already holds the
                    // new value, so the old row redraws disabled and the tapped row redraws
                    // enabled.
                    this@CropAdapter.notifyItemChanged(currentPosition)
                    currentPosition = position
                    this@CropAdapter.notifyItemChanged(position)

                    if (itemLabel[position] == "None") {
                        callback?.invoke(0, 0)
                    } else {
                        // For example "4:3" splits into "4" and "3", giving callback(4, 3). Every
                        // label other than "None" must begin with two integers separated by a
                        // colon, or toInt throws.
                        itemLabel[position].split(":").apply {
                            callback?.invoke(this[0].toInt(), this[1].toInt())
                        }
                    }
                }
            }
        }
    }
}
