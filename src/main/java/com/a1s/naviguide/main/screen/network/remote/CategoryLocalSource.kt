/*
 * Local store for the category list: reads come straight from the DAO, and saves write the rows
 * and then re-read the table.
 */
package com.a1s.naviguide.main.screen.network.remote

import com.a1s.naviguide.data.dao.CategoryDao
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.repository.AllWriter
import io.reactivex.Observable
import io.reactivex.Single

class CategoryLocalSource(private val categoryDao: CategoryDao) : AllWriter<List<Network>> {

    override fun findAll(): Observable<List<Network>> = categoryDao.all().toObservable()

    override fun save(item: List<Network>): Single<List<Network>> = Single.fromCallable {
        categoryDao.insert(*item.toTypedArray())
        categoryDao.update(*item.toTypedArray())
        // Returns every stored category, not only the ones just saved.
        categoryDao.all().blockingGet()
    }

}
