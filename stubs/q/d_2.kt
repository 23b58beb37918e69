// Stand-in for an obfuscated library name: q.d_2 is RxJava 1's Observable (subscribe(onNext) as x,
// subscribe(onNext, onError) as y). It holds the real one and hands on to it.
package q

import rx.Observable
import rx.Subscription
import rx.functions.Action1

class d_2<T>(private val source: Observable<T>) {

    fun x(onNext: Action1<in T>): i_2 = wrap(source.subscribe(onNext))

    fun y(onNext: Action1<in T>, onError: Action1<Throwable>): i_2 = wrap(source.subscribe(onNext, onError))

    private fun wrap(subscription: Subscription): i_2 = object : i_2, Subscription by subscription {}
}
