/*
 * Declares a source that loads the special offers of one category id as an RxJava Observable.
 */
package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.SpecialOffer
import io.reactivex.Observable

/**
 * Offers of a category; empty completion means none.
 */
interface CategoryOffersReader {
    fun loadCategoryOffers(categoryId: Long): Observable<List<SpecialOffer>>
}
