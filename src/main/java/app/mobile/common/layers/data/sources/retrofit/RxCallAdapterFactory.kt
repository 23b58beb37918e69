package app.mobile.common.layers.data.sources.retrofit

import app.mobile.common.layers.domain.result.Result
import com.google.gson.reflect.TypeToken
import i.c.i_2
import i.c.m_2
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Lets service interfaces return i_2 (an Observable) and m_2 (a Single) through RxJava 2's own
 * adapter. An i_2 of Result reads the body as the result's value and never fails: errors arrive as
 * Result.Error.
 */
class RxCallAdapterFactory : CallAdapter.Factory() {

    private val rxJava = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != i_2::class.java && rawType != m_2::class.java) return null
        var bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        val result = rawType == i_2::class.java && getRawType(bodyType) == Result::class.java
        if (result) bodyType = getParameterUpperBound(1, bodyType as ParameterizedType)
        val rxType = if (rawType == i_2::class.java) Observable::class.java else Single::class.java

        @Suppress("UNCHECKED_CAST")
        val delegate = rxJava.get(TypeToken.getParameterized(rxType, bodyType).type, annotations, retrofit)
                as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            @Suppress("UNCHECKED_CAST")
            override fun adapt(call: Call<Any>): Any {
                val adapted = delegate.adapt(call)
                return when {
                    result -> RetrofitResultAdapter.adapt(i_2(adapted as Observable<Any>))
                    rawType == i_2::class.java -> i_2(adapted as Observable<Any>)
                    else -> m_2(adapted as Single<Any>)
                }
            }
        }
    }
}
