// Stand-in for an obfuscated library name: i.c.m_2 is RxJava 2's Single, wrapped so that its
// obfuscated members (subscribeOn as i, doOnSuccess as c, map as e, ...) are members.
package i.c

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable

open class m_2<T>(private val source: SingleSource<T>) : Single<T>() {

    override fun subscribeActual(observer: SingleObserver<in T>) = source.subscribe(observer)

    fun i(scheduler: Scheduler): m_2<T> = m_2(subscribeOn(scheduler))

    fun f(scheduler: Scheduler): m_2<T> = m_2(observeOn(scheduler))

    fun c(onSuccess: Consumer<in T>): m_2<T> = m_2(doOnSuccess(onSuccess))

    fun <R> e(mapper: Function<in T, out R>): m_2<R> = m_2(map(mapper))

    fun g(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable = subscribe(onSuccess, onError)

    companion object {
        @JvmStatic
        fun <T> b(callable: Callable<out T>): m_2<T> = m_2(fromCallable(callable))
    }
}
