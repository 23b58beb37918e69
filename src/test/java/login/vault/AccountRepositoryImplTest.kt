package login.vault

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.CustomField
import uk.co.valroro.disciple.backend.server.SocialProfile
import uk.co.valroro.disciple.backend.service.account.AccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.value.RegisterError

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()

    private val service by lazy { backend.retrofit.create(AccountServiceRetrofit::class.java) }
    private val accounts by lazy { AccountRepositoryImpl(service, backend.vault) }
    private val community get() = backend.community

    private fun <T> Result<BasicError, T>.error() = (this as Result.Error).error

    private fun Result<RegisterError, *>.registerError() = (this as Result.Error).error

    @Test
    fun registerByEmailThenLogIn() {
        val account = accounts.register("ann@example.com", "long enough pass", 2, 3).blockingFirst().getOrNull()!!
        assertEquals("ann@example.com", account.email)
        assertFalse(account.isProfileComplete)
        assertEquals(3, community.users.single().agreedLegal!!.termsConditionsVersion)
        assertNull(backend.vault.load())

        assertTrue(accounts.register("ANN@example.com", "long enough pass", 2, 3).blockingFirst().registerError().emailAlreadyTaken())

        assertEquals(403, accounts.login("ann@example.com", "wrong password").blockingFirst().error().errorCode)
        assertNull(backend.vault.load())
        val token = accounts.login("ann@example.com", "long enough pass").blockingFirst().getOrNull()!!
        assertEquals(token, backend.vault.load())
        assertEquals(account.id, accounts.fetchAccount().blockingFirst().getOrNull()!!.id)
    }

    @Test
    fun facebookAndGoogleRegisterWhereLogInFinds() {
        community.socialProfiles["fb"] = SocialProfile("facebook", "f1", "bo@example.com")
        community.socialProfiles["fb-no-email"] = SocialProfile("facebook", "f2", null)
        community.socialProfiles["g"] = SocialProfile("google", "g1", "cy@example.com")

        assertEquals(401, accounts.loginWithFacebook("forged").blockingFirst().error().errorCode)
        assertEquals(404, accounts.loginWithFacebook("fb").blockingFirst().error().errorCode)
        assertEquals("Bo", accounts.registerWithFacebook("Bo", "fb", 1, 1).blockingFirst().getOrNull()!!.displayName)
        assertTrue(accounts.loginWithFacebook("fb").blockingFirst() is Result.Success)
        assertTrue(accounts.registerWithFacebook("Nobody", "fb-no-email", 1, 1).blockingFirst().registerError().facebookRegisterEmailMissing())

        assertTrue(accounts.loginWithGoogle("g", null).blockingFirst() is Result.Error)
        assertTrue(accounts.registerWithGoogle("Cy", "g", "af1", 1, 1).blockingFirst() is Result.Success)
        assertTrue(accounts.registerWithGoogle("Cy", "g", null, 1, 1).blockingFirst().registerError().googleUserAlreadyTaken())
        accounts.loginWithGoogle("g", null).blockingFirst()
        assertEquals("cy@example.com", accounts.fetchAccount().blockingFirst().getOrNull()!!.email)
    }

    @Test
    fun magicLinkCodeSignsInOnce() {
        val dee = community.addUser("Dee", "dee@example.com")
        assertTrue(accounts.requestMagicLink("nobody@example.com").blockingFirst() is Result.Error)
        assertEquals("dee@example.com", accounts.requestMagicLink("dee@example.com").blockingFirst().getOrNull())
        val code = community.magicLinkCodes.keys.single()

        assertEquals(401, accounts.submitMagicLinkCode("000000").blockingFirst().error().errorCode)
        assertTrue(accounts.submitMagicLinkCode(code).blockingFirst() is Result.Success)
        assertEquals(dee.id, community.sessions[backend.vault.load()!!.secret])
        assertTrue(accounts.submitMagicLinkCode(code).blockingFirst() is Result.Error)
    }

    @Test
    fun theSignedInAccount() {
        val eve = community.addUser("Eve", "eve@example.com")
        assertEquals(401, accounts.fetchAccount().blockingFirst().error().errorCode)
        assertNull(accounts.currentAccount())

        backend.signIn(eve)
        val account = accounts.fetchAccount().blockingFirst().getOrNull()!!
        assertEquals(account, accounts.currentAccount())
        assertFalse(account.isEmailConfirmed(true))
        assertTrue(account.isProfileComplete)

        assertEquals(4, accounts.sendLegalDocuments(4, 5).blockingFirst().getOrNull()!!.agreedLegal!!.privacyPolicyVersion)
        assertEquals(5, accounts.currentAccount()!!.agreedLegal!!.termsConditionsVersion)

        assertTrue(accounts.resendConfirmationEmail().blockingFirst() is Result.Success)
        assertEquals(1, eve.confirmationEmailsResent)
        eve.emailConfirmed = true
        assertTrue(accounts.resendConfirmationEmail().blockingFirst() is Result.Error)
    }

    @Test
    fun customFieldsWithTheirChoices() {
        community.customFields += CustomField(7, "City", "enum", listOf("Oslo", "Bergen"))
        backend.signIn(community.addUser("Fay", "fay@example.com"))
        assertEquals(listOf("Oslo", "Bergen"), accounts.fetchCustomFields().blockingFirst().getOrNull()!!.single().choices.map { it.label })
    }
}
