/*
 * Keeps the device's location, access key and notifications flag in one private preferences file,
 * which prefs opens again on each call. Every write ends in apply, so later reads see it at once
 * while the disk write happens in the background.
 */
package app.device.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The device's settings in their own shared preferences. Saving a location stamps the last update
 * time, saving the access key the last sync time.
 */
object DeviceSettings {
    private const val PREFS_NAME = "device_settings"
    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    private const val ACCURACY = "accuracy"
    private const val ACCESS_TOKEN = "access_token"
    private const val NOTIFICATIONS_ENABLED = "notifications_enabled"
    private const val LAST_SYNC_TIME = "last_sync_time"
    private const val LAST_UPDATE_TIME = "last_update_time"

    private fun prefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * True only when both coordinates are present; a stored accuracy alone does not count.
     */
    fun isLocationStored(ctx: Context): Boolean = prefs(ctx).let { it.contains(LATITUDE) && it.contains(LONGITUDE) }

    fun saveLocation(ctx: Context, latitude: Double, longitude: Double, accuracy: Float) {
        // SharedPreferences has no double type, so each coordinate is stored as its raw IEEE bits
        // in a long; Double.fromBits on the same key turns it back.
        prefs(ctx).edit()
            .putLong(LATITUDE, latitude.toRawBits())
            .putLong(LONGITUDE, longitude.toRawBits())
            .putFloat(ACCURACY, accuracy)
            .putLong(LAST_UPDATE_TIME, System.currentTimeMillis())
            .apply()
    }

    /** 0 when no location is stored. */
    fun getLocationAccuracy(ctx: Context): Float = prefs(ctx).getFloat(ACCURACY, 0f)

    fun clearLocation(ctx: Context) {
        // LAST_UPDATE_TIME stays, so getLastUpdateTime still reports the time of the last save
        // after the location is cleared.
        prefs(ctx).edit().remove(LATITUDE).remove(LONGITUDE).remove(ACCURACY).apply()
    }

    fun getAccessToken(ctx: Context): String? = prefs(ctx).getString(ACCESS_TOKEN, null)

    fun setNotificationsEnabled(ctx: Context, isEnabled: Boolean) {
        prefs(ctx).edit().putBoolean(NOTIFICATIONS_ENABLED, isEnabled).apply()
    }

    /** 0 until the access key was saved. */
    fun getLastSyncTime(ctx: Context): Long = prefs(ctx).getLong(LAST_SYNC_TIME, 0)

    fun saveKey(ctx: Context, key: String) {
        // The key and the sync time are written in one edit, so they change together.
        prefs(ctx).edit().putString(ACCESS_TOKEN, key).putLong(LAST_SYNC_TIME, System.currentTimeMillis()).apply()
    }

    /** 0 until a location was saved. */
    fun getLastUpdateTime(ctx: Context): Long = prefs(ctx).getLong(LAST_UPDATE_TIME, 0)

    fun clearAll(ctx: Context) {
        // Removes every key of this file at once: location, accuracy, key, flag and both times.
        prefs(ctx).edit().clear().apply()
    }
}
