package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

/**
 * A user in a member list or a member search result: the same user the conversations send.
 */
typealias ParticipantDto = FriendDto
