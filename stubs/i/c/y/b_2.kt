// Stand-in for an obfuscated library name: i.c.y.b_2 is RxJava 2's PublishSubject (create() as
// g0(), onNext as c). That class is final, so this one holds one and hands on to it.
package i.c.y

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class b_2<T : Any> private constructor(private val subject: PublishSubject<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    fun c(value: T) = subject.onNext(value)

    companion object {
        @JvmStatic
        fun <T : Any> g0(): b_2<T> = b_2(PublishSubject.create())
    }
}
