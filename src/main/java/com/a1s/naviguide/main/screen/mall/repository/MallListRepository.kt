/*
 * Pairs the local mall store with the remote list source through CachingRepository, and decides
 * when a fetched list counts as new.
 */
package com.a1s.naviguide.main.screen.mall.repository

import com.a1s.naviguide.repository.AllReader
import com.a1s.naviguide.repository.AllWriter
import com.a1s.naviguide.entity.Mall
import com.a1s.naviguide.main.common.allEqualBy
import com.a1s.naviguide.utils.repo.CachingRepository

class MallListRepository
(
    local: AllWriter<List<Mall>>,
    remote: AllReader<List<Mall>>
) : CachingRepository<List<Mall>>(local, remote) {

    override fun isChanged
                    (value: List<Mall>): Boolean {
        // Changed when nothing is cached yet or when the lists differ by mall id; other fields are
        // not compared.
        val cached = getCached()
        // For example, a renamed mall whose id stays the same does not count as a change.
        return cached == null || !allEqualBy(cached, value) { first, second -> first.id == second.id }
    }
}
