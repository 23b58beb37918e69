package app.disposal

import io.reactivex.disposables.CompositeDisposable

/** Holds subscriptions in trash until they are thrown away together. */
interface Trashable {
    var trash: CompositeDisposable
}
