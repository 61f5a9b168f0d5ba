/*
 * Shows a fixed palette as a horizontal scrolling row of buttons and reports the tapped colour, as
 * an ARGB int, to a single callback. Each constructor sets the same horizontal layout manager and
 * adapter, so the view behaves the same whether it is built in code or from XML. The adapter
 * paints each item from COLOR by position, and the holder looks the colour up again by its adapter
 * position when clicked.
 */
package com.pellevan.xnconvert.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellevan.xnconvert.R

class ColorGridView : RecyclerView {
    /**
     * Holds 21 ARGB values. Its size sets the item count, and an item's index is both its list
     * position and the index read back on a click.
     */
    val COLOR = intArrayOf(
        0xFFFFFFFF.toInt(), 0xFFFAEA3C.toInt(), 0xFFFFB13F.toInt(), 0xFFF8565A.toInt(),
        0xFFED4E00.toInt(), 0xFF903C2B.toInt(), 0xFFFF3D98.toInt(), 0xFFEA66FF.toInt(),
        0xFF8823E0.toInt(), 0xFF4C3CB2.toInt(), 0xFF2D59B3.toInt(), 0xFF3D7EFF.toInt(),
        0xFF16A1DE.toInt(), 0xFF11AD9E.toInt(), 0xFF5CE68A.toInt(), 0xFF00A645.toInt(),
        0xFFA2D738.toInt(), 0xFFCCCCCC.toInt(), 0xFFA69E9E.toInt(), 0xFF737373.toInt(),
        0xFF222222.toInt()
    )

    constructor(context: Context) : super(context) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = ColorAdapter()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = ColorAdapter()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.adapter = ColorAdapter()
    }

    /**
     * Defaults to a no-op, so clicks made before setListener do nothing. A later call replaces the
     * earlier callback instead of adding to it.
     */
    private var mListener: (color: Int) -> Unit = {}
    fun setListener(listener: (color: Int) -> Unit) {
        mListener = listener
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.color_item, parent, false)) {
        val color: Button = itemView.findViewById(R.id.color)

        init {
            color.setOnClickListener {
                mListener.invoke(COLOR[adapterPosition])
            }
        }
    }

    private inner class ColorAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context),
                parent
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The color_item button's background must be a GradientDrawable, or this cast throws.
            // setColor then tints that shape in place for the bound position.
            val colorDrawable = holder.color.background as GradientDrawable
            colorDrawable.setColor(COLOR[position])
        }

        override fun getItemCount(): Int = COLOR.size
    }
}
