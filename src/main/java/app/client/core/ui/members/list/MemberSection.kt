package app.client.core.ui.members.list

import app.config.domain.common.list.model.PagedList
import app.image.ImageCache
import app.post.avatar.AvatarListener
import app.post.avatar.AvatarViewModel
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.domain.members.list.MembersFragment.MemberListType

/** One of a group's member lists; [friend] is null when the whole list is meant. */
data class MemberInfoData(val groupKey: String, val listType: MemberListType, val friend: Friend? = null)

interface AvatarActionListener : AvatarListener {
    fun onMoreInfoClick(data: MemberInfoData)
}

object MemberSectionFactory {
    fun create(page: PagedList<Friend>, groupKey: String, type: MemberListType): List<MemberInfoData> =
        page.items.map { MemberInfoData(groupKey, type, it) }
}

/** A row of a group's members as avatars, with a way to see the whole list. */
class MemberSection(private val listener: AvatarActionListener, val key: String) {
    var listType = MemberListType.GROUP
        private set
    var avatars: List<AvatarViewModel> = emptyList()
        private set
    var nextPage: String? = null
        private set

    fun bindAdmins(groupKey: String, members: List<MemberInfoData>, nextPage: String?) = bind(MemberListType.ADMINS, members, nextPage)

    fun bindNewMembers(groupKey: String, members: List<MemberInfoData>, nextPage: String?) = bind(MemberListType.GROUP_NEW, members, nextPage)

    fun bindMembers(groupKey: String, members: List<MemberInfoData>, nextPage: String?) = bind(MemberListType.GROUP, members, nextPage)

    fun onMoreInfoClick() = listener.onMoreInfoClick(MemberInfoData(key, listType))

    private fun bind(type: MemberListType, members: List<MemberInfoData>, nextPage: String?) {
        listType = type
        this.nextPage = nextPage
        avatars = members.mapNotNull { it.friend }.map { friend ->
            AvatarViewModel(listener).apply { setAvatar(friend.id, null, null, null, friend.verified, ImageCache.PlaceHolder.POST) }
        }
    }
}
