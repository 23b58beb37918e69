// Stand-in for an obfuscated library name: f.g.i0.h_2 is the Facebook SDK's LoginManager, whose
// getInstance() is e(). It hands on to the Facebook stand-in.
package f.g.i0

import com.facebook.login.LoginManager

object h_2 {
    @JvmStatic
    fun e(): LoginManager = LoginManager.getInstance()
}
