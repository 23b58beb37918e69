// Stand-in for an obfuscated library name: i.c.q.a is RxJava 2's CompositeDisposable (add as b,
// dispose as f). That class is final, so this one holds one and hands on to it.
package i.c.q

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class a : Disposable {
    private val disposables = CompositeDisposable()

    fun b(disposable: Disposable): Boolean = disposables.add(disposable)

    fun f() = disposables.dispose()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
