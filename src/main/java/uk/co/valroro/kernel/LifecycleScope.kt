package uk.co.valroro.kernel

/** How long a subscription made by a screen lives: until its view or until the screen itself is destroyed. */
enum class LifecycleScope {
    VIEW,
    CREATE
}
