// Stand-in for an obfuscated library name: o.a.a.b.b_2 is commons-lang3's StringUtils; a(String)
// is most likely trim(String).
package o.a.a.b

import org.apache.commons.lang3.StringUtils

object b_2 {
    @JvmStatic
    fun a(text: String): String = StringUtils.trim(text)
}
