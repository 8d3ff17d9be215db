package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.StoreEntity
import com.a1s.naviguide.entity.misc.ContactInfo

/**
 * Reads return entities directly (null when absent) rather than Single, and inserts return Long
 * results.
 */
interface HistoryDao {

    fun findStoreById(id: Long): StoreEntity?

    fun findNetworkById(id: Long): StoreNetwork?

    fun insertStore(vararg entities: StoreEntity): Array<Long>

    fun insertNetwork(entity: StoreNetwork): Long

    fun updateNetwork(id: Long, name: String?, description: String?, logoUrl: String?, contactInfo: ArrayList<ContactInfo>?): Long
}
