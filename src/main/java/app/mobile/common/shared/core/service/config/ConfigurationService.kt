package app.mobile.common.shared.core.service.config

import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

/**
 * The configuration in use, and a reload from the server. AppRepositoryImpl is the one
 * implementation, so both read the same configuration.
 */
interface ConfigurationService {

    /** The last configuration received, or an empty one (every choice strict) before any. */
    fun getConfiguration(): ConfigurationDto

    /** Fetches the configuration in the background; watchers of AppRepository see it arrive. */
    fun reload()
}
