// Part of the backend stand-in (see BackendServer): accounts, signing up and in.
package uk.co.valroro.disciple.backend.server

import com.google.gson.JsonObject
import kotlin.random.Random
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.AuthenticationTokenDto
import uk.co.valroro.disciple.core.service.account.dto.ChoiceDto
import uk.co.valroro.disciple.core.service.account.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.account.dto.CustomValueDto
import uk.co.valroro.disciple.core.service.account.dto.RegisterRequestDto
import uk.co.valroro.disciple.core.service.account.dto.SignInRequestDto

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
private val NETWORKS = listOf("facebook", "google")

internal fun BackendServer.accountRoutes() {
    val c = community

    fun byEmail(email: String?): User? =
        c.users.firstOrNull { !email.isNullOrEmpty() && it.email.equals(email, ignoreCase = true) }

    fun session(user: User) = AuthenticationTokenDto(secretId = user.id.toString(), secret = c.signIn(user))

    /** The profile that a token of the network stands for; any other token is refused. */
    fun profile(network: String, token: String?): SocialProfile =
        c.socialProfiles[token]?.takeIf { it.network == network } ?: throw HttpError(401, "invalid $network token")

    fun User.uid(network: String) = if (network == "facebook") facebookUid else googleUid

    /** Refuses a sign-up with the messages per field, when there are any. */
    fun refuse(vararg errors: Pair<String, String>?) {
        val found = errors.filterNotNull().toMap()
        if (found.isNotEmpty()) throw HttpError(422, "could not sign up", found)
    }

    fun emailError(email: String?): Pair<String, String>? = when {
        email.isNullOrEmpty() -> "email" to "can't be blank"
        !EMAIL.matches(email) -> "email" to "is invalid"
        byEmail(email) != null -> "email" to "has already been taken"
        else -> null
    }

    fun signUp(body: RegisterRequestDto, displayName: String, email: String, password: String = ""): User =
        c.addUser(displayName, email, password).apply {
            agreedLegal = AgreedLegalDto(body.privacyPolicyVersion, body.termsConditionsVersion)
            onboardingCompleted = !body.displayName.isNullOrEmpty()
        }

    route("POST", "account") { call ->
        val body = call.body(RegisterRequestDto::class.java)
        val password = body.password.orEmpty()
        refuse(emailError(body.email), ("password" to "is too short (minimum is 10 characters)").takeIf { password.length < 10 })
        val email = body.email!!
        c.accountDto(signUp(body, email.substringBefore('@'), email, password))
    }

    // Who signs up with Facebook or Google has no password: they sign in with the network's token.
    for (network in NETWORKS) {
        route("POST", "account/$network") { call ->
            val body = call.body(RegisterRequestDto::class.java)
            // The token is not checked with Facebook or Google here, as a real social sign-in
            // would do: it counts only if socialProfiles already maps it to a profile of this
            // network, so sign-up and sign-in by network work only for tokens put there
            // beforehand.
            val profile = profile(network, body.token)
            refuse(emailError(profile.email), ("${network}_uid" to "has already been taken").takeIf {
                c.users.any { it.uid(network) == profile.uid }
            })
            val user = signUp(body, body.displayName.orEmpty(), profile.email!!)
            if (network == "facebook") user.facebookUid = profile.uid else user.googleUid = profile.uid
            c.accountDto(user)
        }
        route("POST", "session/$network") { call ->
            val profile = profile(network, call.body(SignInRequestDto::class.java).token)
            session(c.users.firstOrNull { it.uid(network) == profile.uid } ?: throw HttpError(404, "no account for this $network profile"))
        }
    }

    route("POST", "session") { call ->
        val body = call.body(SignInRequestDto::class.java)
        val user = byEmail(body.email)
        // An empty password never matches, so members who have none cannot sign in by password.
        if (user == null || body.password.isNullOrEmpty() || body.password != user.password) {
            throw HttpError(403, "invalid email or password")
        }
        session(user)
    }

    // The code goes by email; a new request replaces the email's earlier code.
    route("POST", "magic_link") { call ->
        val user = byEmail(call.body(SignInRequestDto::class.java).email)
            ?: throw HttpError(404, "no account for this email", mapOf("email" to "is unknown"))
        // No email goes out here, unlike a real magic-link sign-in: the new code is only kept in
        // magicLinkCodes, and the caller gets an empty answer.
        c.magicLinkCodes.values.removeAll(setOf(user.email))
        val code = generateSequence { Random.nextInt(100000, 1000000).toString() }.first { it !in c.magicLinkCodes }
        c.magicLinkCodes[code] = user.email
        emptyMap<String, Any>()
    }
    route("POST", "session/magic_link") { call ->
        val email = c.magicLinkCodes.remove(call.body(SignInRequestDto::class.java).code)
        session(byEmail(email) ?: throw HttpError(401, "invalid code"))
    }

    route("GET", "account") { call -> c.accountDto(call.signedIn()) }
    // A display name completes the profile.
    route("PUT", "account") { call ->
        val user = call.signedIn()
        val name = (call.body(Map::class.java)["display_name"] as? String).orEmpty().trim()
        if (name.isEmpty()) throw HttpError(422, "could not update the account", mapOf("display_name" to "can't be blank"))
        user.displayName = name
        user.onboardingCompleted = true
        c.accountDto(user)
    }
    route("PUT", "account/agreed_legal") { call ->
        val user = call.signedIn()
        user.agreedLegal = call.body(AgreedLegalDto::class.java)
        c.accountDto(user)
    }
    route("POST", "account/email_confirmation") { call ->
        val user = call.signedIn()
        if (user.emailConfirmed) throw HttpError(422, "email already confirmed", mapOf("email" to "is already confirmed"))
        // No confirmation email is sent again: the request is only counted in
        // confirmationEmailsResent.
        user.confirmationEmailsResent++
        emptyMap<String, Any>()
    }

    route("GET", "custom_user_fields") { c.customFields.map { it.toDto() } }
    route("PUT", "account/custom_user_values") { call ->
        val user = call.signedIn()
        val values = call.body(JsonObject::class.java).getAsJsonObject("values")?.entrySet()
            ?: throw HttpError(422, "no values", mapOf("values" to "can't be blank"))
        val unknown = values.map { it.key }.filter { key -> c.customFields.none { it.id.toString() == key } }
        if (unknown.isNotEmpty()) throw HttpError(422, "no such field", mapOf("values" to "names no field ${unknown.first()}"))
        for ((key, value) in values) {
            if (value.isJsonNull || value.asString.isEmpty()) user.customValues.remove(key.toLong())
            else user.customValues[key.toLong()] = value.asString
        }
        c.accountDto(user)
    }
}

/** The account as its owner sees it. The community asks every member to confirm the email. */
private fun Community.accountDto(user: User) = AccountDto(
    id = user.id,
    email = user.email,
    displayName = user.displayName,
    relationship = "self",
    acceptsFriendRequests = true,
    facebookUid = user.facebookUid,
    verified = user.verified,
    emailConfirmationRequired = true,
    emailConfirmed = user.emailConfirmed,
    friendsCount = friends(user).size,
    followersCount = followers(user).size,
    followedUsersCount = followed(user).size,
    postsCount = posts.count { it.authorId == user.id },
    customUserValues = user.customValues.map { CustomValueDto(it.key, it.value) },
    agreedLegal = user.agreedLegal,
    onboardingCompleted = user.onboardingCompleted,
    subscriptionStatus = if (ownedSubscriptions[user.id].orEmpty().any { it.isValid() }) "active" else "inactive"
)

/** A field with options is a choice among them; any other takes text. */
private fun CustomField.toDto() = CustomFieldDto(
    id = id,
    title = label,
    valueType = if (options.isEmpty()) "string" else "enum",
    public = true,
    searchable = true,
    choices = options.mapIndexed { index, option -> ChoiceDto(index + 1L, option) }
)
