package uk.co.valroro.disciple.core.repository.hashtags

/** The hashtags of the posts, handed to the screens that search or show them. */
class HashtagsRepository
