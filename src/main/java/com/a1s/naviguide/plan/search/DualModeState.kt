/*
 * Keeps two boolean flags plus one shared mode value that records which flag was activated last.
 * The query methods combine both, so activating one flag masks the other without clearing it.
 */
package com.a1s.naviguide.plan.search

/**
 * Tracks two flags; each one counts as active only while the other
 * was not the most recently activated.
 */
internal class DualModeState {

  private companion object {
    private const val MODE_COLLAPSED = 0
    private const val MODE_PRIMARY = 2
    private const val MODE_SECONDARY = 1
  }

  private var primaryActive: Boolean = false
  private var secondaryActive: Boolean = false
  private var mode: Int = MODE_COLLAPSED

  fun isPrimaryActive(): Boolean {
    return primaryActive && mode != MODE_SECONDARY
  }

  fun activatePrimary() {
    primaryActive = true
    mode = MODE_PRIMARY
  }

  fun deactivatePrimary() {
    primaryActive = false
    mode = MODE_COLLAPSED
  }

  fun isSecondaryActive(): Boolean {
    return secondaryActive && mode != MODE_PRIMARY
  }

  fun activateSecondary() {
    secondaryActive = true
    mode = MODE_SECONDARY
  }

  /**
   * Going back to collapsed unmasks the other flag: after activatePrimary, activateSecondary and
   * then deactivateSecondary, isPrimaryActive returns true again.
   */
  fun deactivateSecondary() {
    secondaryActive = false
    mode = MODE_COLLAPSED
  }
}
