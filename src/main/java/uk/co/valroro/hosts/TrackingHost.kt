package uk.co.valroro.hosts

import io.reactivex.disposables.Disposable

/** A screen that tracks while it is in front, through the subscription kept in [disposable]. */
interface TrackingHost {
    var disposable: Disposable?

    fun startTracking() {}

    fun stopTracking() {
        disposable?.dispose()
        disposable = null
    }
}
