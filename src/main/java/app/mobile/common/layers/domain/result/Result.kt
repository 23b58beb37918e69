package app.mobile.common.layers.domain.result

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * The outcome of a call: an error on one side, a value on the other. Callers name the sides
 * Error, Failure or Left and Success or Right; both names build the same result.
 */
sealed class Result<out E, out T> {

    data class Success<out T>(val data: T) : Result<Nothing, T>()

    data class Error<out E>(val error: E) : Result<E, Nothing>()

    fun <R> fold(onError: (E) -> R, onSuccess: (T) -> R): R = when (this) {
        is Success -> onSuccess(data)
        is Error -> onError(error)
    }

    fun handle(onError: (E) -> Unit, onSuccess: (T) -> Unit) = fold(onError, onSuccess)

    fun getOrNull(): T? = (this as? Success)?.data

    companion object {
        fun <T> Right(value: T): Result<Nothing, T> = Success(value)

        fun <E> Left(error: E): Result<E, Nothing> = Error(error)

        fun <E> Failure(error: E): Result<E, Nothing> = Error(error)
    }
}

fun <E, T> Result<E, T>.unwrap(): T? = getOrNull()

fun <E, T> Result<E, T>.right(): T? = getOrNull()

fun <T> Throwable.errorResult(): Result<BasicError, T> = Result.Error(BasicError(this))

fun <T> Throwable.toEitherBasicError(): Result<BasicError, T> = errorResult()

object EitherHelper {
    fun <T> fromError(throwable: Throwable): Result<BasicError, T> = throwable.errorResult()

    fun <E, T> rightOrNull(result: Result<E, T>): T? = result.getOrNull()
}
