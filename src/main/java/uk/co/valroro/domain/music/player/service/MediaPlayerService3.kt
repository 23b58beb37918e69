/*
 * A service whose only code refuses binding.
 */
package uk.co.valroro.domain.music.player.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class MediaPlayerService3 : Service() {

    /**
     * Returning null means no client can bind; the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
