package profile.widget

import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi

/** What a profile header shows of a user, and which of its actions are offered. */
data class FriendState(
    val id: String,
    val email: String,
    val displayName: String,
    val avatar: ImageFromApi?,
    val friendCount: Int,
    val postCount: Int,
    val customValues: ArrayList<CustomValue>,
    val likeCount: Int,
    val shareCount: Int,
    val canMessage: Boolean,
    val showEmail: Boolean,
    val canBlock: Boolean,
    val badgesVisible: Boolean,
    val canReportUser: Boolean,
    val canUnfriend: Boolean,
    val isAwaitingApproval: Boolean,
    val canAddFriend: Boolean,
    val hasRequestedFriend: Boolean,
    val canCancelRequest: Boolean,
    val canReport: Boolean,
    val blocked: Boolean
)
