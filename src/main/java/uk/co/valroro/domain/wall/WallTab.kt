package uk.co.valroro.domain.wall

/** Which wall a WallFragmentV2 shows: a group's or the combined feed, one's own, or another member's. */
enum class WallTab { FEED, ACCOUNT, FRIEND }

/** The name that the profile wall reads WALL_TYPE under. */
typealias WallType = WallTab
