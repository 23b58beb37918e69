package uk.co.valroro.disciple.core.service.config.dto

/**
 * The app's configuration as the server sends it. Whatever it leaves out reads as the strict
 * choice: live streams need premium, the app is no enterprise build and nothing is enabled.
 */
data class ConfigurationDto(
    val registration: RegistrationDto? = null,
    val features: FeaturesDto? = null,
    val sections: SectionsDto? = null,
    val messaging: MessagingDto? = null,
    val iap: IapDto? = null,
    val livestreamPremiumRequired: Boolean = true,
    /** Custom field links shown as icons: a link's host to the icon's image url. */
    val urlIcons: Map<String, String>? = null,
    val storeUrl: String? = null,
    val enterpriseUrl: String? = null,
    /** The builds still supported when installed from the store. */
    val androidVersion: AppVersionDto? = null,
    /** The builds still supported when installed from the enterprise download. */
    val enterpriseVersion: AppVersionDto? = null,
    private val enterpriseDistribution: Boolean = false,
    private val taplyticsEnabled: Boolean = false
) {
    fun getEnterpriseDistribution() = enterpriseDistribution

    fun getTaplyticsEnabled() = taplyticsEnabled
}
