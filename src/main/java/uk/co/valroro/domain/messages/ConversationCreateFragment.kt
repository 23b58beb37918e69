/*
 * A fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.messages

import androidx.fragment.app.Fragment

class ConversationCreateFragment : Fragment()
