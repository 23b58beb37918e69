/*
 * Holds the server configuration and answers the app's questions from it, falling back to a
 * section's default object when the configuration or that section is missing. reload() fetches on
 * the io scheduler, then on the main thread replaces the in-memory copy, saves it as JSON to the
 * preferences and emits it to watchers. The constructor reads that JSON back, so a new start of
 * the app has the last configuration before any fetch. getForceUpdateType compares the running
 * build with the chosen distribution's minimum and latest builds.
 */
package uk.co.valroro.disciple.core.repository.app

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.mobile.common.shared.core.service.config.ConfigurationService
import app.startup.StartupRepository
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.backend.service.config.ConfigurationServiceRetrofit
import uk.co.valroro.disciple.core.repository.app.ForceUpgradeListener.ForceUpgradeType
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto
import uk.co.valroro.disciple.core.service.config.dto.FeaturesDto
import uk.co.valroro.disciple.core.service.config.dto.IapDto
import uk.co.valroro.disciple.core.service.config.dto.MessagingDto
import uk.co.valroro.disciple.core.service.config.dto.RegistrationDto
import uk.co.valroro.disciple.core.service.config.dto.SectionsDto

/**
 * Keeps the last configuration fetched; a failed fetch keeps the one before (or none).
 * [build] is the running app's build, compared with the builds the configuration supports. The
 * [store] keeps the last one for the next start of the app, which reads it before any fetch.
 */
class AppRepositoryImpl(
    private val configurationService: ConfigurationServiceRetrofit,
    private val startupRepository: StartupRepository,
    private val build: Int,
    private val store: SharedPreferences? = null
) : AppRepository, ConfigurationService {

    /**
     * Written on the main thread by reload and read by the getters from any thread, hence
     * volatile. It starts from the JSON of the last successful reload, or null when there is no
     * store or nothing stored.
     */
    @Volatile
    private var configuration: ConfigurationDto? =
        store?.getString("configuration", null)?.let { Gson().fromJson(it, ConfigurationDto::class.java) }
    /**
     * A PublishSubject replays nothing, so a watcher sees only configurations that arrive after it
     * subscribes; the getters give the current one.
     */
    private val updates = PublishSubject.create<ConfigurationDto>()

    /**
     * Fetches without caring whether the fetch succeeds.
     */
    override fun reload() = reload { }

    /**
     * Stored and emitted on the main thread, where the watchers show the upgrade prompt; then
     * onDone tells whether the configuration arrived.
     */
    @SuppressLint("CheckResult")
    fun reload(onDone: (Boolean) -> Unit) {
        // Each call starts its own fetch; when two calls overlap, each result is stored and
        // emitted, and the later arrival wins.
        configurationService.retrieveConfiguration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.handle({ onDone(false) }, {
                    // The field is set before the emit, so a watcher that reads the getters inside
                    // onNext already sees the new values.
                    configuration = it
                    // apply() writes to disk asynchronously; during this run only the in-memory
                    // field is read.
                    store?.edit()?.putString("configuration", Gson().toJson(it))?.apply()
                    updates.onNext(it)
                    onDone(true)
                })
            }
    }

    /**
     * With no configuration yet, a default ConfigurationDto gives the strict answers the interface
     * describes.
     */
    override fun getConfiguration() = configuration ?: ConfigurationDto()

    override fun hasConfiguration() = configuration != null

    override fun watchConfigurationUpdate(): Observable<ConfigurationDto> = updates

    override fun appRegistration() = getConfiguration().registration ?: RegistrationDto()

    override fun appFeatures() = getConfiguration().features ?: FeaturesDto()

    override fun appSections() = getConfiguration().sections ?: SectionsDto()

    override fun appPubNub() = getConfiguration().messaging ?: MessagingDto()

    override fun iap() = getConfiguration().iap ?: IapDto()

    override fun livestreamPremiumRequired() = getConfiguration().livestreamPremiumRequired

    override fun isMessagingEnabled() = appFeatures().friendsAndMessagingEnabled()

    override fun urlIcons() = getConfiguration().urlIcons.orEmpty()

    override fun storeUrl() = getConfiguration().storeUrl

    override fun enterpriseUrl() = getConfiguration().enterpriseUrl

    override fun getEnterpriseDistribution() = getConfiguration().getEnterpriseDistribution()

    override fun getForceUpdateType(enterprise: Boolean): ForceUpgradeType {
        val config = getConfiguration()
        // A configuration without versions for this distribution never prompts.
        val versions = (if (enterprise) config.enterpriseVersion else config.androidVersion) ?: return ForceUpgradeType.NONE
        return when {
            // Example: build 40 with minimum 42 gives HARD; with minimum 38 and latest 45 it gives
            // SOFT; build 45 or higher gives NONE.
            build < versions.minimumBuild -> ForceUpgradeType.HARD
            build < versions.latestBuild -> ForceUpgradeType.SOFT
            else -> ForceUpgradeType.NONE
        }
    }

    override fun fetchStartup() = startupRepository.fetchStartup()
}
