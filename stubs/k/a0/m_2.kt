// Stand-in for an obfuscated library name: k.a0.m_2 is the Kotlin collections facade (listOf as b).
package k.a0

object m_2 {
    fun <T> b(element: T): List<T> = listOf(element)
}
