/*
 * Single-method interface whose check reports a yes-or-no condition to its caller.
 */
package com.dortavia.utils;

public interface Condition {
    boolean check();
}
