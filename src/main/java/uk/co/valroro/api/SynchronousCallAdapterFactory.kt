/*
 * Turns Retrofit service methods that don't return a Call into blocking calls: each request runs
 * on the calling thread, and only the response body is returned.
 */
package uk.co.valroro.api

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class SynchronousCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return if (returnType.toString().contains("retrofit2.Call")) {
            // Call return types are left to the other adapters
            null
        } else {
            object : CallAdapter<Any, Any> {
                override fun responseType() = returnType
                override fun adapt(call: Call<Any>): Any? {
                    try {
                        // For a non-2xx response body() is null, so the caller gets null rather
                        // than an exception; only I/O and conversion failures reach the catch.
                        return call.execute().body()
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }

                }
            }
        }
    }

    companion object {

        fun create(): CallAdapter.Factory {
            return SynchronousCallAdapterFactory()
        }
    }
}
