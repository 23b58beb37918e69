/*
 * Turns members-service responses into app models: participants become Friends and groups become
 * Groups, and join requests and search results are built from those two conversions. Each method
 * maps one response object and copies fields across unchanged, except the group's two membership
 * fields, which are looked up in enums. Membership type must equal an enum value exactly, while
 * user membership matches an enum name ignoring case.
 */
package app.members.impl.mapper

import app.config.domain.common.list.model.PagedList
import login.vault.mapper.DtoMappers
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchItem
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchResponse
import uk.co.valroro.disciple.core.service.members.dto.GroupDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestDto
import uk.co.valroro.disciple.core.service.members.dto.ParticipantDto
import uk.co.valroro.disciple.core.service.members.dto.SearchMembersResponseDto

object MembersMapper {

    /**
     * Delegates to DtoMappers.toFriend, so any change there also changes member rows and search
     * results.
     */
    fun toFriend(dto: ParticipantDto): Friend = DtoMappers.toFriend(dto)

    /**
     * Membership type and the user's membership are looked up by the server's names; an unknown
     * name gives null.
     */
    fun toGroup(dto: GroupDto): Group = Group(
        id = dto.id,
        key = dto.key,
        entryKey = dto.entryKey,
        name = dto.name,
        description = dto.description,
        membershipType = MembershipType.values().firstOrNull { it.value == dto.membershipType },
        userMembership = UserMembership.values().firstOrNull { it.name.equals(dto.userMembership, ignoreCase = true) },
        isAccessible = dto.isAccessible,
        featured = dto.featured,
        canPost = dto.canPost,
        hideMembers = dto.hideMembers,
        showAdmins = dto.showAdmins,
        showNewMembers = dto.showNewMembers
    )

    /**
     * Builds the request from its group and its user, each through the conversions above.
     */
    fun toGroupMembershipRequest(dto: GroupMembershipRequestDto) =
        GroupMembershipRequest(toGroup(dto.group), toFriend(dto.user))

    /**
     * Example: three results with meta next set give a PagedList of three items whose next is that
     * value; each result's user becomes a Friend, titles and subtitles are kept as given, and
     * totalCount and searchDescription are copied.
     */
    fun toMembersSearchResponse(dto: SearchMembersResponseDto) = MembersSearchResponse(
        data = PagedList(
            dto.results.map { MembersSearchItem(toFriend(it.user), it.title, it.longSubtitle, it.shortSubtitle) },
            dto.meta.next
        ),
        totalCount = dto.meta.totalCount,
        searchDescription = dto.searchDescription
    )
}
