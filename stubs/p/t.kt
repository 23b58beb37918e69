// Stand-in for an obfuscated library name: p.t is Retrofit's Response.
package p

typealias t<T> = retrofit2.Response<T>
