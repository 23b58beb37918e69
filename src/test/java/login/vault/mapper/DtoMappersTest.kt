package login.vault.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.repository.account.model.entity.UserNewMessageNotification
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.CustomValueDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

class DtoMappersTest {

    @Test
    fun accountKeepsItsFieldsAndFillsTheGaps() {
        val dto = AccountDto(
            id = 42, displayName = "Ann", relationship = "self", role = "admin",
            avatar = AccountAvatarDto(7, mapOf("small" to AccountImageVersionDto(baseUrl = "https://img/7", width = 64))),
            customUserValues = listOf(CustomValueDto(3, "Oslo", null)),
            agreedLegal = AgreedLegalDto(privacyPolicyVersion = 2, termsConditionsVersion = 5),
            subscriptionStatus = "active", emailConfirmed = true
        )
        val groups = arrayListOf(Group(id = "g1"))
        val account = DtoMappers.toAccount(dto, groups)

        assertEquals("42", account.id)
        assertEquals("", account.email)
        assertEquals(Relationship.SELF, account.relationship)
        assertEquals(SubscriptionStatus.active, account.subscriptionStatus)
        assertEquals(5, account.agreedLegal!!.termsConditionsVersion)
        assertEquals(listOf("Oslo"), account.customValues.map { it.value })
        assertEquals(UrlType.NONE, account.customValues[0].urlType)
        assertEquals(groups, account.availableGroups)
        assertTrue(account.accessibleWalls.isEmpty())
        val small = account.avatar!!.versions.versions.getValue("small")
        assertEquals("7", account.avatar!!.id)
        assertEquals("https://img/7", small.baseUrl)
        assertEquals(64 to 0, small.width to small.height)
        assertEquals("", small.mime)
    }

    @Test
    fun avatarWithoutIdAndMissingLegalGiveNothing() {
        val account = DtoMappers.toAccount(AccountDto(avatar = AccountAvatarDto(null, mapOf("x" to AccountImageVersionDto()))))
        assertNull(account.avatar)
        assertNull(account.agreedLegal)
        assertEquals(SubscriptionStatus.inactive, account.subscriptionStatus)
        assertTrue(account.availableGroups.isEmpty())
        // Without the server's flags the email counts as unconfirmed.
        assertFalse(account.isEmailConfirmed(true))
    }

    @Test
    fun friendAndMessageAuthorGetTheSameDefaults() {
        val avatar = """{"id":9,"versions":{"original":{"base_url":"https://img/9"}}}"""
        val friend = DtoMappers.toFriend(FriendDto(id = 5, avatar = avatar, friendsCount = 3))
        assertEquals("5", friend.id)
        assertEquals("", friend.displayName)
        assertEquals(Relationship.NO_RELATION, friend.relationship)
        assertEquals(3, friend.friendsCount)
        assertEquals("https://img/9", friend.avatar!!.versions.versions.getValue("original").baseUrl)
        assertNull(DtoMappers.toFriend(FriendDto(id = 6)).avatar)

        val message = DtoMappers.toConversationMessage(
            UserNewMessageNotification("m1", "c1", "Hi", "2026-01-01", FriendDto(id = 8, displayName = "Bo", relationship = "friend"))
        )
        assertEquals(listOf("m1", "c1", "Hi", "2026-01-01"), listOf(message.id, message.conversationId, message.content, message.sentAt))
        assertEquals("Bo", message.author.displayName)
        assertEquals(Relationship.FRIEND, message.author.relationship)
    }
}
