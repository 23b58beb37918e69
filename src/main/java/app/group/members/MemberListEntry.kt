/*
 * Models each row of a member list as a subclass of one sealed class, each carrying an id string.
 */
package app.group.members

import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest

/** A row of a group's member list: a section title, a member or a request to join. */
sealed class MemberListEntry(val id: String) {

    /**
     * Every divider has the id "divider", so two dividers in one list carry equal ids.
     */
    class Divider : MemberListEntry("divider")

    open class Header(id: String, val title: Int) : MemberListEntry(id)

    /**
     * Both header kinds have fixed ids and titles: "requests" for requests, "members" for friends.
     */
    class RequestsHeader : Header("requests", R.string.members_requests_header)

    class FriendsHeader : Header("members", R.string.members_friends_header)

    /**
     * The id is taken from the friend or the request the row wraps.
     */
    open class Friend(val friend: uk.co.valroro.disciple.core.kernel.model.entity.Friend) : MemberListEntry(friend.id)

    class FriendItem(friend: uk.co.valroro.disciple.core.kernel.model.entity.Friend) : Friend(friend)

    open class Request(val request: GroupMembershipRequest) : MemberListEntry(request.id)

    class RequestItem(request: GroupMembershipRequest) : Request(request)
}
