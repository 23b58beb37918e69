package uk.co.valroro.domain.wall.model

/** What a wall's list is waiting for: nothing, its first page, or a further page. */
enum class LoadingState { NONE, LOADING, LOADING_MORE }
