package uk.co.valroro.disciple.core.repository.app

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.startup.model.StartupResponse
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto
import uk.co.valroro.disciple.core.service.config.dto.FeaturesDto
import uk.co.valroro.disciple.core.service.config.dto.IapDto
import uk.co.valroro.disciple.core.service.config.dto.MessagingDto
import uk.co.valroro.disciple.core.service.config.dto.RegistrationDto
import uk.co.valroro.disciple.core.service.config.dto.SectionsDto

/**
 * The app's configuration as last received from the server. Before any has arrived every answer is
 * the strict one: not a free app, email confirmation required, live streams need premium, no
 * premium products, no upgrade prompt.
 */
interface AppRepository {

    fun hasConfiguration(): Boolean

    /** Each configuration received from now on. */
    fun watchConfigurationUpdate(): Observable<ConfigurationDto>

    fun appRegistration(): RegistrationDto

    fun appFeatures(): FeaturesDto

    fun appSections(): SectionsDto

    fun appPubNub(): MessagingDto

    fun iap(): IapDto

    fun livestreamPremiumRequired(): Boolean

    fun isMessagingEnabled(): Boolean

    fun urlIcons(): Map<String, String>

    /** The merchandise store's address. */
    fun storeUrl(): String?

    /** Where the enterprise build is downloaded. */
    fun enterpriseUrl(): String?

    /** Whether this app is installed from the enterprise download rather than the store. */
    fun getEnterpriseDistribution(): Boolean

    /** Whether this build must (HARD) or may (SOFT) be upgraded, per the distribution's builds. */
    fun getForceUpdateType(enterprise: Boolean): ForceUpgradeListener.ForceUpgradeType

    /** Fetches what the signed-in user owns, which the startup repository then keeps. */
    fun fetchStartup(): Observable<Result<BasicError, StartupResponse>>
}
