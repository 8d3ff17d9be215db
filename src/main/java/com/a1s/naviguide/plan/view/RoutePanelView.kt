/*
 * Inflates the route panel layout into a vertical LinearLayout and exposes its close button, route
 * strip, message, builder area, from and to search fields, their clear actions and the reverse
 * control as public fields for callers to wire up.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.a1s.naviguide.plan.R

class RoutePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val close: ImageView
    val route: RouteView
    val message: TextView
    val builder: View
    val from: TextView
    val to: TextView
    val clearFrom: View
    val clearTo: View
    val reverse: View

    init {
        orientation = VERTICAL
        // Inflation has to come first, because each lookup below searches the children it adds.
        View.inflate(context, R.layout.view_route_panel, this)

        close = findViewById(R.id.close)
        route = findViewById(R.id.route)
        message = findViewById(R.id.message)
        builder = findViewById(R.id.builder)
        from = findViewById(R.id.search_from)
        to = findViewById(R.id.search_to)
        clearFrom = findViewById(R.id.action_clear_from)
        clearTo = findViewById(R.id.action_clear_to)
        reverse = findViewById(R.id.reverse)
    }
}
