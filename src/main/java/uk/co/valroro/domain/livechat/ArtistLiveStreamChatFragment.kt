/*
 * A fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.livechat

import androidx.fragment.app.Fragment

class ArtistLiveStreamChatFragment : Fragment()
