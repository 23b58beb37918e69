package app.mobile.common.layers.data.sources.retrofit

import app.mobile.common.layers.domain.result.Result
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Lets service interfaces return an Observable of Result through RxJava 2's own adapter: it reads the
 * body as the result's value and never fails, errors arrive as Result.Error. Any other return type
 * is left to RxJava2CallAdapterFactory.
 */
class RxCallAdapterFactory : CallAdapter.Factory() {

    private val rxJava = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Observable::class.java) return null
        var bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(bodyType) != Result::class.java) return null
        bodyType = getParameterUpperBound(1, bodyType as ParameterizedType)

        @Suppress("UNCHECKED_CAST")
        val delegate = rxJava.get(TypeToken.getParameterized(rawType, bodyType).type, annotations, retrofit)
                as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            @Suppress("UNCHECKED_CAST")
            override fun adapt(call: Call<Any>): Any = RetrofitResultAdapter.adapt(delegate.adapt(call) as Observable<Any>)
        }
    }
}
