/*
 * Declares a source that loads every special offer of one mall id as an RxJava Observable.
 */
package com.a1s.naviguide.listeners

import com.a1s.naviguide.entity.SpecialOffer
import io.reactivex.Observable

/**
 * All offers of a mall; the Observable may complete empty.
 */
interface MallOffersReader {
    fun loadMallOffers(mallId: Long): Observable<List<SpecialOffer>>
}
