/*
 * Gson target for one indoor map: an enabled flag, its navigation graph and floors, and three
 * last-edit numbers covering the map, its points of interest and its portals.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.entity.plan.NavGraph
import com.google.gson.annotations.SerializedName

class IndoorMap {
	
	@SerializedName("id")
	var id: Long = 0
	
	@SerializedName("enabled")
	var enabled: Boolean = false
	
	@SerializedName("route")
	var route: NavGraph? = null
	
	@SerializedName("floors")
	var floors: List<Floor>? = null
	
	/**
	 * Defaults to 0 if the JSON has no value.
	 */
	@SerializedName("last_edit")
	var lastEdit: Long = 0
	
	@SerializedName("last_edit_poi")
	var lastEditPoi: Long = 0
	
	@SerializedName("last_edit_portals")
	var lastEditPortals: Long = 0
	
	
}
