package uk.co.valroro.disciple.core.repository.members.model.entity

import app.config.domain.common.list.model.Identifiable
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group

class GroupMembershipRequest(
    val group: Group,
    val user: Friend
) : Identifiable {
    /**
     * If group.key is null, the id starts with the text "null" before the underscore.
     */
    override val id: String = "${group.key}_${user.id}"
}
