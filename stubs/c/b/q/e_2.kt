// Stand-in for an obfuscated library name: c.b.q.e_2 is androidx's AppCompatButton.
package c.b.q

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

open class e_2(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
