/*
 * A fragment that adds nothing of its own to Fragment.
 */
package uk.co.valroro.fragment

import androidx.fragment.app.Fragment

class MenuFragment : Fragment()
