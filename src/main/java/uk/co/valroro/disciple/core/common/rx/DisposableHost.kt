package uk.co.valroro.disciple.core.common.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Holds subscriptions in [trash] until they are cleared together. */
interface DisposableHost {
    var trash: CompositeDisposable

    fun addDisposables(vararg disposables: Disposable) {
        trash.addAll(*disposables)
    }

    fun clearDisposables() {
        trash.clear()
    }
}

typealias DisposableOwner = DisposableHost
