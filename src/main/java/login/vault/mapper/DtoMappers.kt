/*
 * Converts account, conversation, friend, mailing and token DTOs from the service layer into
 * kernel and repository entities, using stateless functions on the companion object. Many nullable
 * DTO fields get fixed fallbacks here: empty strings, zeros, empty lists, or a lookup by an empty
 * name. Nested parts such as avatars, custom values, choices and image versions go through the
 * smaller helpers further down.
 */
package login.vault.mapper

import app.config.core.common.image.StickerImageCodec
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.AgreedLegal
import uk.co.valroro.disciple.core.kernel.model.entity.Choice
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.disciple.core.repository.account.model.entity.UserNewMessageNotification
import uk.co.valroro.disciple.core.repository.account.model.value.RoleType
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.AuthenticationTokenDto
import uk.co.valroro.disciple.core.service.account.dto.ChoiceDto
import uk.co.valroro.disciple.core.service.account.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.account.dto.CustomValueDto
import uk.co.valroro.disciple.core.service.account.dto.MailingItemDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

class DtoMappers {
    companion object {
        /**
         * Builds the Account and then calls updateAvailableGroups on it with availableGroups,
         * which is an empty list when the caller passes none. A null email becomes an empty string
         * and a null relationship is looked up by an empty name. Null accessibleWalls and
         * customUserValues become empty lists. The avatar and agreedLegal go through the nullable
         * helpers below, so either may end up null.
         */
        fun toAccount(dto: AccountDto, availableGroups: ArrayList<Group> = arrayListOf()): Account = Account(
            id = dto.id.toString(),
            email = dto.email ?: "",
            displayName = dto.displayName,
            avatar = dto.avatar.toImageFromApi(),
            relationship = Relationship.getByName(dto.relationship ?: ""),
            bornAt = dto.bornAt,
            sex = dto.sex,
            acceptFriendsRequest = dto.acceptsFriendRequests,
            facebookUid = dto.facebookUid,
            canPush = dto.canPush,
            accessibleWalls = dto.accessibleWalls ?: arrayListOf(),
            role = RoleType.getByName(dto.role),
            verified = dto.verified,
            emailConfirmationRequired = dto.emailConfirmationRequired,
            emailConfirmed = dto.emailConfirmed,
            followable = dto.followable,
            followed = dto.followed,
            friendsCount = dto.friendsCount,
            postsCount = dto.postsCount,
            customFields = ArrayList(dto.customUserValues?.map { dto -> toCustomValue(dto) } ?: emptyList()),
            trialTaken = dto.trialTaken,
            agreedLegal = dto.agreedLegal.toAgreedLegal(),
            onboardingCompleted = dto.onboardingCompleted,
            subscriptionStatus = SubscriptionStatus.parse(dto.subscriptionStatus),
            followersCount = dto.followersCount,
            followedUsersCount = dto.followedUsersCount
        ).apply { updateAvailableGroups(availableGroups) }

        /**
         * Unlike toAccount, a missing relationship is looked up as "no_relation" rather than as an
         * empty name. A null displayName becomes an empty string and null badges become an empty
         * list. The avatar string is decoded with StickerImageCodec only when present; otherwise
         * it stays null.
         */
        fun toFriend(dto: FriendDto) = Friend(
            id = dto.id.toString(),
            displayName = dto.displayName ?: "",
            relationship = Relationship.getByName(dto.relationship ?: "no_relation"),
            acceptsFriendRequests = dto.acceptsFriendsRequests,
            verified = dto.verified,
            avatar = dto.avatar?.let { avatar -> StickerImageCodec.decode(avatar) },
            friendsCount = dto.friendsCount,
            followersCount = dto.followersCount,
            followedUsersCount = dto.followedUsersCount,
            postsCount = dto.postsCount,
            badges = dto.badges.orEmpty()
        )

        /**
         * The author is mapped through toFriend, so it gets the same fallbacks for a missing name,
         * relationship, avatar and badges.
         */
        fun toConversationMessage(dto: UserNewMessageNotification) = ConversationMessage(
            id = dto.id,
            conversationId = dto.conversationId,
            content = dto.content,
            sentAt = dto.sentAt,
            author = toFriend(dto.author)
        )

        /**
         * Copies the four token fields one to one, with no fallbacks for missing values.
         */
        fun toAuthenticationToken(dto: AuthenticationTokenDto) = AuthenticationToken(
            secretId = dto.secretId,
            expires = dto.expires,
            secret = dto.secret,
            refreshToken = dto.refreshToken
        )

        /**
         * Each choice is mapped with toChoice in the DTO's order, and the public flag is read
         * through getPublic().
         */
        fun toCustomUserField(entry: CustomFieldDto) = CustomUserField(
            id = entry.id,
            title = entry.title,
            shortTitle = entry.shortTitle,
            valueType = ValueType.getByName(entry.valueType),
            mandatory = entry.mandatory,
            showOnOnboarding = entry.showOnOnboarding,
            public = entry.getPublic(),
            searchable = entry.searchable,
            choices = entry.choices.map { toChoice(it) })

        fun toChoice(dto: ChoiceDto) = Choice(id = dto.id, label = dto.label)

        /**
         * A null urlType is looked up by an empty name, the same fallback toAccount uses for
         * relationship.
         */
        fun toCustomValue(dto: CustomValueDto) = CustomValue(
            fieldId = dto.fieldId,
            value = dto.value,
            urlType = UrlType.getByName(dto.urlType ?: "")
        )

        fun toMailingItem(dto: MailingItemDto) = MailingItem(
            id = dto.id,
            name = dto.name,
            optOut = dto.optOut
        )

        /**
         * Returns one MailingItem per entry of mailingLists, in the same order.
         */
        fun toMailingItems(dto: MailingResponseDto) = dto.mailingLists.map { toMailingItem(it) }

        /**
         * Missing strings become empty and missing sizes become 0. For example, an entry keyed
         * "small" with only width 320 set yields Pair("small", ImageVersion2(baseUrl = "", thumb =
         * "", extension = "", mime = "", width = 320, height = 0)).
         */
        private fun toImageVersionEntry(entry: Map.Entry<String, AccountImageVersionDto>): Pair<String, ImageVersion2> =
            Pair(
                entry.key,
                ImageVersion2(
                    baseUrl = entry.value.baseUrl ?: "",
                    thumb = entry.value.thumbnailUrl ?: "",
                    extension = entry.value.extension ?: "",
                    mime = entry.value.mimeType ?: "",
                    width = entry.value.width ?: 0,
                    height = entry.value.height ?: 0
                )
            )

        /**
         * Returns null when the avatar or its id is null, even if versions are present. Otherwise
         * toImageVersionEntry turns each versions entry into a key and ImageVersion2 pair, and
         * associate collects them, so the result keeps the DTO map's keys.
         */
        private fun AccountAvatarDto?.toImageFromApi(): ImageFromApi? {
            if (this == null || id == null) return null
            return ImageFromApi(
                id = id.toString(),
                versions = ImageVersions2(versions.entries.associate { toImageVersionEntry(it) })
            )
        }

        /**
         * A null DTO gives null; otherwise both version fields are copied unchanged.
         */
        private fun AgreedLegalDto?.toAgreedLegal(): AgreedLegal? {
            if (this == null) return null
            return AgreedLegal(
                privacyPolicyVersion = privacyPolicyVersion,
                termsConditionsVersion = termsConditionsVersion
            )
        }
    }
}
