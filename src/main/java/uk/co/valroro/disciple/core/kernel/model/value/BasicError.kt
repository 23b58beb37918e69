package uk.co.valroro.disciple.core.kernel.model.value

/**
 * What went wrong with a call: a code (the HTTP status when the server answered, -1 otherwise), a
 * message, the exception if any, and the server's messages per field.
 */
class BasicError(
    val errorCode: Int = -1,
    val errorMessage: String = "",
    throwable: Throwable? = null,
    private val errors: Map<String, String> = emptyMap()
) {
    val exception: Throwable? = throwable

    constructor(throwable: Throwable) : this(errorMessage = throwable.localizedMessage ?: "", throwable = throwable)

    fun getError(key: String): String? = errors[key]
}
