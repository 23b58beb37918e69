// Stand-in for an obfuscated library name: f.g.f_2 is the Facebook SDK's CallbackManager, whose
// Factory.create() is a.a(). It hands on to the Facebook stand-in.
package f.g

import com.facebook.CallbackManager

interface f_2 : CallbackManager {
    object a {
        @JvmStatic
        fun a(): f_2 = object : f_2, CallbackManager by CallbackManager.Factory.create() {}
    }
}
