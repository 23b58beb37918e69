package uk.co.valroro.domain.post

import app.feature.addcomment.CommentSource

/** What the comments shown belong to: a post or an article. */
typealias CommentType = CommentSource
