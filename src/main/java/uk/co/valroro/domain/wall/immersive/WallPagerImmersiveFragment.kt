/*
 * Holds the services a group wall paged one post at a time uses, set from outside, and builds its
 * arguments from the group key.
 */
package uk.co.valroro.domain.wall.immersive

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.client.core.data.source.repository.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import app.posts.PostDraftStore
import app.main.core.data.layer.repository.wall.WallPagerDelegate

/** A group's wall shown a post at a time. */
class WallPagerImmersiveFragment : Fragment() {
    lateinit var groupsRepository: GroupsRepository
    lateinit var hashtagsRepository: HashtagsRepository
    lateinit var wallPagerDelegate: WallPagerDelegate
    lateinit var postDraftStore: PostDraftStore

    companion object {
        /**
         * A null group key is stored as null under ARG_GROUP_KEY.
         */
        fun createArguments(groupKey: String?) = bundleOf("ARG_GROUP_KEY" to groupKey)
    }
}
