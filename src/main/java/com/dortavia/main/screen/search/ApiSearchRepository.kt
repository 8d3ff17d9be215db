/*
 * Serves key lookups from the remote search API, asking for a fixed set of mall, offer and network
 * fields. Results are delivered on the Android main thread, unwrapped from the response and
 * exposed as a Single.
 */
package com.dortavia.main.screen.search

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.data.Response
import com.a1s.naviguide.repository.lookup.LookupDao
import com.a1s.naviguide.entity.Catalog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ApiSearchRepository(private val api: Api) : LookupDao {

    private object ResponseDataMapper : (Response<Catalog>) -> Catalog {
        override fun invoke(response: Response<Catalog>): Catalog {
            // The !! throws on a null payload, so the Single fails.
            return response.responseData!!
        }
    }

    override fun findByKey(query: String): Single<Catalog> {
        return api
                .search(
                        query,
                        "malls.name,malls.logo_url,offers.info,offers.imageShort,networks.name,networks.logo"
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseDataMapper)
                .singleOrError()
    }
}
