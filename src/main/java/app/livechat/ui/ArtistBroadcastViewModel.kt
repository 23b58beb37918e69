/*
 * Relays broadcast-side live stream actions to LiveStreamRepository2 and drives a
 * LiveStreamViewerCounter that shares the same repository. The counter is built lazily on first
 * use. startViewCounter needs streamId set first, while updateViewerCount and stopViewCounter pass
 * their calls straight to the counter.
 */
package app.livechat.ui

import androidx.lifecycle.ViewModel
import app.mobile.common.shared.core.util.logging.Logger
import app.livestream.viewercount.LiveStreamViewerCounter
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2

class ArtistBroadcastViewModel(private val liveStreamRepository2: LiveStreamRepository2) : ViewModel() {
    private val tag = "ArtistBroadcastActivityVM"
    private val viewCounterMonitor by lazy {
        LiveStreamViewerCounter(liveStreamRepository2)
    }


    var streamId: Long? = null


    fun updateViewerCount(count: Long) {
        viewCounterMonitor.pushCount(count)
    }

    fun subscribe() {
        liveStreamRepository2.subscribeToLiveStream()
    }

    fun unsubscribe() {
        liveStreamRepository2.unsubscribeFromLiveStream()
    }

    fun notifyFinish() {
        liveStreamRepository2.notifyStreamFinish()
    }

    fun startViewCounter() {
        // With no streamId, nothing starts and only a log line is written, so set streamId before
        // calling this.
        if (streamId != null) {
            Logger.log(tag, streamId?.toString() ?: " start view counter monitor")
            viewCounterMonitor.startTimer(streamId ?: 0)
        } else Logger.log(tag, " unable to start view counter monitor, stream id == null")
    }

    fun stopViewCounter() {
        viewCounterMonitor.stopTimer()
        Logger.log(tag, "viewer counter monitor stopped")
    }

}
