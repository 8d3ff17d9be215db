/*
 * Exposes one accessor per DAO, thirteen in all, so callers get the data-access object for each
 * kind of stored data from a single database object.
 */
package com.a1s.naviguide.data;

import com.a1s.naviguide.data.dao.CategoryDao;
import com.a1s.naviguide.data.dao.CategoryNetworkDao;
import com.a1s.naviguide.data.dao.CouponDao;
import com.a1s.naviguide.data.dao.FavoriteDao;
import com.a1s.naviguide.data.dao.HistoryDao;
import com.a1s.naviguide.data.dao.MallDao;
import com.a1s.naviguide.data.dao.MapDao;
import com.a1s.naviguide.data.dao.MapOfferDao;
import com.a1s.naviguide.data.dao.MapStoreDao;
import com.a1s.naviguide.data.dao.NavigationDao;
import com.a1s.naviguide.data.dao.OfferDao;
import com.a1s.naviguide.data.dao.PortalTypeDao;
import com.a1s.naviguide.data.dao.RouteDao;

public interface AppDatabase {

    MallDao mallDao();

    NavigationDao navigationDao();

    CategoryDao categoryDao();

    /**
     * Some accessor names differ from the types they return: schemaDao returns a RouteDao,
     * poiTypeDao a MapDao, networkDao a FavoriteDao and storeDao a HistoryDao, so choose an
     * accessor by its return type.
     */
    RouteDao schemaDao();

    MapDao poiTypeDao();

    CategoryNetworkDao categoryNetworkJoinDao();

    PortalTypeDao portalTypeDao();

    FavoriteDao networkDao();

    HistoryDao storeDao();

    OfferDao offerDao();

    MapStoreDao mapStoreDao();

    MapOfferDao mapOfferDao();

    CouponDao couponDao();

}
