// Stand-in for an obfuscated library name: c.b.k.c_2 is androidx's AppCompatActivity.
package c.b.k

import androidx.appcompat.app.AppCompatActivity

open class c_2 : AppCompatActivity()
