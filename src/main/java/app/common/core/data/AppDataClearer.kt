package app.common.core.data

import androidx.fragment.app.FragmentActivity
import app.events.NavigationHandler
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import login.vault.ActivityRouter

/**
 * Logs out on the device: forgets the sign-in token, the device settings and the cached files,
 * then starts the app again from the launcher screen.
 */
class AppDataClearer(private val vault: ActivityRouter, private val settings: LocalDataStorage) {

    fun clear(activity: FragmentActivity) {
        vault.clear()
        settings.clearAll()
        activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        NavigationHandler(activity).restartApp()
    }
}
