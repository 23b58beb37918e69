package app.posts

import android.content.Context

/** Where the post being written is kept, handed to the screens that write posts. */
class PostDraftStore(private val context: Context)
