// Stand-in for an obfuscated library name: i.c.x.a is RxJava 2's Schedulers (io() as b()).
package i.c.x

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object a {
    @JvmStatic
    fun b(): Scheduler = Schedulers.io()
}
