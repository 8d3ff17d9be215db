/*
 * Keeps Offer entities in the `map_store` table, one set per mall, and reads a mall's set back as
 * an RxJava Single. Each Offer's boolean active flag is stored as an integer 1 or 0 and turned
 * back into a boolean on reading. Inserts replace any row with the same key inside one
 * transaction, and the read is bound to a mall id at call time but only queries the database on
 * subscription.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.Offer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MapStoreDaoImpl implements MapStoreDao {
  private final RoomDatabase __db;

  /**
   * Writes use INSERT OR REPLACE, so saving an Offer whose key is already stored overwrites that
   * row.
   */
  private final EntityInsertionAdapter<Offer> __insertionAdapterOfOffer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMapStoresByMall;

  public MapStoreDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffer = new EntityInsertionAdapter<Offer>(__db) {
      @Override
      public String createQuery() {
        // Offer fields map to columns by position: code goes to mapLogoUrl and active to
        // hasOffers. all reads them back the same way.
        return "INSERT OR REPLACE INTO `map_store`(`id`,`mallId`,`networkId`,`name`,`logoUrl`,`mapLogoUrl`,`hasOffers`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offer value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        stmt.bindLong(3, value.getNetworkId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        final int _tmp;
        // SQLite stores the flag as an integer: true is bound as 1 and false as 0.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteMapStoresByMall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM map_store WHERE mallId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Offer... mapStores) {
    // The whole array is written in one transaction, so a failure partway through leaves none of
    // this call's offers stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOffer.insert(mapStores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Offer>> all(final long mallId) {
    // The mall id is bound now; the query runs again on each subscription, and a mall with no rows
    // gives an empty list.
    final String _sql = "SELECT * FROM map_store WHERE mallId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mallId);
    return Single.fromCallable(new Callable<List<Offer>>() {
      @Override
      public List<Offer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMallId = _cursor.getColumnIndexOrThrow("mallId");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
          final int _cursorIndexOfMapLogoUrl = _cursor.getColumnIndexOrThrow("mapLogoUrl");
          final int _cursorIndexOfHasOffers = _cursor.getColumnIndexOrThrow("hasOffers");
          final List<Offer> _result = new ArrayList<Offer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Offer _item;
            _item = new Offer();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMallId(_cursor.getLong(_cursorIndexOfMallId));
            _item.setNetworkId(_cursor.getLong(_cursorIndexOfNetworkId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
            _item.setCode(_cursor.getString(_cursorIndexOfMapLogoUrl));
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasOffers);
            // Any nonzero value reads as active, so a stored 1 gives true and 0 gives false.
            _tmpIsActive = _tmp != 0;
            _item.setActive(_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
