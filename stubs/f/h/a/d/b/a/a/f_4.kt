// Stand-in for an obfuscated library name: f.h.a.d.b.a.a.f_4 is Google sign-in's implementation of
// GoogleSignInApi, whose getSignInResultFromIntent is b. It hands on to the Google sign-in stand-in.
package f.h.a.d.b.a.a

import android.content.Intent
import com.google.android.gms.auth.api.Auth

object f_4 {
    @JvmStatic
    fun b(data: Intent?) = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
}
