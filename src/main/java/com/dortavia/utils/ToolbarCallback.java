/*
 * Listener that receives a created Toolbar through one method and a readiness signal through
 * another.
 */
package com.dortavia.utils;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarCallback {
    void onToolbarCreated(Toolbar toolbar);

    void onToolbarReady();
}
