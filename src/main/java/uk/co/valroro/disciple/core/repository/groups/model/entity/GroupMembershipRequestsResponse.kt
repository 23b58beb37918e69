package uk.co.valroro.disciple.core.repository.groups.model.entity

import com.google.gson.annotations.SerializedName

/** The meta of the group's membership requests list, which the server sends as its meta_pagination. */
class GroupMembershipRequestsResponse(@SerializedName("meta_pagination") val meta: GroupMembershipRequestsMeta)
