package uk.co.valroro.kernel.ui

/** A screen that paints its own background in a colour of the theme. */
interface ThemedScreen {
    fun getBackgroundColor(): Int
}
