/*
 * Sets up the app process and tracks when it leaves for the background. onCreate builds the Dagger
 * graph and injects this object before any step that reads the injected fields, then starts
 * logging, crash reporting, analytics, attribution and fonts. startBackgroundTimer and resumeApp
 * work as a pair: the first arms a two-second timer and drops the configuration watch, and the
 * second cancels the timer, subscribes again and tells the activity whether the timer fired in
 * between.
 */
package uk.co.valroro.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.FirebaseApp
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.disposables.Disposable
import io.sentry.android.core.SentryAndroid
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Subscription
import app.mobile.common.ui.AppResumeListener
import app.mobile.common.di.AppModule
import app.mobile.common.di.ApplicationModule
import app.di.component.AppComponent
import app.mobile.common.di.component.DaggerAppComponent
import app.analytics.events.AnalyticsTracker
import app.mobile.common.di.tracking.TaplyticsTracker
import app.mobile.common.shared.core.util.logging.ConsoleAppender
import app.mobile.common.shared.core.util.logging.FilterItem
import app.mobile.common.shared.core.util.logging.Logger
import app.mobile.common.shared.core.util.logging.PaperTrailAppender
import app.startup.StartupRepository
import app.subscription.SubscriptionRepository
import app.mobile.common.shared.core.service.config.ConfigurationService
import app.mobile.common.events.AppEvents
import app.common.core.di.injection.AppInjector
import app.client.core.data.source.common.events.AppEventBus as EventBus
import app.theme.ThemeColors
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.app.ForceUpgradeListener

open class DiscipleApplication : Application() {

    val appsFlyerListener: AppsFlyerConversionListener = AppsFlyerListener()
    /**
     * Set once a SOFT prompt has been shown and never cleared in this class, so that prompt
     * appears at most once per process; HARD prompts ignore it.
     */
    private var forceUpgradeShown = false
    /**
     * Cleared on every configuration update and set when resumeApp reloads; while it is false, the
     * next resume reloads even if the app never left.
     */
    private var subscriptionReloaded = false
    private var backgroundTimer: Timer? = null
    private var backgroundTimerTask: TimerTask? = null
    /**
     * Held weakly so the application doesn't keep the listener alive; once it is collected,
     * upgrade checks skip it.
     */
    private var forceUpgradeListenerRef: WeakReference<ForceUpgradeListener>? = null
    /**
     * Written on the Timer's own thread and read in resumeApp on the caller's thread. Starts true,
     * so the first resume after launch counts as a return from the background.
     */
    @Volatile
    private var comingFromBackground = true

    private var configSubscription: Disposable? = null
    private var sessionSubscription: Subscription? = null

    lateinit var customTheme: ThemeColors
    lateinit var gAnalytics: GoogleAnalytics
    lateinit var analyticsEventsFacade: AnalyticsEventsFacade
    lateinit var componentNotStatic: AppComponent
    /**
     * Filled by componentNotStatic.inject in initComponent; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var taplyticsTracker: TaplyticsTracker
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var subscriptionRepository: SubscriptionRepository
    @Inject lateinit var appRepository: AppRepository
    @Inject lateinit var configurationService: ConfigurationService
    @Inject lateinit var startupRepository: StartupRepository
    @Inject lateinit var paperTrailLogger: FilterItem

    /**
     * Il metodo [attachBaseContext] viene chiamato prima di
     * [onCreate] applicando il multidex all'avvio dell'applicazione tramite il metodo
     * [MultiDex.install].
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    open fun initComponent() {
        componentNotStatic = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .apiModule(ApiModule())
                .applicationModule(ApplicationModule(this))
                .build()
        componentNotStatic.inject(this)
    }

    override fun onCreate() {
        customTheme = ThemeColors(this)
        AppEvents.init(this)
        AppEvents.register(this)
        launching = true
        super.onCreate()
        // From here instance stops throwing, but appComponent still throws until initComponent
        // below has run.
        INSTANCE = this
        FirebaseApp.initializeApp(this)
        initComponent()
        initSentry()
        Logger.attach(ConsoleAppender(), PaperTrailAppender(paperTrailLogger, true))
        Logger.d("DiscipleApplication", "Logging out onCreate DA: El valor del flag es: $launching")
        Logger.d("DiscipleApplication", "-------------------------- START --------------------")

        gAnalytics = GoogleAnalytics.getInstance(this)
        gAnalytics.setDryRun(false)
        analyticsEventsFacade = AnalyticsEventsFacade(this)
        AppEvents.start(this)

        initAppsFlyer()

        val viewPump = ViewPump.builder()
        // Inflated views get the regular font from resources unless their fontPath attribute names
        // another one.
        val config = CalligraphyConfig.Builder().setDefaultFontPath(getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath).build()

        viewPump.addInterceptor(CalligraphyInterceptor(config))
        ViewPump.init(viewPump.build())
    }

    private fun initAppsFlyer() {
        // Attribution starts only when the app features enable its events; otherwise the listener
        // is never registered.
        if (appRepository.appFeatures().appsflyerEventsEnabled()) {
            val devKey = resources.getString(R.string.appsflyer_key)
            AppsFlyerLib.getInstance().init(devKey, appsFlyerListener, this)
            AppsFlyerLib.getInstance().startTracking(this)
        }
    }

    fun startBackgroundTimer() {
        backgroundTimer = Timer()
        // Unless cancelled by resumeApp in time, the next resume counts as coming from the background
        backgroundTimerTask = object : TimerTask() {
            override fun run() {
                comingFromBackground = true
            }
        }
        backgroundTimer?.schedule(backgroundTimerTask, backgroundTimeoutMs)

        // Stopping the watch keeps updates that arrive while the app is away from showing prompts
        // or refreshing state; resumeApp subscribes again.
        configSubscription?.takeIf { configSubscription != null && !it.isDisposed }?.let {
            configSubscription?.dispose()
        }
        sessionSubscription?.takeIf { !it.isUnsubscribed }?.let {
            it.unsubscribe()
        }
    }

    /**
     * Example: after startBackgroundTimer at t=0, a resume at t=1 s cancels the task, so the flag
     * stays false and onAppResume(false) is called; a resume at t=3 s finds the flag set by the
     * task, so the configuration reloads, the cleanup message goes out and onAppResume(true) is
     * called.
     */
    fun resumeApp(activity: Activity, listener: ForceUpgradeListener) {
        // Replaces any earlier listener, so only the latest caller gets prompts.
        this.forceUpgradeListenerRef = WeakReference(listener)
        configSubscription = appRepository.watchConfigurationUpdate().subscribe { configuration ->
            subscriptionReloaded = false
            configuration?.let {
                val enterpriseDistribution = appRepository.getEnterpriseDistribution()
                val forceUpdateType = appRepository.getForceUpdateType(enterpriseDistribution)

                forceUpgradeListenerRef?.get()?.let {
                    if (forceUpdateType == ForceUpgradeListener.ForceUpgradeType.SOFT && !forceUpgradeShown) {
                        forceUpgradeListenerRef?.get()?.onShowForceUpgrade(forceUpdateType)
                        forceUpgradeShown = true
                    } else if (forceUpdateType == ForceUpgradeListener.ForceUpgradeType.HARD) {
                        forceUpgradeListenerRef?.get()?.onShowForceUpgrade(forceUpdateType)
                    }
                }
                if (configuration.getTaplyticsEnabled()) {
                    taplyticsTracker.start(this@DiscipleApplication)
                }
            }
            // Runs for every emission, including a null configuration that skips the block above.
            subscriptionRepository.refreshSubscriptionState()
        }

        // Checks at once against the configuration already held, so a prompt doesn't wait for the
        // next update; the same SOFT-once, HARD-always rule applies.
        val forceUpdateType = appRepository.getForceUpdateType(configurationService.getConfiguration().getEnterpriseDistribution())

        forceUpgradeListenerRef?.get()?.let {
            if (forceUpdateType == ForceUpgradeListener.ForceUpgradeType.SOFT && !forceUpgradeShown) {
                forceUpgradeListenerRef?.get()?.onShowForceUpgrade(forceUpdateType)
                forceUpgradeShown = true
            } else if (forceUpdateType == ForceUpgradeListener.ForceUpgradeType.HARD) {
                forceUpgradeListenerRef?.get()?.onShowForceUpgrade(forceUpdateType)
            }
        }

        // Example: the first resume after launch has comingFromBackground true, so it always
        // reloads.
        if (comingFromBackground || !subscriptionReloaded) {
            Logger.d("DiscipleApplication", "SUBSCRIPTION STATE <<RELOAD>>$comingFromBackground $subscriptionReloaded")
            configurationService.reload()
            subscriptionReloaded = true
        }
        if (comingFromBackground) {
            Logger.d("DiscipleApplication", "The Application is coming from the background enabling location service....")
            analyticsEventsFacade.sendCleanupMessage(this)
        }


        // Once cancelled, the task can no longer mark the next resume as a return from the
        // background.
        backgroundTimerTask?.cancel()
        backgroundTimer?.cancel()

        if (activity is AppResumeListener) {
            // Receives the value from before the reset below.
            activity.onAppResume(comingFromBackground)
        }

        comingFromBackground = false
    }

    fun goToHomeScreen() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is needed because an activity is started from the application context, not from
        // an activity.
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    private fun initSentry() {

        // Crash reporting starts only if the registration has a sentry block with enabled set.
        val sentry = appRepository.appRegistration().sentry()

        sentry?.takeIf { it.enabled }?.let {
            SentryAndroid.init(this) { options ->
                options.release = "3.47"
                options.tracesSampleRate = it.tracesSampleRate
                options.setTag("disciple.application_id", packageName)
            }
        }
    }

    companion object {
        /**
         * Set in onCreate; before that, instance and getAppName() throw NullPointerException,
         * while appComponent returns null.
         */
        private var INSTANCE: DiscipleApplication? = null
        private var launching = false
        private var foreground = false
        val instance: DiscipleApplication
            get() = INSTANCE!!

        val appComponent: AppComponent?
            get() = INSTANCE?.componentNotStatic

        fun getVersionCode(context: Context): Int {
            return AppInjector.getVersionCode(context)
        }

        fun getAppName(): String {
            return AppInjector.getAppName(INSTANCE!!)
        }

        fun getAppName(context: Context): String {
            return AppInjector.getAppName(context)
        }

        fun setLaunching(launching: Boolean) {
            DiscipleApplication.launching = launching
        }

        fun setForeground(foreground: Boolean) {
            DiscipleApplication.foreground = foreground
        }

        val isForeground: Boolean
            get() = foreground

        /** The server the app talks to; badge icons' paths are resolved against it. */
        val baseUrl: String
            get() = ApiModule.serverUrl(instance)

        /** Whether no activity of the app is alive, as when a push message starts the process. */
        val isAppWasDead: Boolean
            get() = !AppEvents.hasActivities

        /**
         * 2 s = 2000 ms; a shorter absence doesn't count as going to the background.
         */
        private val backgroundTimeoutMs = TimeUnit.SECONDS.toMillis(2)
    }
}
