// Stand-in for an obfuscated library name: i.c.i_2 is RxJava 2's Observable. A real subclass that
// wraps any source, so the obfuscated members (map as G, onErrorReturn as M, ...) are members and
// the real ones stay callable on the same value.
package i.c

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class i_2<T>(private val source: ObservableSource<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) = source.subscribe(observer)

    fun <R> G(mapper: Function<in T, out R>): i_2<R> = i_2(map(mapper))

    fun M(valueSupplier: Function<in Throwable, out T>): i_2<T> = i_2(onErrorReturn(valueSupplier))

    fun W(scheduler: Scheduler): i_2<T> = i_2(subscribeOn(scheduler))

    fun J(scheduler: Scheduler): i_2<T> = i_2(observeOn(scheduler))

    fun <R> X(mapper: Function<in T, out ObservableSource<out R>>): i_2<R> = i_2(flatMap(mapper))

    fun l(delay: Long, unit: TimeUnit): i_2<T> = i_2(delay(delay, unit))

    fun r(onNext: Consumer<in T>): i_2<T> = i_2(doOnNext(onNext))

    fun C(): b = b(ignoreElements())

    fun S(onNext: Consumer<in T>): Disposable = subscribe(onNext)

    fun T(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable = subscribe(onNext, onError)

    companion object {
        @JvmStatic
        fun <T> F(item: T): i_2<T> = i_2(just(item))
    }
}
