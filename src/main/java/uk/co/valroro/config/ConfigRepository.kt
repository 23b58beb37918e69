package uk.co.valroro.config

import android.content.Context
import uk.co.valroro.disciple.core.repository.app.AppRepositoryImpl

/**
 * Fetches the app's configuration again, into the repository that every screen reads it from.
 */
class ConfigRepository(private val appRepository: AppRepositoryImpl) {

    interface Callback {
        fun onError()
        fun onSuccess()
    }

    /** The callback runs on the main thread once the configuration has arrived or the fetch failed. */
    fun refresh(context: Context, callback: Callback) =
        appRepository.reload { received -> if (received) callback.onSuccess() else callback.onError() }
}
