/*
 * Gson-mapped reply body holding the actions list, null when absent.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.event.action.Action
import com.google.gson.annotations.SerializedName

class ActionResponse {
    @SerializedName("actions")
    val actions: List<Action>? = null
}
