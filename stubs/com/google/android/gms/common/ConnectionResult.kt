// Stand-in for Play services' ConnectionResult (Google sign-in is a sign-in service, not rebuilt).
package com.google.android.gms.common

class ConnectionResult(val errorCode: Int)
