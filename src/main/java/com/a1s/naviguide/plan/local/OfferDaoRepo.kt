/*
 * Caches map offers in the database for each mall and network pair. store replaces that pair's
 * rows, and load returns only the offers valid right now, or null.
 */
package com.a1s.naviguide.plan.local

import com.a1s.naviguide.data.dao.MapOfferDao
import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.plan.source.PlanCache

class OfferDaoRepo(private val dao: MapOfferDao) : PlanCache {

  override fun store(mallId: Long, networkId: Long, offers: List<MapOffer>?) {
    dao.deleteByMallAndNetwork(mallId, networkId)
    offers?.let { dao.insert(*it.toTypedArray()) }
  }

  override  fun load(mallId: Long, networkId: Long): List<MapOffer>? {
    val offers = dao.findByMallAndNetwork(mallId, networkId)
    if (offers.isEmpty()) return null
    // The dates are compared in seconds. An offer whose dateOver equals now counts as over, and
    // one whose dateStart equals now counts as started.
    val now = System.currentTimeMillis() / 1000;
    // keeps only offers that have already started and are not over yet
    val list = offers.filter { !((it.dateOver != null && it.dateOver!! <= now) || (it.dateStart != null && it.dateStart!! > now)) }
    return if (list.isEmpty()) null else list
  }
}
