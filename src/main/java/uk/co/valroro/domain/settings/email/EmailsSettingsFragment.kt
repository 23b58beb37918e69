/*
 * An empty fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.settings.email

import androidx.fragment.app.Fragment

class EmailsSettingsFragment : Fragment()
