package uk.co.valroro.widgets.wall.members

import uk.co.valroro.domain.members.list.MembersFragment

/** A member list to open from a wall; groupKey is null for the community's lists. */
data class OpenMembersData(val listType: MembersFragment.MemberListType, val groupKey: String?)
