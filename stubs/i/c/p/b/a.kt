// Stand-in for an obfuscated library name: i.c.p.b.a is RxAndroid's AndroidSchedulers
// (mainThread() as a()).
package i.c.p.b

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object a {
    @JvmStatic
    fun a(): Scheduler = AndroidSchedulers.mainThread()
}
