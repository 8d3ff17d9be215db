/*
 * Runs a plan search for a mall through the remote API, asking only for network.id, and unwraps
 * each response into its PlanEntities payload.
 */
package com.a1s.naviguide.plan.remote

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.entity.plan.PlanEntities
import com.a1s.naviguide.plan.source.PlanRouteSource
import io.reactivex.Observable
import io.reactivex.functions.Function

class MapSearchRepo(private val api: Api) : PlanRouteSource {

  override fun search(mallId: Long, query: String): Observable<PlanEntities> {
    return api.searchMap(query, mallId, "network.id").map(ResponseUnwrapper)
  }

  private object ResponseUnwrapper : Function<Response<PlanEntities>, PlanEntities> {
    override fun apply(it: Response<PlanEntities>): PlanEntities {
      // A response without responseData throws here, which becomes an error on the search
      // Observable.
      return it.responseData!!
    }
  }
}
