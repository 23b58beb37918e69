// Stand-in for an obfuscated library name: m.g0 is OkHttp's ResponseBody.
package m

typealias g0 = okhttp3.ResponseBody
