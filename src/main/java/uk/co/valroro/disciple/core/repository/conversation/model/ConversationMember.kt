/*
 * Wraps the Friend who takes part in a conversation.
 */
package uk.co.valroro.disciple.core.repository.conversation.model

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

class ConversationMember(val user: Friend)
