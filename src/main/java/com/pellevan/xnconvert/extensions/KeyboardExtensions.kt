/*
 * Soft keyboard helpers that first find the right window, because a fragment inside a dialog must
 * use the dialog's window rather than the activity's. Showing and hiding set the window's
 * soft-input mode as well as calling InputMethodManager, so the chosen state also applies when the
 * window later gains focus.
 */
package com.pellevan.xnconvert.extensions

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Window the fragment is shown in: the dialog's window for a dialog fragment or a fragment inside
 * one (the size pages of SizeDialogFragment), else the activity's.
 */
private fun Fragment.hostWindow(): Window? {
    var fragment: Fragment? = this
    while (fragment != null) {
        if (fragment is DialogFragment) {
            // A dialog fragment whose dialog does not exist yet keeps climbing the parent chain.
            fragment.dialog?.window?.let { return it }
        }
        fragment = fragment.parentFragment
    }
    // This is null for a detached fragment, and then show and hide do nothing.
    return activity?.window
}

private fun inputMethodManager(context: Context) =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Shows the soft keyboard for the focused field of the fragment's window. It may be called before
 * the window is shown (the keyboard then opens with it) or after a field took the focus.
 */
fun Fragment.showKeyboard(context: Context) {
    val window = hostWindow() ?: return
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    // Posting runs after the pending layout and focus work, so currentFocus is the field that has
    // just taken focus.
    window.decorView.post {
        // With no focused view only the soft-input mode is set.
        window.currentFocus?.let {
            inputMethodManager(context).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * Hides the soft keyboard of the fragment's window.
 */
fun Fragment.hideKeyboard(context: Context) {
    val window = hostWindow() ?: return
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    // With no focused view, the decor view's token still identifies the window.
    val token = window.currentFocus?.windowToken ?: window.decorView.windowToken
    inputMethodManager(context).hideSoftInputFromWindow(token, 0)
}

/**
 * Hides the soft keyboard shown for view.
 */
fun hideKeyboard(context: Context, view: View) {
    // A view that is not attached has a null token, and nothing is hidden.
    inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
}
