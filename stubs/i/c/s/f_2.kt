// Stand-in for an obfuscated library name: i.c.s.f_2 is RxJava 2's Function.
package i.c.s

typealias f_2<T, R> = io.reactivex.functions.Function<T, R>
