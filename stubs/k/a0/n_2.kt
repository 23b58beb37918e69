// Stand-in for an obfuscated library name: k.a0.n_2 is the Kotlin collections facade (emptyList as g).
package k.a0

object n_2 {
    fun <T> g(): List<T> = emptyList()
}
