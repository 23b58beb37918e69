package uk.co.valroro.domain.search

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Searches the members of the community, or of a group. */
class SearchMembersFragment : Fragment() {
    companion object {
        fun createArguments(groupKey: String?, sessionId: String) = bundleOf("ARG_GROUP_KEY" to groupKey, "ARG_SESSION_ID" to sessionId)
    }
}
