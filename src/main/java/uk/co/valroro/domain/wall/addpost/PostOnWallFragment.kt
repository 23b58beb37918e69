/*
 * Holds the services a post editor uses, which are set from outside before the fragment reads
 * them, and builds the argument Bundle that opens the editor.
 */
package uk.co.valroro.domain.wall.addpost

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.events.AnalyticsEvents
import app.analytics.events.AnalyticsTracker
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import app.postmedia.PostMediaHandler
import app.posts.PostDraftStore
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2

/** Writes a new post, or edits one. */
class PostOnWallFragment : Fragment() {
    /**
     * These are lateinit, so reading one before it's set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveStreamRepository: LiveStreamRepository2
    lateinit var localDataStorage: LocalDataStorage
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var analyticsEvents: AnalyticsEvents
    lateinit var postDraftStore: PostDraftStore
    lateinit var postMediaHandler: PostMediaHandler

    enum class ActionType { CREATE }

    enum class PostTarget { POST }

    companion object {
        /**
         * Each argument goes under its own ARG_ key. The enums are stored as Serializable values,
         * and pollList as a LongArray, or as null when no list is given.
         */
        fun createArguments(
            groupKey: String?, target: PostTarget, actionType: ActionType, postId: Long, title: String?, showPoll: Boolean,
            contentType: Int, subscriptionId: Int, askAQuestion: String?, pollList: List<Long>?
        ) = bundleOf(
            "ARG_GROUP_KEY" to groupKey, "ARG_TARGET" to target, "ARG_ACTION_TYPE" to actionType, "ARG_POST_ID" to postId,
            "ARG_TITLE" to title, "ARG_SHOW_POLL" to showPoll, "ARG_CONTENT_TYPE" to contentType,
            "ARG_SUBSCRIPTION_ID" to subscriptionId, "ARG_ASK_A_QUESTION" to askAQuestion, "ARG_POLL_LIST" to pollList?.toLongArray()
        )
    }
}
