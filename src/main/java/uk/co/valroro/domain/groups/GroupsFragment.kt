/*
 * A fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.groups

import androidx.fragment.app.Fragment

class GroupsFragment : Fragment()
