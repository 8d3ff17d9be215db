/*
 * Reads and writes store and network rows in a Room database through hand-written SQL. The
 * constructor prepares two insertion adapters and three shared statements against one database.
 * The insert and update methods bind values into them inside a transaction, while the two find
 * methods run one-off queries and map the first row back onto an entity. Schedule and contact
 * lists are stored as JSON text, converted on the way in and out by one shared JsonConverters
 * instance. Every cursor, pooled query and shared statement is released in a finally block, so a
 * thrown exception does not leak them.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.data.internal.JsonConverters;
import com.a1s.naviguide.entity.StoreNetwork;
import com.a1s.naviguide.entity.StoreEntity;
import com.a1s.naviguide.entity.misc.ContactInfo;
import com.a1s.naviguide.entity.misc.Schedule;

import java.util.ArrayList;

public final class StoreNetworkDaoImpl implements HistoryDao {
    /**
     * Database that every adapter and statement is bound to, and whose transactions wrap each
     * write.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StoreEntity> __insertionAdapterOfStoreEntity;
    private final EntityInsertionAdapter<StoreNetwork> __insertionAdapterOfNetwork;
    /**
     * Shared statements hand out a compiled statement through acquire and take it back through
     * release; updateNetwork pairs the two in a finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteStore;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllStores;
    private final SharedSQLiteStatement __preparedStmtOfUpdateNetwork;
    /**
     * Converts Schedule and ContactInfo values to JSON text for binding and back when reading; a
     * null result is stored as SQL NULL.
     */
    private final JsonConverters __jsonConverters = new JsonConverters();

    /**
     * Builds every adapter and statement up front; their SQL is compiled only when a write first
     * acquires them.
     */
    public StoreNetworkDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Column order in the SQL must match the bind indexes below. The networkId and mallId
        // columns hold getVersion and getUpdatedAt, and findStoreById reads them back into
        // setVersion and setUpdatedAt, so both sides must change together.
        this.__insertionAdapterOfStoreEntity = new EntityInsertionAdapter<StoreEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id replace that store row rather
                // than fail, so insertStore also works as an update.
                return "INSERT OR REPLACE INTO `store`(`id`,`networkId`,`mallId`,`schedule`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  StoreEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getVersion());
                stmt.bindLong(3, value.getUpdatedAt());
                final String _tmp;
                // A schedule that the converter turns into null is bound as NULL rather than as
                // text.
                _tmp = __jsonConverters.toJsonSchedule(value.getSchedule());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };
        this.__insertionAdapterOfNetwork = new EntityInsertionAdapter<StoreNetwork>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE leaves an existing network row untouched, so a second insert with the
                // same id changes nothing; updateNetwork is the path for changing such a row.
                return "INSERT OR IGNORE INTO `network`(`id`,`name`,`description`,`logoUrl`,`imageUrl`,`mapIconUrl`,`storesCount`,`contactInfo`,`offerCount`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  StoreNetwork value) {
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
                if (value.getLogo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                if (value.getMapIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMapIcon());
                }
                // Boxed counts may be null and are then stored as NULL instead of being unboxed.
                if (value.getStoresCount() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getStoresCount());
                }
                final String _tmp;
                // Contact info is bound as JSON text in column 8, using the same converter that
                // findNetworkById uses to parse it back.
                _tmp = __jsonConverters.toJsonContactInfo(value.getContactInfo());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                if (value.getOfferCount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getOfferCount());
                }
            }
        };
        this.__preparedStmtOfDeleteStore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM store where id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllStores = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM store";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateNetwork = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only name, description, logo and contact info are written; image, map icon and
                // the two counts keep their stored values.
                final String _query = "UPDATE network SET name = ?, description = ?, logoUrl = ?, contactInfo = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Long[] insertStore(final StoreEntity... stores) {
        // All stores in one call commit together: if binding or inserting any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the earlier ones too.
        // For example, with stores a and b, an exception on b also removes a.
        __db.beginTransaction();
        try {
            // Returns one boxed row id per input store, in the order given.
            Long[] _result = __insertionAdapterOfStoreEntity.insertAndReturnIdsArrayBox(stores);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertNetwork(final StoreNetwork network) {
        __db.beginTransaction();
        try {
            // Returns the row id that the insert reports; with OR IGNORE no row is written when
            // the id already exists.
            long _result = __insertionAdapterOfNetwork.insertAndReturnId(network);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long updateNetwork(final long id, final String name, final String description,
                               final String logoUrl, final ArrayList<ContactInfo> contactInfo) {
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so it goes back to the shared statement even when binding or executing throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNetwork.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 2;
            if (description == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, description);
            }
            _argIndex = 3;
            if (logoUrl == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, logoUrl);
            }
            _argIndex = 4;
            final String _tmp;
            _tmp = __jsonConverters.toJsonContactInfo(contactInfo);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex = 5;
            // The id is bound last because it fills the WHERE placeholder, the fifth placeholder
            // in the SQL.
            _stmt.bindLong(_argIndex, id);
            // The count of rows changed is returned; it is 0 when no network has this id, and then
            // nothing is written.
            final long _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateNetwork.release(_stmt);
        }
    }

    @Override
    public StoreEntity findStoreById(final long id) {
        final String _sql = "SELECT * FROM store where id = ?";
        // Borrows a pooled query object with one argument slot; the release in the finally block
        // returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name, so a missing column throws here before any row
            // is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
            final int _cursorIndexOfMallId = _cursor.getColumnIndexOrThrow("mallId");
            final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
            final StoreEntity _result;
            // Only the first matching row is mapped; an empty result returns null, so callers must
            // handle a missing store.
            if(_cursor.moveToFirst()) {
                // The entity is built empty and filled through setters, one column at a time.
                _result = new StoreEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpNetworkId;
                _tmpNetworkId = _cursor.getLong(_cursorIndexOfNetworkId);
                _result.setVersion(_tmpNetworkId);
                final long _tmpMallId;
                _tmpMallId = _cursor.getLong(_cursorIndexOfMallId);
                _result.setUpdatedAt(_tmpMallId);
                final Schedule _tmpSchedule;
                final String _tmp;
                // A NULL schedule column is passed to parseSchedule as null.
                _tmp = _cursor.getString(_cursorIndexOfSchedule);
                _tmpSchedule = __jsonConverters.parseSchedule(_tmp);
                _result.setSchedule(_tmpSchedule);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StoreNetwork findNetworkById(final long id) {
        // Only six columns are selected. image, storesCount and offerCount are never read here, so
        // they keep whatever the StoreNetwork constructor sets.
        final String _sql = "SELECT id, name, description, logoUrl, mapIconUrl, contactInfo FROM network WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logoUrl");
            final int _cursorIndexOfMapIcon = _cursor.getColumnIndexOrThrow("mapIconUrl");
            final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactInfo");
            final StoreNetwork _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // The id goes through the constructor; the other selected columns are applied with
                // setters.
                _result = new StoreNetwork(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpLogo;
                _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                _result.setLogo(_tmpLogo);
                final String _tmpMapIcon;
                _tmpMapIcon = _cursor.getString(_cursorIndexOfMapIcon);
                _result.setMapIcon(_tmpMapIcon);
                final ArrayList<ContactInfo> _tmpContactInfo;
                final String _tmp;
                // Contact info is read as JSON text and parsed back into a list; a NULL column
                // reaches parseContactInfo as null.
                _tmp = _cursor.getString(_cursorIndexOfContactInfo);
                _tmpContactInfo = __jsonConverters.parseContactInfo(_tmp);
                _result.setContactInfo(_tmpContactInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
