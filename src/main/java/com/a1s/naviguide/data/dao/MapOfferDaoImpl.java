/*
 * Stores MapOffer rows in the `map_offer` table, then finds or deletes them by the pair of mall id
 * and network id. The entity's fields go into columns with different names, and both the writer
 * and the reader use the same mapping. Each write runs in its own transaction, while the lookup
 * runs straight away on the calling thread and returns a plain list instead of a reactive type.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.MapOffer;

import java.util.ArrayList;
import java.util.List;

public final class MapOfferDaoImpl implements MapOfferDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MapOffer> __insertionAdapterOfMapOffer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMapOffer;

  public MapOfferDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapOffer = new EntityInsertionAdapter<MapOffer>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders are filled by position in bind, so this column order and the index
        // order there must match.
        return "INSERT OR REPLACE INTO `map_offer`(`id`,`mallId`,`networkId`,`title`,`imageUrl`,`dateStart`,`dateOver`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapOffer value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        // The mapping is positional: offerId goes to networkId, name goes to title, and
        // description goes to imageUrl; findByMallAndNetwork reads them back through the same
        // pairs.
        stmt.bindLong(3, value.getOfferId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // The dates are nullable Long values; NULL is bound for a missing one, and otherwise the
        // value is unboxed for bindLong.
        if (value.getDateStart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDateStart());
        }
        if (value.getDateOver() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDateOver());
        }
      }
    };
    this.__preparedStmtOfDeleteMapOffer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM map_offer WHERE (mallId = ? AND networkId = ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MapOffer... mapOffers) {
    // A single transaction wraps the whole array, so an exception on any offer rolls back the
    // offers this call already wrote.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapOffer.insert(mapOffers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMallAndNetwork(final long mallId, final long networkId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMapOffer.acquire();
    __db.beginTransaction();
    try {
      // Both ids are bound and the WHERE clause joins them with AND, so a row is deleted only when
      // both match; mall 3 with network 7 leaves mall 3's offers for other networks in place.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mallId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, networkId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMapOffer.release(_stmt);
    }
  }

  @Override
  public List<MapOffer> findByMallAndNetwork(final long mallId, final long networkId) {
    // Runs when the method is called, on the caller's thread; no Single defers it.
    final String _sql = "SELECT * FROM map_offer WHERE (mallId = ? AND networkId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mallId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, networkId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMallId = _cursor.getColumnIndexOrThrow("mallId");
      final int _cursorIndexOfOfferId = _cursor.getColumnIndexOrThrow("networkId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("dateStart");
      final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("dateOver");
      // When nothing matches, the count is 0 and the loop never runs, so the result is an empty
      // list, never null.
      final List<MapOffer> _result = new ArrayList<MapOffer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MapOffer _item;
        _item = new MapOffer();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMallId(_cursor.getLong(_cursorIndexOfMallId));
        _item.setOfferId(_cursor.getLong(_cursorIndexOfOfferId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        final Long _tmpDateStart;
        // isNull is checked before getLong, so a NULL date stays null in the entity instead of
        // turning into a number.
        if (_cursor.isNull(_cursorIndexOfDateStart)) {
          _tmpDateStart = null;
        } else {
          _tmpDateStart = _cursor.getLong(_cursorIndexOfDateStart);
        }
        _item.setDateStart(_tmpDateStart);
        final Long _tmpDateOver;
        if (_cursor.isNull(_cursorIndexOfDateOver)) {
          _tmpDateOver = null;
        } else {
          _tmpDateOver = _cursor.getLong(_cursorIndexOfDateOver);
        }
        _item.setDateOver(_tmpDateOver);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released in finally because the query runs once
      // and is not reused.
      _cursor.close();
      _statement.release();
    }
  }
}
