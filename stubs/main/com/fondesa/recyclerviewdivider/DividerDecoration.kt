// Stand-in for the recycler-view-divider library, which is not served here: only the members this app calls.
package com.fondesa.recyclerviewdivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines of one colour and thickness between the items of a list or grid (none after the
 * last column or the last row). Grid cells are treated as one span each.
 */
class DividerDecoration private constructor(private val sizePx: Int, lineColor: Int) : RecyclerView.ItemDecoration() {

    class Builder internal constructor(private val context: Context) {
        private var color = 0xFFDDDDDD.toInt()
        private var sizePx = 1

        fun color(color: Int): Builder {
            this.color = color
            return this
        }

        /** [unit] is a TypedValue unit, e.g. TypedValue.COMPLEX_UNIT_DIP. */
        fun size(size: Int, unit: Int): Builder {
            val px = TypedValue.applyDimension(unit, size.toFloat(), context.resources.displayMetrics)
            sizePx = maxOf(1, Math.round(px))
            return this
        }

        fun build(): DividerDecoration = DividerDecoration(sizePx, color)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }

    private val paint = Paint().apply { color = lineColor }

    fun addTo(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(this)
    }

    private fun spans(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = spans(parent)
        val column = position % spans
        val lastRow = (state.itemCount - 1) / spans
        // The gap between two columns is split over both cells so all cells keep the same width.
        outRect.left = column * sizePx / spans
        outRect.right = sizePx - (column + 1) * sizePx / spans
        outRect.bottom = if (position / spans < lastRow) sizePx else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val spans = spans(parent)
        val lastRow = (state.itemCount - 1) / spans
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val column = position % spans
            val left = child.left + child.translationX
            val right = child.right + child.translationX
            val top = child.top + child.translationY
            val bottom = child.bottom + child.translationY
            val hasBottom = position / spans < lastRow
            if (hasBottom) {
                val leftOffset = column * sizePx / spans
                val rightOffset = sizePx - (column + 1) * sizePx / spans
                c.drawRect(left - leftOffset, bottom, right + rightOffset, bottom + sizePx, paint)
            }
            if (column < spans - 1) {
                c.drawRect(right, top, right + sizePx, bottom + (if (hasBottom) sizePx else 0), paint)
            }
        }
    }
}
