/*
 * Stores Mall rows in the Room `mall` table and reads them back, turning each entity into 13 bound
 * columns and each cursor row back into an entity. Contact info, schedule and additional info are
 * stored as JSON text through one shared JsonConverters instance, and the geolocation is split
 * into two coordinate columns. Writes run inside a database transaction: insert replaces a row
 * with the same id, while insertAll keeps the row already stored. Reads return RxJava Singles
 * whose statement is bound when the method is called but only run against the database on
 * subscription.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.data.internal.JsonConverters;
import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.entity.misc.GeoPoint;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MallDaoImpl implements MallDao {
  /**
   * Database that every write transaction and every deferred query in this DAO runs against.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert: with INSERT OR REPLACE, SQLite deletes the row holding a clashing key and
   * writes the new one, so a mall saved again with id 5 overwrites the stored id 5.
   */
  private final EntityInsertionAdapter<Mall> __insertionAdapterOfMall;

  // Used by insertAll: rows that already exist are left unchanged
  private final EntityInsertionAdapter<Mall> __insertionAdapterOfMall_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMallById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMalls;

  /**
   * One converter instance is shared by both insertion adapters and both readers, so a Mall's
   * nested fields are written and parsed by the same JSON rules.
   */
  private final JsonConverters __jsonConverters = new JsonConverters();

  public MallDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMall = new EntityInsertionAdapter<Mall>(__db) {
      @Override
      public String createQuery() {
        // The 13 placeholders are filled by position in bind, so the column order here must match
        // the index order used there.
        return "INSERT OR REPLACE INTO `mall`(`id`,`name`,`description`,`logoUrl`,`imageUrl`,`subway`,`subwayColor`,`address`,`contactInfo`,`schedule`,`additionalInfo`,`geolatitude`,`geolongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mall value) {
        // The id is a primitive long and is always bound; every String field binds NULL when
        // absent instead of calling bindString with null.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getSubway() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubway());
        }
        if (value.getSubwayColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubwayColor());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        final String _tmp;
        // The nested contact info is stored as JSON text; when the converter returns null the
        // column is set to NULL.
        _tmp = __jsonConverters.toJsonContactInfo(value.getContactInfo());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __jsonConverters.toJsonSchedule(value.getSchedule());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __jsonConverters.toJsonAdditionalInfo(value.getInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        // A missing GeoPoint writes NULL to both coordinate columns, which the readers turn back
        // into a null geolocation.
        final GeoPoint _tmpGeolocation = value.getGeolocation();
        if (_tmpGeolocation != null) {
          stmt.bindDouble(12, _tmpGeolocation.getLatitude());
          stmt.bindDouble(13, _tmpGeolocation.getLongitude());
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // Binds exactly like the replacing adapter above; only the conflict clause differs, so any
    // column change has to be made in both bind bodies.
    this.__insertionAdapterOfMall_1 = new EntityInsertionAdapter<Mall>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `mall`(`id`,`name`,`description`,`logoUrl`,`imageUrl`,`subway`,`subwayColor`,`address`,`contactInfo`,`schedule`,`additionalInfo`,`geolatitude`,`geolongitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mall value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogoUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getSubway() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubway());
        }
        if (value.getSubwayColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubwayColor());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        final String _tmp;
        _tmp = __jsonConverters.toJsonContactInfo(value.getContactInfo());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __jsonConverters.toJsonSchedule(value.getSchedule());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __jsonConverters.toJsonAdditionalInfo(value.getInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final GeoPoint _tmpGeolocation = value.getGeolocation();
        if (_tmpGeolocation != null) {
          stmt.bindDouble(12, _tmpGeolocation.getLatitude());
          stmt.bindDouble(13, _tmpGeolocation.getLongitude());
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__preparedStmtOfDeleteMallById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mall WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMalls = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mall";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Mall mall) {
    // The transaction is only committed if setTransactionSuccessful ran; an exception thrown while
    // binding or inserting skips it, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMall.insert(mall);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Mall... malls) {
    // All malls go in one transaction, so an exception partway through the array rolls back the
    // rows already written in this call; with existing id 1 and new id 2, only row 2 is added.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMall_1.insert(malls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction starts and handed back in the finally
    // block after it ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMalls.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMalls.release(_stmt);
    }
  }

  @Override
  public Single<Mall> get(final long mallId) {
    // The id is bound now, when get is called; the query itself runs only when the Single is
    // subscribed.
    final String _sql = "SELECT * FROM mall WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mallId);
    // Each subscription calls call again with the same bound statement, so subscribing twice
    // queries twice for the same id.
    return Single.fromCallable(new Callable<Mall>() {
      @Override
      public Mall call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name on every run; getColumnIndexOrThrow throws if
          // the table lacks a column, and the Single then fails.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfSubway = _cursor.getColumnIndexOrThrow("subway");
          final int _cursorIndexOfSubwayColor = _cursor.getColumnIndexOrThrow("subwayColor");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactInfo");
          final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
          final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("additionalInfo");
          final int _cursorIndexOfGeolatitude = _cursor.getColumnIndexOrThrow("geolatitude");
          final int _cursorIndexOfGeolongitude = _cursor.getColumnIndexOrThrow("geolongitude");
          final Mall _result;
          // Only the first row is read; if the query finds none, _result stays null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final GeoPoint _tmpGeolocation;
            // Geolocation is null only when both columns are NULL; if only one is NULL a GeoPoint
            // is still built, using whatever getDouble returns for the NULL column.
            if (_cursor.isNull(_cursorIndexOfGeolatitude) && _cursor.isNull(_cursorIndexOfGeolongitude)) {
              _tmpGeolocation = null;
            } else {
              _tmpGeolocation = new GeoPoint();
              _tmpGeolocation.setLatitude(_cursor.getDouble(_cursorIndexOfGeolatitude));
              _tmpGeolocation.setLongitude(_cursor.getDouble(_cursorIndexOfGeolongitude));
            }
            _result = new Mall(_tmpId);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
            _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _result.setSubway(_cursor.getString(_cursorIndexOfSubway));
            _result.setSubwayColor(_cursor.getString(_cursorIndexOfSubwayColor));
            _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
            final String _tmpContactInfo;
            _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
            // The three JSON columns are parsed back through the same converter that wrote them in
            // the insertion adapters.
            _result.setContactInfo(__jsonConverters.parseContactInfo(_tmpContactInfo));
            final String _tmpSchedule;
            _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
            _result.setSchedule(__jsonConverters.parseSchedule(_tmpSchedule));
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            _result.setInfo(__jsonConverters.parseAdditionalInfo(_tmpInfo));
            _result.setGeolocation(_tmpGeolocation);
          } else {
            _result = null;
          }
          // An unknown id gives no exception from the cursor, so this throw is what turns it into
          // an error on the Single.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws, but the statement stays bound
          // so the Single can be subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Mall>> all() {
    final String _sql = "SELECT * FROM mall";
    // Zero arguments: every row in the table is read, with no filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Mall>>() {
      @Override
      public List<Mall> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfSubway = _cursor.getColumnIndexOrThrow("subway");
          final int _cursorIndexOfSubwayColor = _cursor.getColumnIndexOrThrow("subwayColor");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactInfo");
          final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
          final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("additionalInfo");
          final int _cursorIndexOfGeolatitude = _cursor.getColumnIndexOrThrow("geolatitude");
          final int _cursorIndexOfGeolongitude = _cursor.getColumnIndexOrThrow("geolongitude");
          // The list is sized from the row count; an empty table yields an empty list instead of
          // the error get raises.
          final List<Mall> _result = new ArrayList<Mall>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row in order,
          // starting with the first.
          while(_cursor.moveToNext()) {
            final Mall _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final GeoPoint _tmpGeolocation;
            // Same null rule as get: geolocation is null only when both coordinate columns
            // are NULL.
            if (_cursor.isNull(_cursorIndexOfGeolatitude) && _cursor.isNull(_cursorIndexOfGeolongitude)) {
              _tmpGeolocation = null;
            } else {
              _tmpGeolocation = new GeoPoint();
              _tmpGeolocation.setLatitude(_cursor.getDouble(_cursorIndexOfGeolatitude));
              _tmpGeolocation.setLongitude(_cursor.getDouble(_cursorIndexOfGeolongitude));
            }
            _item = new Mall(_tmpId);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
            _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _item.setSubway(_cursor.getString(_cursorIndexOfSubway));
            _item.setSubwayColor(_cursor.getString(_cursorIndexOfSubwayColor));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            final String _tmpContactInfo;
            _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
            _item.setContactInfo(__jsonConverters.parseContactInfo(_tmpContactInfo));
            final String _tmpSchedule;
            _tmpSchedule = _cursor.getString(_cursorIndexOfSchedule);
            _item.setSchedule(__jsonConverters.parseSchedule(_tmpSchedule));
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            _item.setInfo(__jsonConverters.parseAdditionalInfo(_tmpInfo));
            _item.setGeolocation(_tmpGeolocation);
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
