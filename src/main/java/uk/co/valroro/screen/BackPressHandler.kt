package uk.co.valroro.screen

/** A screen that is asked first when the user presses back; true when it dealt with the press. */
interface BackPressHandler {
    fun handleBackPress(): Boolean
}
