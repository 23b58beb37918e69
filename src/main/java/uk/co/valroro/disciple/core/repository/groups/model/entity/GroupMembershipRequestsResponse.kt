package uk.co.valroro.disciple.core.repository.groups.model.entity

class GroupMembershipRequestsResponse(val meta: GroupMembershipRequestsMeta)
