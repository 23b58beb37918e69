// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the few view helpers that the
// app calls, each handing on to the plain Android call.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)

var ImageView.image: Drawable?
    get() = drawable
    set(value) = setImageDrawable(value)
