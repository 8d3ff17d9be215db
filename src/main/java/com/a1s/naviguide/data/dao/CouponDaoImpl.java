/*
 * Stores, deletes and reads Card records in the `coupon` table of a Room database, flattening each
 * card's optional Network into three issuer columns. Writes run inside explicit transactions.
 * Insert replaces rows that conflict on a key, and the two deletes reuse compiled statements held
 * in fields. Reads turn each cursor row back into a Card with the same mapping in three places:
 * getById and getAll wrap the query in a Single that runs only when subscribed, and observeCoupons
 * returns LiveData that queries again after each change to the table. A change to a column name or
 * position has to be made in the insert binding and in all three read mappings together.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.Card;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CouponDaoImpl implements CouponDao {
  /**
   * Every method goes through this one database; the adapter and both statements built in the
   * constructor belong to it and are reused by every call.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Card into the arguments of the INSERT OR REPLACE below; the same instance serves every
   * insert call.
   */
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCouponEntity;

  /**
   * Compiled once and handed out by acquire; each acquire is paired with a release in a finally
   * block so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CouponDaoImpl(RoomDatabase database) {
    this.__db = database;
    // The placeholder numbers in bind must follow the column order of the INSERT returned by
    // createQuery() below, 1 for id through 15 for issuerlogoUrl. Reordering either side silently stores values
    // in the wrong columns.
    this.__insertionAdapterOfCouponEntity = new EntityInsertionAdapter<Card>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Card coupon) {
        statement.bindLong(1, coupon.getId());
        // Each nullable String field gets its own null check so that a missing value is stored as
        // SQL NULL rather than passed to bindString.
        if (coupon.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, coupon.getName());
        }
        if (coupon.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, coupon.getDescription());
        }
        if (coupon.getPersonalCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, coupon.getPersonalCode());
        }
        if (coupon.getQrCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, coupon.getQrCode());
        }
        if (coupon.getIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, coupon.getIcon());
        }
        if (coupon.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, coupon.getType());
        }
        // Dates are boxed Long values, so a missing date is stored as NULL and not as 0; the
        // readers keep that difference with isNull checks before getLong.
        if (coupon.getDateStart() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, coupon.getDateStart());
        }
        if (coupon.getDateOver() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, coupon.getDateOver());
        }
        // Bound with no null check, unlike the neighbouring fields, and read back later with
        // getInt.
        statement.bindLong(10, coupon.getNominalValue());
        if (coupon.getNominalType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, coupon.getNominalType());
        }
        if (coupon.getPkpass() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, coupon.getPkpass());
        }
        // A null network writes NULL into all three issuer columns, while a present one always
        // writes its id, even when its name and logo are null. Example: a Network with id 0 and no
        // name or logo is stored with issuerid 0, which is not NULL, so every reader rebuilds it
        // as a Network and not as null.
        final Card.Network network = coupon.getNetwork();
        if (network != null) {
          statement.bindLong(13, network.getId());
          if (network.getName() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, network.getName());
          }
          if (network.getLogo() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, network.getLogo());
          }
        }
        else {
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a unique or primary-key constraint is deleted and
        // replaced, and the insert does not fail. If id is the key, inserting a card with an
        // existing id therefore overwrites that coupon.
        return "INSERT OR REPLACE INTO `coupon`(`id`,`title`,`desc`,`number`,`qrCodeUrl`,`imageUrl`,`type`,`startDate`,`expireDate`,`discountValue`,`discountDimension`,`pkpassUrl`,`issuerid`,`issuertitle`,`issuerlogoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The single placeholder is bound with the requested id in deleteById.
        final String query = "DELETE FROM coupon WHERE id=?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause and no placeholders, so every row is removed and nothing needs binding.
        final String query = "DELETE FROM coupon";
        return query;
      }
    };
  }

  @Override
  public void insert(Card... coupon) {
    // endTransaction sits in finally so it is reached even when binding or inserting throws partway
    // through the varargs. setTransactionSuccessful is skipped in that case.
    __db.beginTransaction();
    try {
      // Each card in the varargs is inserted in turn. Because this runs inside the transaction,
      // either all of them are committed or, if one throws, none are. An empty array just commits
      // an empty transaction.
      __insertionAdapterOfCouponEntity.insert(coupon);
      __db.setTransactionSuccessful();
    } finally {
      // Room's endTransaction also starts its check for changed tables, which is how
      // observeCoupons learns that the coupon table was written.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    // An id with no matching row deletes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // Index 1 matches the lone placeholder in the DELETE statement.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is returned even when execution throws, and it can
      // be reused by the next call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Uses the same transaction pattern as the other writes, so observers are told about the
      // change when the transaction ends.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<Card> getById(long id) {
    final String _sql = "SELECT * FROM coupon WHERE id=?";
    // The id is bound here, when getById is called, and not when the Single is subscribed; each
    // later subscription runs the query with this same value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing touches the database until subscription, and each subscription runs the query again
    // on the thread that subscribes.
    return Single.fromCallable(new Callable<Card>() {
      @Override
      public Card call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the order of SELECT * does not matter; a column missing
          // from the table makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfPersonalCode = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCodeUrl");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("expireDate");
          final int _cursorIndexOfNominalValue = _cursor.getColumnIndexOrThrow("discountValue");
          final int _cursorIndexOfNominalType = _cursor.getColumnIndexOrThrow("discountDimension");
          final int _cursorIndexOfPkpass = _cursor.getColumnIndexOrThrow("pkpassUrl");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("issuerid");
          final int _cursorIndexOfNetworkName = _cursor.getColumnIndexOrThrow("issuertitle");
          final int _cursorIndexOfNetworkLogo = _cursor.getColumnIndexOrThrow("issuerlogoUrl");
          final Card _result;
          // Only the first row is mapped, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final Card.Network _tmpNetwork;
            // The network is rebuilt unless all three issuer columns are NULL, which mirrors bind
            // writing all three as NULL for a missing network.
            if (! (_cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfNetworkName) && _cursor.isNull(_cursorIndexOfNetworkLogo))) {
              _tmpNetwork = new Card.Network();
              _tmpNetwork.setId(_cursor.getLong(_cursorIndexOfNetworkId));
              _tmpNetwork.setName(_cursor.getString(_cursorIndexOfNetworkName));
              _tmpNetwork.setLogo(_cursor.getString(_cursorIndexOfNetworkLogo));
            }
            else {
              _tmpNetwork = null;
            }
            _result = new Card();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPersonalCode(_cursor.getString(_cursorIndexOfPersonalCode));
            _result.setQrCode(_cursor.getString(_cursorIndexOfQrCode));
            _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
            _result.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpDateStart;
            // isNull is checked first so that a stored NULL comes back as a null Long and not as a
            // number.
            if (_cursor.isNull(_cursorIndexOfDateStart)) {
              _tmpDateStart = null;
            } else {
              _tmpDateStart = _cursor.getLong(_cursorIndexOfDateStart);
            }
            _result.setDateStart(_tmpDateStart);
            final Long _tmpDateOver;
            if (_cursor.isNull(_cursorIndexOfDateOver)) {
              _tmpDateOver = null;
            } else {
              _tmpDateOver = _cursor.getLong(_cursorIndexOfDateOver);
            }
            _result.setDateOver(_tmpDateOver);
            _result.setNominalValue(_cursor.getInt(_cursorIndexOfNominalValue));
            _result.setNominalType(_cursor.getString(_cursorIndexOfNominalType));
            _result.setPkpass(_cursor.getString(_cursorIndexOfPkpass));
            _result.setNetwork(_tmpNetwork);
          } else {
            _result = null;
          }
          // A missing row becomes an EmptyResultSetException delivered as the Single's error,
          // because a Single cannot emit null. Subscribers must handle this error for unknown ids.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when mapping fails or the
          // empty-result exception is thrown.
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
  public Single<List<Card>> getAll() {
    final String _sql = "SELECT * FROM coupon";
    // Zero arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Card>>() {
      @Override
      public List<Card> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfPersonalCode = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCodeUrl");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("expireDate");
          final int _cursorIndexOfNominalValue = _cursor.getColumnIndexOrThrow("discountValue");
          final int _cursorIndexOfNominalType = _cursor.getColumnIndexOrThrow("discountDimension");
          final int _cursorIndexOfPkpass = _cursor.getColumnIndexOrThrow("pkpassUrl");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("issuerid");
          final int _cursorIndexOfNetworkName = _cursor.getColumnIndexOrThrow("issuertitle");
          final int _cursorIndexOfNetworkLogo = _cursor.getColumnIndexOrThrow("issuerlogoUrl");
          // The list is sized from the row count. An empty table gives an empty list, not an error
          // as in getById.
          final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // in the order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Card.Network _tmpNetwork;
            // The same rule as in getById: a Network exists unless all three issuer columns are
            // NULL.
            if (! (_cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfNetworkName) && _cursor.isNull(_cursorIndexOfNetworkLogo))) {
              _tmpNetwork = new Card.Network();
              _tmpNetwork.setId(_cursor.getLong(_cursorIndexOfNetworkId));
              _tmpNetwork.setName(_cursor.getString(_cursorIndexOfNetworkName));
              _tmpNetwork.setLogo(_cursor.getString(_cursorIndexOfNetworkLogo));
            }
            else {
              _tmpNetwork = null;
            }
            final Card _item;
            _item = new Card();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPersonalCode(_cursor.getString(_cursorIndexOfPersonalCode));
            _item.setQrCode(_cursor.getString(_cursorIndexOfQrCode));
            _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
            _item.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpDateStart;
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
            // Read with getInt, although bind writes this column with bindLong.
            _item.setNominalValue(_cursor.getInt(_cursorIndexOfNominalValue));
            _item.setNominalType(_cursor.getString(_cursorIndexOfNominalType));
            _item.setPkpass(_cursor.getString(_cursorIndexOfPkpass));
            _item.setNetwork(_tmpNetwork);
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

  @Override
  public LiveData<List<Card>> observeCoupons() {
    final String _sql = "SELECT * FROM coupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the Single methods, this value is recomputed by compute() on each invalidation,
    // reusing the same statement.
    return new ComputableLiveData<List<Card>>(__db.getQueryExecutor()) {
      // Kept as a field so that the weakly registered observer stays reachable for as long as this
      // LiveData is.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Card> compute() {
        // Registered on the first compute, which runs on the database's query executor; the null
        // check stops later computes from registering it again.
        if (_observer == null) {
          // Recompute whenever the coupon table changes
          _observer = new InvalidationTracker.Observer("coupon") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the current value stale, so ComputableLiveData runs compute again on its
              // executor and posts the new list.
              invalidate();
            }
          };
          // A weak registration does not keep this LiveData alive; once nothing references it, the
          // tracker can drop the observer.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute reads the whole table again and builds a new list; no earlier list is
        // patched.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("desc");
          final int _cursorIndexOfPersonalCode = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCodeUrl");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("expireDate");
          final int _cursorIndexOfNominalValue = _cursor.getColumnIndexOrThrow("discountValue");
          final int _cursorIndexOfNominalType = _cursor.getColumnIndexOrThrow("discountDimension");
          final int _cursorIndexOfPkpass = _cursor.getColumnIndexOrThrow("pkpassUrl");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("issuerid");
          final int _cursorIndexOfNetworkName = _cursor.getColumnIndexOrThrow("issuertitle");
          final int _cursorIndexOfNetworkLogo = _cursor.getColumnIndexOrThrow("issuerlogoUrl");
          // An empty table posts an empty list and not null.
          final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Card.Network _tmpNetwork;
            // The same network rule as in the other readers, so all three mappings agree on when a
            // card has no network.
            if (! (_cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfNetworkName) && _cursor.isNull(_cursorIndexOfNetworkLogo))) {
              _tmpNetwork = new Card.Network();
              _tmpNetwork.setId(_cursor.getLong(_cursorIndexOfNetworkId));
              _tmpNetwork.setName(_cursor.getString(_cursorIndexOfNetworkName));
              _tmpNetwork.setLogo(_cursor.getString(_cursorIndexOfNetworkLogo));
            }
            else {
              _tmpNetwork = null;
            }
            final Card _item;
            _item = new Card();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPersonalCode(_cursor.getString(_cursorIndexOfPersonalCode));
            _item.setQrCode(_cursor.getString(_cursorIndexOfQrCode));
            _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
            _item.setType(_cursor.getString(_cursorIndexOfType));
            final Long _tmpDateStart;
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
            _item.setNominalValue(_cursor.getInt(_cursorIndexOfNominalValue));
            _item.setNominalType(_cursor.getString(_cursorIndexOfNominalType));
            _item.setPkpass(_cursor.getString(_cursorIndexOfPkpass));
            _item.setNetwork(_tmpNetwork);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this object is garbage collected, because the statement must stay
        // usable for every compute until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
