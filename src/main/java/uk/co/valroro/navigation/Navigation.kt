package uk.co.valroro.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Leaves the screen for the one before it in the navigation graph. */
fun navigateBack(fragment: Fragment) {
    fragment.findNavController().navigateUp()
}
