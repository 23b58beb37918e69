/*
 * Shows and hides the soft keyboard through the view's InputMethodManager, and switches a loader
 * between visible and gone.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object ViewUtils {

    @JvmStatic
    fun showKeyboard(view: View) {
        // The keyboard attaches to the focused view, so the view takes focus first.
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        // The window token is used, so any view in the window can hide the keyboard.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard from the fragment's view, or else from its activity's focused view. */
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        (fragment.view ?: fragment.activity?.currentFocus)?.let { hideKeyboard(it) }
    }

    @JvmStatic
    fun setLoaderVisible(loader: ViewGroup, visible: Boolean) {
        // GONE, unlike INVISIBLE, also frees the loader's space in the layout.
        loader.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun inputMethodManager(view: View) =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
