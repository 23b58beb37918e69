// Stand-in for an obfuscated library name: i.b.a.a.g_2 is ViewPump's ViewPumpContextWrapper
// (wrap as b).
package i.b.a.a

import android.content.Context
import android.content.ContextWrapper
import io.github.inflationx.viewpump.ViewPumpContextWrapper

object g_2 {
    @JvmStatic
    fun b(base: Context): ContextWrapper = ViewPumpContextWrapper.wrap(base)
}
