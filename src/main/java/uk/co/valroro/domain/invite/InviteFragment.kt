/*
 * A fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.invite

import androidx.fragment.app.Fragment

class InviteFragment : Fragment()
