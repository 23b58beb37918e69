/*
 * A fragment that adds nothing to Fragment's own behaviour.
 */
package uk.co.valroro.domain.music.albums

import androidx.fragment.app.Fragment

class MusicAlbumsFragment : Fragment()
