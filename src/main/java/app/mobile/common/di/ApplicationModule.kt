package app.mobile.common.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import app.client.core.session.AppPreferences
import app.common.core.data.AppDataClearer
import app.device.settings.DeviceSettingsStore
import app.events.AlertDialogBuilder
import app.events.ResourceStrings
import app.haptics.Haptics
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import com.android.billingclient.api.BillingClient
import login.vault.ActivityRouter
import login.vault.EncryptedLoginDataVault
import uk.co.valroro.bildetbandendgb.R

/**
 * The objects bound to the device: storage, resources, fonts, the token vault and the platform
 * services.
 */
class ApplicationModule(private val application: Application) {

    fun provideContext(): Context = application

    /** The legacy token fields are read with the package name as key and salt. */
    fun provideLoginVault(): ActivityRouter =
        EncryptedLoginDataVault(application, application.packageName, application.packageName)

    fun provideLocalDataStorage(): LocalDataStorage = DeviceSettingsStore(application)

    fun provideConfigurationStore(): SharedPreferences = application.getSharedPreferences("configuration", Context.MODE_PRIVATE)

    fun provideResourceStrings() = ResourceStrings(application.resources)

    fun provideTypeface(): Typeface = Typeface.createFromAsset(application.assets, application.getString(R.string.font_regular))

    /** Purchases go through each screen's SubscriptionManager, so this client reports none. */
    fun provideBillingClient(): BillingClient =
        BillingClient.newBuilder(application).setListener { _, _ -> }.enablePendingPurchases().build()

    fun provideHaptics() = Haptics(application)

    fun provideAppPreferences() = AppPreferences(application)

    fun provideAppDataClearer(vault: ActivityRouter, settings: LocalDataStorage) = AppDataClearer(vault, settings)

    fun provideAlertDialogBuilder() = AlertDialogBuilder()
}
