package uk.co.valroro.kernel.ui

import androidx.fragment.app.Fragment

/** A screen drawn on a background colour of its theme. */
interface ThemedScreen {
    fun getBackgroundColor(): Int
}

fun applyScreenBackground(fragment: Fragment, color: Int) {
    fragment.view?.setBackgroundColor(color)
}
