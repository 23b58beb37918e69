// Part of the backend stand-in (see BackendServer): member search with its filter schema, member
// lists, and joining and leaving groups.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.repository.members.model.entity.FilterParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam
import uk.co.valroro.disciple.core.service.members.dto.FieldOption
import uk.co.valroro.disciple.core.service.members.dto.FilterField
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.SearchFilter
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse
import uk.co.valroro.disciple.core.service.members.dto.SearchMemberDto
import uk.co.valroro.disciple.core.service.members.dto.SearchMembersResponseDto

internal fun BackendServer.membersRoutes() {
    val c = community

    fun members(call: BackendServer.Call, users: List<User>): GetMembersResponseDto {
        val (items, meta) = page(call, users)
        return GetMembersResponseDto(items.map { c.friendDto(it, call.user) }, meta)
    }

    fun adminOf(call: BackendServer.Call): CommunityGroup {
        val group = c.group(call.param("group"))
        if (call.signedIn().id !in group.admins) throw HttpError(403, "only the group's admins may do this")
        return group
    }

    route("POST", "members/search") { call ->
        val filters = call.body(MembersSearchParam::class.java).filters
        val found = c.users.filter { user -> filters.all { c.matches(user, it) } }
        val (items, meta) = page(call, found)
        SearchMembersResponseDto(
            results = items.map { user ->
                val values = c.customFields.mapNotNull { user.customValues[it.id] }
                SearchMemberDto(user.displayName, values.firstOrNull() ?: "", values.joinToString(" · "), c.friendDto(user, call.user))
            },
            meta = meta,
            searchDescription = if (found.size == 1) "1 member" else "${found.size} members"
        )
    }
    route("GET", "members/search_filters") { SearchFiltersResponse(c.searchFilters()) }
    route("GET", "members/new") { call -> members(call, c.users.filter { c.isNew(it.joinedAt) }.sortedByDescending { it.joinedAt }) }

    route("GET", "groups/{group}/admins") { call -> members(call, c.group(call.param("group")).admins.map(c::user)) }
    route("GET", "groups/{group}/members") { call -> members(call, c.group(call.param("group")).members.keys.map(c::user)) }
    route("GET", "groups/{group}/members/new") { call ->
        val joined = c.group(call.param("group")).members.entries.filter { c.isNew(it.value) }.sortedByDescending { it.value }
        members(call, joined.map { c.user(it.key) })
    }
    route("GET", "posts/{id}/likes") { call -> members(call, c.postLikes[call.param("id")].orEmpty().map(c::user)) }
    route("GET", "events/{id}/members") { call ->
        val going = c.rsvps[call.param("id").toLong()].orEmpty().filterValues { it == "going" }.keys
        members(call, going.map(c::user))
    }

    route("GET", "groups/{group}/membership_requests") { call ->
        val group = adminOf(call)
        val (items, meta) = page(call, group.requests.map(c::user))
        GroupMembershipRequestResponseDto(
            items.map { GroupMembershipRequestDto(c.groupDto(group, it), c.friendDto(it, call.user)) }, meta
        )
    }
    route("POST", "groups/{group}/membership_requests/{user}/approve") { call ->
        val group = adminOf(call)
        val userId = call.param("user").toLong()
        if (!group.requests.remove(userId)) throw HttpError(404, "no such request")
        group.members[userId] = c.now()
        true
    }
    route("DELETE", "groups/{group}/membership_requests/{user}") { call ->
        if (!adminOf(call).requests.remove(call.param("user").toLong())) throw HttpError(404, "no such request")
        true
    }
    route("DELETE", "groups/{group}/membership_request") { call ->
        if (!c.group(call.param("group")).requests.remove(call.signedIn().id)) throw HttpError(404, "no such request")
        emptyMap<String, Any>()
    }
    route("POST", "groups/{group}/membership") { call ->
        val user = call.signedIn()
        val group = c.group(call.param("group"))
        when {
            user.id in group.members || user.id in group.requests ->
                throw HttpError(422, "already joined", mapOf("group" to "has already been joined"))
            group.membershipType == "public" -> {
                group.members[user.id] = c.now()
                GroupJoinRequestDto(groupMembership = c.groupDto(group, user))
            }
            else -> {
                group.requests += user.id
                GroupJoinRequestDto(groupMembershipRequest = GroupMembershipRequestDto(c.groupDto(group, user), c.friendDto(user, user)))
            }
        }
    }
    route("DELETE", "groups/{group}/membership") { call ->
        val user = call.signedIn()
        val group = c.group(call.param("group"))
        if (group.members.remove(user.id) == null) throw HttpError(404, "not a member")
        group.admins -= user.id
        emptyMap<String, Any>()
    }
}

/**
 * The filters the directory offers: the name, each custom field (a choice of values, a range of
 * numbers, or text), group members ("gm") and members new to the community ("ntc").
 */
private fun Community.searchFilters(): List<SearchFilter> =
    listOf(SearchFilter("query", "query", "Name", listOf(FilterField("query", "Name", "string")))) +
        customFields.map { field ->
            when (field.type) {
                "number" -> SearchFilter(field.id.toString(), "custom_user_field_range", field.label,
                    listOf(FilterField("from", "From", "number"), FilterField("to", "To", "number")))
                else -> SearchFilter(field.id.toString(), "custom_user_field_equals", field.label,
                    listOf(FilterField("value", field.label, field.type, options = field.options.map { FieldOption(it, it) })))
            }
        } +
        SearchFilter("gm", "group_members", "Group", listOf(
            FilterField("group_key", type = "hidden"),
            FilterField("group_admin", "Admins", "boolean"),
            FilterField("new_to_group", "New to the group", "boolean")
        )) +
        SearchFilter("ntc", "new_to_community", "New members", listOf(FilterField("new_to_community", "New to the community", "boolean")))

/** Whether the user passes one filter of a search; the values arrive as JSON gives them. */
private fun Community.matches(user: User, filter: FilterParam): Boolean {
    val fields = filter.fields.associate { it.name to it.value }
    fun number(name: String) = (fields[name] as? Number)?.toDouble()
    return when {
        filter.id == "gm" -> {
            val group = group(fields["group_key"] as? String ?: throw HttpError(422, "group_key is missing"))
            val joinedAt = group.members[user.id]
            joinedAt != null &&
                (fields["group_admin"] != true || user.id in group.admins) &&
                (fields["new_to_group"] != true || isNew(joinedAt))
        }
        filter.id == "ntc" -> fields["new_to_community"] != true || isNew(user.joinedAt)
        filter.name == "query" -> user.displayName.contains(fields["query"]?.toString().orEmpty(), ignoreCase = true)
        filter.name == "custom_user_field_equals" -> {
            val wanted = (fields["value"] as? List<*> ?: listOf(fields["value"])).map { it.toString() }
            user.customValues[filter.id?.toLong()] in wanted
        }
        filter.name == "custom_user_field_range" -> {
            val value = user.customValues[filter.id?.toLong()]?.toDoubleOrNull()
            value != null && value >= (number("from") ?: value) && value <= (number("to") ?: value)
        }
        else -> throw HttpError(422, "unknown filter ${filter.name}")
    }
}
