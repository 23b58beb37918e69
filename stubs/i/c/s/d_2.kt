// Stand-in for an obfuscated library name: i.c.s.d_2 is RxJava 2's Consumer.
package i.c.s

typealias d_2<T> = io.reactivex.functions.Consumer<T>
