/*
 * Builds offer-list requests to the API from optional mall, network, store, category and section
 * filters, and serves them through three reader interfaces. All three entry points call
 * fetchOffers. They differ only in whether the mall and the category come from the constructor or
 * from the call argument. Each non-null filter adds one query parameter and each null one is left
 * out, so an instance with every filter null sends only the fixed "fields" list.
 */
package com.a1s.naviguide.main.screen.offer.nearby

import com.a1s.naviguide.data.Api
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.screen.offer.model.OfferSection
import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.listeners.CategoryOffersReader
import com.a1s.naviguide.listeners.MallOffersReader
import com.dortavia.utils.applySchedulers
import io.reactivex.Observable

class ApiMallOffersRepo(private val api: Api,
                        private val mallId: Long? = null,
                        private val networkId: Long? = null,
                        private val storeId: Long? = null,
                        private val categoryId: Long? = null,
                        private val filter: OfferSection? = null)
    : AllReader<List<SpecialOffer>>, CategoryOffersReader, MallOffersReader {



    /**
     * Uses the given mall with the constructor category; loadCategoryOffers does the reverse, with
     * the constructor mall and the given category.
     */
    override fun loadMallOffers(mall: Long): Observable<List<SpecialOffer>> = fetchOffers(mall, categoryId)

    override fun loadCategoryOffers(category: Long): Observable<List<SpecialOffer>> = fetchOffers(mallId, category)


    /**
     * Uses both constructor values, so it is the same as building an instance and asking for its
     * own mall and category.
     */
    override fun findAll(): Observable<List<SpecialOffer>> = fetchOffers(mallId, categoryId)


    /**
     * These parameters shadow the constructor's mallId and categoryId, while network, store and
     * filter always come from the constructor. For example, mallId 5, categoryId null and
     * networkId 3 send fields, mall=5 and network=3. A response whose responseData is null throws
     * NullPointerException inside map, and subscribers receive it as an error.
     */
    private fun fetchOffers(mallId: Long?, categoryId: Long?): Observable<List<SpecialOffer>> =

            mutableMapOf("fields" to "info,date_over,date_start,image_short,type.all,mall.name,network.name")
                    .also {

                        if (filter != null)
                            it["filter"] = filter.label


                        if (mallId != null)
                            it["mall"] = mallId.toString()

                        if (categoryId != null)
                            it["category"] = categoryId.toString()


                        if (networkId != null)
                            it["network"] = networkId.toString()


                        if (storeId != null)
                            it["store"] = storeId.toString()

                    }
                    .let(api::getOfferList)
                    .map { it.responseData!!.list }
                    .applySchedulers()
}
