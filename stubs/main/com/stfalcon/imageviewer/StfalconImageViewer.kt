// Stand-in for the StfalconImageViewer library, which is not served here: only the members this app calls.
package com.stfalcon.imageviewer

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Shows the first image of the list full screen in a dialog, filled by the loader. Back (or a
 * vertical swipe, when allowed) closes it; closing calls the dismiss listener.
 */
class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    class Builder<T>(
        internal val context: Context,
        internal val images: List<T>,
        internal val loader: (ImageView, T) -> Unit
    ) {
        internal var swipeToDismiss = true
        internal var dismissListener: (() -> Unit)? = null

        fun allowSwipeToDismiss(value: Boolean): Builder<T> {
            swipeToDismiss = value
            return this
        }

        fun withDismissListener(listener: () -> Unit): Builder<T> {
            dismissListener = listener
            return this
        }

        fun show(): StfalconImageViewer<T> {
            val viewer = StfalconImageViewer(this)
            viewer.show()
            return viewer
        }
    }

    private val dialog = Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

    @SuppressLint("ClickableViewAccessibility")
    private fun show() {
        val imageView = ImageView(builder.context)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        if (builder.swipeToDismiss) {
            var startY = 0f
            imageView.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startY = event.rawY
                    MotionEvent.ACTION_MOVE -> v.translationY = event.rawY - startY
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (Math.abs(v.translationY) > v.height / 4f) {
                            dialog.dismiss()
                        } else {
                            v.translationY = 0f
                        }
                    }
                }
                true
            }
        }
        dialog.setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.setOnDismissListener { builder.dismissListener?.invoke() }
        // Only the first image is shown, where the library lets the user page through the whole
        // list. The touch listener also takes every event, so there is no pinch zoom either.
        builder.images.firstOrNull()?.let { builder.loader(imageView, it) }
        dialog.show()
    }
}
