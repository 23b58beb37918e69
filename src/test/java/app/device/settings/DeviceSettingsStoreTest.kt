/*
 * Checks DeviceSettingsStore: a saved location and access key persist, and a second store on the
 * same application reads the same key. clearLocation leaves the key in place, and clearAll resets
 * both the key and the sync time. Times are only checked as zero before saving and positive after.
 */
package app.device.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsStoreTest {

    private val store = DeviceSettingsStore(RuntimeEnvironment.getApplication())

    @Test
    fun locationAndKeyAreKeptUntilCleared() {
        assertFalse(store.isLocationStored())
        assertEquals(0L, store.getLastUpdateTime())
        store.saveLocation(59.9, 10.7, 25f)
        assertTrue(store.isLocationStored())
        assertEquals(25f, store.getLocationAccuracy())
        assertTrue(store.getLastUpdateTime() > 0)

        store.saveKey("key-1")
        // A fresh instance over the same application reads the key, so the key is not held only in
        // the first object's fields.
        assertEquals("key-1", DeviceSettingsStore(RuntimeEnvironment.getApplication()).getAccessToken())
        assertTrue(store.getLastSyncTime() > 0)

        store.clearLocation()
        assertFalse(store.isLocationStored())
        assertEquals("key-1", store.getAccessToken())

        store.clearAll()
        assertNull(store.getAccessToken())
        assertEquals(0L, store.getLastSyncTime())
    }
}
