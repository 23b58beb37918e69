// Stand-in for an obfuscated library name: i.c.f_2 is RxJava 2's Maybe, wrapped so that its
// obfuscated members (doOnError as b, onErrorComplete as e, doOnSuccess as c, ...) are members.
package i.c

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.MaybeSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

open class f_2<T>(private val source: MaybeSource<T>) : Maybe<T>() {

    override fun subscribeActual(observer: MaybeObserver<in T>) = source.subscribe(observer)

    fun b(onError: Consumer<in Throwable>): f_2<T> = f_2(doOnError(onError))

    fun e(): f_2<T> = f_2(onErrorComplete())

    fun c(onSuccess: Consumer<in T>): f_2<T> = f_2(doOnSuccess(onSuccess))

    fun g(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>): Disposable = subscribe(onSuccess, onError)

    companion object {
        @JvmStatic
        fun <T> d(callable: Callable<out T>): f_2<T> = f_2(fromCallable(callable))
    }
}
