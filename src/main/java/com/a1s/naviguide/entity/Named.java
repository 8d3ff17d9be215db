/*
 * A shared read view: an id plus active and inactive icon strings.
 */
package com.a1s.naviguide.entity;

/**
 * Implementers may back these read-only members with var properties.
 */
public interface Named {
  long getId();
  String getActiveIcon();
  String getUnactiveIcon();
}
