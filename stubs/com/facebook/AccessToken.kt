// Stand-in for the Facebook SDK's access token (Facebook login is a sign-in service, not rebuilt):
// the token that the backend checks, with the id and name of the Facebook profile it stands for,
// which the stand-in's Graph requests answer with, unless it has expired.
package com.facebook

import java.io.Serializable

class AccessToken(val token: String, val userId: String, val userName: String, val isExpired: Boolean = false) : Serializable
