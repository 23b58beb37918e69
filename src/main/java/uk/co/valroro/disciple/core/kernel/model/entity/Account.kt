package uk.co.valroro.disciple.core.kernel.model.entity

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.account.model.value.RoleType
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus

/**
 * The signed-in user's account. The custom field values come in as customFields and are read as
 * customValues.
 */
class Account(
    val id: String,
    val email: String,
    val displayName: String,
    val avatar: ImageFromApi?,
    val relationship: Relationship,
    val bornAt: String?,
    val sex: String?,
    val acceptFriendsRequest: Boolean,
    val facebookUid: String?,
    val canPush: Boolean,
    val accessibleWalls: ArrayList<String>,
    val role: RoleType,
    val verified: Boolean,
    val emailConfirmationRequired: Boolean,
    val emailConfirmed: Boolean,
    val followable: Boolean,
    val followed: Boolean,
    val friendsCount: Int,
    val postsCount: Int,
    customFields: ArrayList<CustomValue>,
    val trialTaken: Boolean,
    val agreedLegal: AgreedLegal?,
    val onboardingCompleted: Boolean,
    val subscriptionStatus: SubscriptionStatus,
    val followersCount: Int,
    val followedUsersCount: Int
) {
    val customValues: ArrayList<CustomValue> = customFields

    var availableGroups: ArrayList<Group> = arrayListOf()
        private set

    /**
     * The server marks the profile complete once the user has been through onboarding; until
     * then the app asks for the profile before anything else.
     */
    val isProfileComplete: Boolean
        get() = onboardingCompleted

    fun updateAvailableGroups(groups: ArrayList<Group>) {
        availableGroups = groups
    }

    /**
     * Passes when the app does not ask for email confirmation, when the server does not require it
     * of this account, or when the email has been confirmed.
     */
    fun isEmailConfirmed(confirmationEnabled: Boolean): Boolean =
        !confirmationEnabled || !emailConfirmationRequired || emailConfirmed

    /**
     * The account's part of a premium feature's gate: the email check of isEmailConfirmed. Whether
     * the app is free or the member subscribed is the subscription repository's part.
     */
    fun hasPremiumAccess(emailConfirmationEnabled: Boolean): Boolean =
        isEmailConfirmed(emailConfirmationEnabled)
}
