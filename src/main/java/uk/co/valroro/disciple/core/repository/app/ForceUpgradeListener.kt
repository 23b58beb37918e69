package uk.co.valroro.disciple.core.repository.app

interface ForceUpgradeListener {

    fun onShowForceUpgrade(type: ForceUpgradeType)

    /**
     * HARD: this build is no longer supported. SOFT: a newer one is offered. NONE: no prompt.
     */
    enum class ForceUpgradeType {
        NONE,
        SOFT,
        HARD
    }
}
