package uk.co.valroro.disciple.core.service.account.dto

/**
 * The signed-in user's account as the server sends it. relationship, role and subscriptionStatus
 * are the server's names, looked up when mapped to an Account.
 */
data class AccountDto(
    val id: Long = 0,
    val email: String? = null,
    val displayName: String = "",
    val avatar: AccountAvatarDto? = null,
    val relationship: String? = null,
    val bornAt: String? = null,
    val sex: String? = null,
    val acceptsFriendRequests: Boolean = false,
    val facebookUid: String? = null,
    val canPush: Boolean = false,
    val accessibleWalls: ArrayList<String>? = null,
    val role: String? = null,
    val verified: Boolean = false,
    val emailConfirmationRequired: Boolean = true,
    val emailConfirmed: Boolean = false,
    val followable: Boolean = false,
    val followed: Boolean = false,
    val friendsCount: Int = 0,
    val postsCount: Int = 0,
    val customUserValues: List<CustomValueDto>? = null,
    val trialTaken: Boolean = false,
    val agreedLegal: AgreedLegalDto? = null,
    val onboardingCompleted: Boolean = false,
    val subscriptionStatus: String? = null,
    val followersCount: Int = 0,
    val followedUsersCount: Int = 0
)
