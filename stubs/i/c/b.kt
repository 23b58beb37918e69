// Stand-in for an obfuscated library name: i.c.b is RxJava 2's Completable, wrapped so that its
// obfuscated member (subscribe as j) is a member.
package i.c

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable

open class b(private val source: CompletableSource) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = source.subscribe(observer)

    fun j(): Disposable = subscribe()
}
