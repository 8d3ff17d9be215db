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

    MallDao getGuideDao();

    NavigationDao getPlaceDao();

    CategoryDao getCategoryDao();

    RouteDao getRouteDao();

    MapDao getMapDao();

    CategoryNetworkDao getCategoryNetworkDao();

    PortalTypeDao getSearchDao();

    FavoriteDao getFavoriteDao();

    HistoryDao getHistoryDao();

    /**
     * Each getter returns the DAO type in its signature, which may differ from the name. For
     * example, getSettingsDao returns OfferDao and getTokenDao returns MapStoreDao, so choose by
     * return type.
     */
    OfferDao getSettingsDao();

    MapStoreDao getTokenDao();

    MapOfferDao getNetworkDao();

    CouponDao getAdDao();

}
