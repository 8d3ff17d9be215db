/*
 * Listener told about a click on an item view together with that item's position.
 */
package com.dortavia.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
