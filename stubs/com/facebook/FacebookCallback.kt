// Stand-in for the Facebook SDK's login callback and its error (Facebook login is a sign-in
// service, not rebuilt).
package com.facebook

interface FacebookCallback<T> {
    fun onSuccess(result: T)

    fun onCancel()

    fun onError(error: FacebookException)
}

class FacebookException(message: String?) : RuntimeException(message)
