package com.a1s.naviguide.entity

/**
 * Implementers may back these read-only members with var properties.
 */
interface Named {
  val id: Long
  val name: String?
  val description: String?
}
