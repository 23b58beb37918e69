/*
 * Declares a FragmentActivity that adds nothing to the base class.
 */
package uk.co.valroro.activity

import androidx.fragment.app.FragmentActivity

class CustomEmptyActivity : FragmentActivity()
