// Stand-in for an obfuscated library name: q.l.b_2 is RxJava 1's Action1, whose call(T) is e(T).
package q.l

import rx.functions.Action1

interface b_2<T> : Action1<T> {
    fun e(t: T)

    override fun call(t: T) = e(t)
}
