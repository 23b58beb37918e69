package uk.co.valroro.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.messaging.MessagePipe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import uk.co.valroro.domain.Event

/**
 * A screen that keeps its subscriptions per [LifecycleScope], so that it can end all those of one
 * scope at once, for instance the VIEW ones in onDestroyView.
 */
interface LifecycleScoped {
    val scopeSubscriptions: MutableMap<LifecycleScope, CompositeDisposable>

    fun addToScope(scope: LifecycleScope, disposable: Disposable) {
        scopeSubscriptions.getOrPut(scope) { CompositeDisposable() }.add(disposable)
    }

    /** Disposes every subscription made in [scope]; later ones in the same scope start afresh. */
    fun disposeScope(scope: LifecycleScope) {
        scopeSubscriptions.remove(scope)?.dispose()
    }
}

/** Each item of [source] goes to [onNext] until [scope] ends; an error goes to [errors]. */
fun <T> subscribeScoped(scoped: LifecycleScoped, scope: LifecycleScope, source: Observable<T>, onNext: (T) -> Unit, errors: MessagePipe) {
    scoped.addToScope(scope, source.subscribe({ onNext(it) }, { errors.onError(it) }))
}

/** Like [subscribeScoped], each item handed on [delayMillis] later on the main thread. */
fun <T> subscribeScopedDelayed(scoped: LifecycleScoped, scope: LifecycleScope, source: Observable<T>, onNext: (T) -> Unit,
                               delayMillis: Long, errors: MessagePipe) {
    subscribeScoped(scoped, scope, source.delay(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()), onNext, errors)
}

/** Like [subscribeScoped] for events: the content of each event is handed on once. */
fun <T> subscribeScopedEvent(scoped: LifecycleScoped, scope: LifecycleScope, source: Observable<Event<T>>, onNext: (T) -> Unit, errors: MessagePipe) {
    subscribeScoped(scoped, scope, source, { event: Event<T> -> event.getContentIfNotHandled()?.let(onNext) }, errors)
}

fun <T> observeInScope(scoped: LifecycleScoped, scope: LifecycleScope, source: Observable<T>, onNext: (T) -> Unit, errors: MessagePipe) =
        subscribeScoped(scoped, scope, source, onNext, errors)

fun <T> bindEvents(scoped: LifecycleScoped, scope: LifecycleScope, source: Observable<T>, onNext: (T) -> Unit, errors: MessagePipe) =
        subscribeScoped(scoped, scope, source, onNext, errors)

fun <T> LifecycleScoped.bind(scope: LifecycleScope, source: Observable<T>, onNext: (T) -> Unit, errors: MessagePipe) =
        subscribeScoped(this, scope, source, onNext, errors)

/** Observes [data] for [owner], for a fragment with a view for as long as that view lives. */
fun <T> observeLive(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<in T>) {
    val lifecycleOwner = (owner as? Fragment)?.takeIf { it.view != null }?.viewLifecycleOwner ?: owner
    data.observe(lifecycleOwner, observer)
}

fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<in T>) = observeLive(owner, data, observer)

/** An observer that hands each non-null value to [onValue]. */
fun <T> observerOf(onValue: (T) -> Unit): Observer<T> = Observer { value -> value?.let(onValue) }

fun <T> toObserver(onValue: (T) -> Unit): Observer<T> = observerOf(onValue)

/** An observer that hands each value to [onValue], [default] in place of null. */
fun <T> observerOrDefault(onValue: (T) -> Unit, default: T): Observer<T?> = Observer { value -> onValue(value ?: default) }
