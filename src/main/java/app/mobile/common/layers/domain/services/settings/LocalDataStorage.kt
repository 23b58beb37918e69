package app.mobile.common.layers.domain.services.settings

/**
 * Settings kept on this device: the last known location, the access key, the notification switch
 * and when things were last synced and updated.
 */
interface LocalDataStorage {
    fun isLocationStored(): Boolean

    fun saveLocation(latitude: Double, longitude: Double, accuracy: Float)

    fun getLocationAccuracy(): Float

    fun clearLocation()

    fun getAccessToken(): String?

    fun setNotificationsEnabled(isEnabled: Boolean)

    fun getLastSyncTime(): Long

    fun saveKey(key: String)

    fun getLastUpdateTime(): Long

    fun clearAll()
}
