package uk.co.valroro.disciple.core.repository.groups.model.entity

/**
 * totalCount counts every pending request, not only those on the current page.
 */
class GroupMembershipRequestsMeta(val totalCount: Int)
