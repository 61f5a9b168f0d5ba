/*
 * Maps the RecyclerView's vertical scroll values onto a track between the top and bottom margins.
 * updateThumb derives the thumb size and position, onDrawOver paints from them, and the touch
 * callbacks hit-test them to start a drag. dragging and dragOffset persist between touch events,
 * and dragTo turns the finger position back into a scroll distance. Drawing and hit testing both
 * check isNeeded first, so updateThumb only runs when there is something to scroll.
 */
package com.pellevan.xnconvert.views

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Vertical fast scroller for a RecyclerView: draws a thumb on the right edge whose position and
 * length follow the scroll position, and scrolls the list while the thumb is dragged. It attaches
 * itself to the RecyclerView on creation.
 *
 * The thumb is shown when there is something to scroll and the content is longer than
 * scrollbarMinimumRange. The track is drawn while dragging. The thumb drawable gets the pressed
 * state while dragging. The horizontal drawables are accepted for the call form but not used:
 * only vertical lists are handled.
 */
@Suppress("UNUSED_PARAMETER")
class FastScroller(
    private val recyclerView: RecyclerView,
    private val verticalThumbDrawable: StateListDrawable,
    private val verticalTrackDrawable: Drawable,
    horizontalThumbDrawable: StateListDrawable,
    horizontalTrackDrawable: Drawable,
    private val defaultWidth: Int,
    private val scrollbarMinimumRange: Int,
    private val margin: Int
) : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {

    private var dragging = false
    // Distance from the thumb's top to the finger when the drag started.
    private var dragOffset = 0f

    // Thumb geometry of the last draw, used for hit testing.
    private var thumbTop = 0
    private var thumbLength = 0

    /**
     * Registering both roles here means constructing the object is enough to make it draw and
     * react to touches.
     */
    init {
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
    }

    private fun scrollRange() = recyclerView.computeVerticalScrollRange()
    private fun scrollExtent() = recyclerView.computeVerticalScrollExtent()
    private fun scrollOffset() = recyclerView.computeVerticalScrollOffset()

    private fun isNeeded(): Boolean {
        val range = scrollRange()
        // With a non-negative extent, range - extent > 0 also means updateThumb divides by a
        // positive range.
        return range - scrollExtent() > 0 && range > scrollbarMinimumRange
    }

    private fun trackTop() = margin
    private fun trackLength() = max(recyclerView.height - 2 * margin, 0)

    /**
     * Thumb length proportional to the visible part (at least twice its width), and its top
     * proportional to the scroll offset.
     */
    private fun updateThumb() {
        val range = scrollRange()
        val extent = scrollExtent()
        val track = trackLength()
        // Example: track 1000, extent 1000 and range 5000 give 1000 * 1000 / 5000 = 200, kept
        // between twice defaultWidth and the whole track. Long multiplication keeps large lists
        // from overflowing Int.
        thumbLength = min(max((track.toLong() * extent / range).toInt(), defaultWidth * 2), track)
        val scrollable = range - extent
        val free = track - thumbLength
        // Continuing the example, scrollable 4000, free 800 and offset 2000 put the top at margin
        // + 800 * 2000 / 4000 = margin + 400.
        thumbTop = trackTop() + if (scrollable > 0) (free.toLong() * scrollOffset() / scrollable).toInt() else 0
        thumbTop = min(max(thumbTop, trackTop()), trackTop() + free)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isNeeded()) {
            return
        }
        updateThumb()
        val right = recyclerView.width
        val left = right - defaultWidth

        if (dragging) {
            verticalTrackDrawable.setBounds(left, trackTop(), right, trackTop() + trackLength())
            verticalTrackDrawable.draw(c)
        }

        verticalThumbDrawable.setState(if (dragging) PRESSED_STATE else EMPTY_STATE)
        verticalThumbDrawable.setBounds(left, thumbTop, right, thumbTop + thumbLength)
        verticalThumbDrawable.draw(c)
    }

    private fun isOnThumb(x: Float, y: Float): Boolean {
        if (!isNeeded()) {
            return false
        }
        updateThumb()
        // Only the right strip of width defaultWidth counts, with both thumb ends inclusive. The
        // geometry is recomputed, so a hit test before any draw still works.
        return x >= recyclerView.width - defaultWidth && y >= thumbTop && y <= thumbTop + thumbLength
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && isOnThumb(e.x, e.y)) {
            startDrag(e.y)
            return true
        }
        // Once a drag has started, returning true keeps claiming the gesture, so later moves reach
        // onTouchEvent instead of scrolling the list normally.
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (isOnThumb(e.x, e.y)) startDrag(e.y)
            MotionEvent.ACTION_MOVE -> if (dragging) dragTo(e.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                // Invalidating redraws the thumb without the track and back in its normal state.
                dragging = false
                recyclerView.invalidate()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    private fun startDrag(y: Float) {
        dragging = true
        // Keeping the finger's offset into the thumb stops the thumb from jumping so that its top
        // sits under the finger.
        dragOffset = y - thumbTop
        // Keeps a parent (SwipeRefreshLayout) from taking over the gesture.
        recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        recyclerView.invalidate()
    }

    /**
     * Scrolls so that the thumb's top follows the finger.
     */
    private fun dragTo(y: Float) {
        // Uses thumbLength from the last draw or hit test, so the mapping matches what is on
        // screen.
        val free = trackLength() - thumbLength
        val scrollable = scrollRange() - scrollExtent()
        if (free <= 0 || scrollable <= 0) {
            return
        }
        val top = min(max(y - dragOffset, trackTop().toFloat()), (trackTop() + free).toFloat())
        // This inverts updateThumb. A thumb top 200 px into a free length of 800, with scrollable
        // 4000, targets offset 200 / 800 * 4000 = 1000. Only the difference from the current
        // offset is scrolled.
        val target = ((top - trackTop()) / free * scrollable).roundToInt()
        val dy = target - scrollOffset()
        if (dy != 0) {
            recyclerView.scrollBy(0, dy)
        }
        recyclerView.invalidate()
    }

    companion object {
        private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
        private val EMPTY_STATE = intArrayOf()
    }
}
