/*
 * Declares a stream of the Venue for a given plan id.
 */
package com.a1s.naviguide.plan.source

import com.a1s.naviguide.plan.model.Venue
import io.reactivex.Observable

interface PlanDetailSource {
    fun getPlanDetail(planId: Long): Observable<Venue>
}
