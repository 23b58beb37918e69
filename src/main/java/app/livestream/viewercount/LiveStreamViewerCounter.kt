/*
 * Publishes a stream's viewer count through the repository on a repeating five-second cycle.
 * Callers push counts into a BehaviorSubject; startTimer subscribes to it, delays each value,
 * publishes it, and re-pushes the latest value on each result, so the cycle continues until
 * stopTimer disposes the subscription and clears active.
 */
package app.livestream.viewercount

import app.mobile.common.layers.domain.result.Result
import app.mobile.common.shared.core.util.logging.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2

typealias ViewerId = Long

internal class LiveStreamViewerCounter(
    private val liveStreamRepository: LiveStreamRepository2
) {

    private var timerSubscription: Disposable? = null
    /**
     * Keeps the latest count; a count pushed before startTimer is replayed to the new
     * subscription, so the first publish comes five seconds after starting.
     */
    private val countSubject: BehaviorSubject<ViewerId> = BehaviorSubject.create()
    var active: Boolean = false
        private set

    fun pushCount(count: ViewerId) {
        countSubject.onNext(count)
    }

    /**
     * Re-pushes the last count, or 0 if none exists, but only while active, so nothing restarts
     * the cycle after stopTimer.
     */
    private fun emitCount() {
        if (active) {
            pushCount(countSubject.value ?: 0L)
        }
    }

    private fun publishViewerCount(streamId: ViewerId?, count: ViewerId): Observable<Result<BasicError, Boolean>> {
        // A null stream id skips the repository and reports success, so the chain still reaches
        // emitCount.
        streamId?.let {
            Logger.log("TEST_COUNTER", "publish $it, $count")
            return liveStreamRepository.updateViewerCount(it, count)
        }

        return Observable.just(Result.Success(true))
    }

    fun startTimer(streamId: ViewerId) {
        active = true
        // After each publish result the last count is pushed again to schedule the next update
        timerSubscription = countSubject
                .delay(5L, TimeUnit.SECONDS)
                .flatMap { count -> publishViewerCount(streamId, count) }
                .subscribe({ emitCount() }, { emitCount() } )
    }

    fun stopTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
        active = false
    }

}
