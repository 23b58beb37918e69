/*
 * Implements LocalDataStorage by forwarding each call, together with the Context held by the
 * instance, to the matching DeviceSettings function and returning its result unchanged. No state
 * is kept here, so every read reflects what DeviceSettings holds for that context at call time.
 */
package app.device.settings

import android.content.Context
import app.mobile.common.layers.domain.services.settings.LocalDataStorage

/**
 * The context is a public property and is passed unchanged as the first argument to every
 * DeviceSettings call.
 */
class DeviceSettingsStore(val context: Context) : LocalDataStorage {

    override fun isLocationStored(): Boolean {
        return DeviceSettings.isLocationStored(context)
    }

    override fun saveLocation(latitude: Double, longitude: Double, accuracy: Float) {
        DeviceSettings.saveLocation(context, latitude, longitude, accuracy)
    }

    override fun getLocationAccuracy(): Float {
        return DeviceSettings.getLocationAccuracy(context)
    }

    override fun clearLocation() {
        DeviceSettings.clearLocation(context)
    }

    override fun getAccessToken(): String? {
        return DeviceSettings.getAccessToken(context)
    }

    override fun setNotificationsEnabled(isEnabled: Boolean) {
        DeviceSettings.setNotificationsEnabled(context, isEnabled)
    }

    override fun getLastSyncTime(): Long {
        return DeviceSettings.getLastSyncTime(context)
    }

    override fun saveKey(key: String) {
        DeviceSettings.saveKey(context, key)
    }

    override fun getLastUpdateTime(): Long {
        return DeviceSettings.getLastUpdateTime(context)
    }

    override fun clearAll() {
        DeviceSettings.clearAll(context)
    }
}
