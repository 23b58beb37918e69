package app.mobile.common.layers.data.sources.retrofit

import app.mobile.common.layers.domain.result.Result
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.HttpException
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Turns a call's body into Result.Success and its failure into Result.Error. An HTTP error keeps
 * its status as the code and the server's `message` and per-field `errors` from the body; only a
 * failure without an answer carries the exception.
 */
object RetrofitResultAdapter {

    fun <T : Any> adapt(source: Observable<T>): Observable<Result<BasicError, T>> =
        source.map<Result<BasicError, T>> { Result.Success(it) }.onErrorReturn { Result.Error(toBasicError(it)) }

    fun toBasicError(throwable: Throwable): BasicError {
        if (throwable !is HttpException) return BasicError(throwable)
        val body = try {
            Gson().fromJson(throwable.response()?.errorBody()?.string(), JsonObject::class.java)
        } catch (e: RuntimeException) {
            null
        }
        val errors = body?.getAsJsonObject("errors")?.entrySet()?.associate { it.key to it.value.asString }
        return BasicError(
            errorCode = throwable.code(),
            errorMessage = body?.get("message")?.asString ?: throwable.message(),
            errors = errors ?: emptyMap()
        )
    }
}
