/*
 * An empty fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.settings

import androidx.fragment.app.Fragment

class UserSettingsFragment2 : Fragment()
