package com.a1s.naviguide.data.dao

import com.a1s.naviguide.entity.Network2
import com.a1s.naviguide.entity.StoreEntity
import com.a1s.naviguide.entity.misc.ContactInfo

/**
 * Reads return entities directly rather than w, and inserts return Long results.
 */
interface HistoryDao {

    fun getById(id: Long): StoreEntity

    fun getNetworkById(id: Long): Network2

    fun insert(vararg entities: StoreEntity): Array<Long>

    fun insert(entity: Network2): Long

    fun insert(mall: Long, title: String, subtitle: String, description: String, contacts: ArrayList<ContactInfo>): Long
}
