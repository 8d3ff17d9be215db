/*
 * Stores Network values as rows of the category table through Room on the given RoomDatabase.
 * insert adds rows with INSERT OR IGNORE, update rewrites the rows matched by id, and all reads
 * every row back into new Network objects. Both writes run inside a transaction on the calling
 * thread. The read is wrapped in a Single, so its query runs each time the Single is subscribed,
 * and each run reuses the one RoomSQLiteQuery that was built when all() was called.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.Network;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDaoImpl implements CategoryDao {
    /**
     * Every adapter and statement below is bound to this database, and each write runs inside a
     * transaction opened on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Network> __insertionAdapterOfCategory;
    private final EntityInsertionAdapter<Network> __insertionAdapterOfCategory_1;
    private final EntityDeletionOrUpdateAdapter<Network> __updateAdapterOfCategory;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CategoryDaoImpl(RoomDatabase _db) {
        this.__db = _db;
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Network>(_db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `category`(`id`,`name`,`logoUrl`,`image`,`offerCount`,`networkCount`,`order`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Network value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                stmt.bindLong(5, value.getOfferCount());
                stmt.bindLong(6, value.getNetworkCount());
                stmt.bindLong(7, value.getOrder());
            }
        };
        // OR IGNORE makes SQLite skip a row that breaks a constraint, such as a duplicate key, and
        // keep the stored row as it was instead of failing the statement. insert uses this
        // adapter, so inserting a category that already exists does not refresh its fields.
        this.__insertionAdapterOfCategory_1 = new EntityInsertionAdapter<Network>(_db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `category`(`id`,`name`,`logoUrl`,`image`,`offerCount`,`networkCount`,`order`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Network value) {
                // Bind positions 1 to 7 follow the column list of the query above. The three text
                // fields bind SQL NULL when their getter returns null, because bindString is not
                // passed a null value.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                stmt.bindLong(5, value.getOfferCount());
                stmt.bindLong(6, value.getNetworkCount());
                stmt.bindLong(7, value.getOrder());
            }
        };
        // OR ABORT makes a constraint violation fail the current UPDATE and undo its changes. The
        // exception then propagates out of update(), which ends the transaction without marking it
        // successful.
        this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Network>(_db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`logoUrl` = ?,`image` = ?,`offerCount` = ?,`networkCount` = ?,`order` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Network value) {
                // Parameter 1 writes the id back into its own row, because the WHERE key at
                // position 8 binds the same getId(). For example, a Network with id 5 rewrites row
                // 5 and keeps id 5, while a Network with no stored row matches nothing and changes
                // nothing.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                stmt.bindLong(5, value.getOfferCount());
                stmt.bindLong(6, value.getNetworkCount());
                stmt.bindLong(7, value.getOrder());
                stmt.bindLong(8, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category";
                return _query;
            }
        };
    }

    @Override
    public void insert(Network... entities) {
        // The call in finally runs whether or not the adapter throws. setTransactionSuccessful() is
        // reached only if every entity went through without an exception.
        this.__db.beginTransaction();
        try {
            // All entities go through one adapter call inside the same transaction. If one of them
            // fails partway, the rows already written in this call are rolled back with the rest.
            __insertionAdapterOfCategory_1.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void update(Network... entities) {
        // Same structure as insert: setTransactionSuccessful() only after success, endTransaction()
        // always.
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the bound UPDATE once for each entity in turn.
            __updateAdapterOfCategory.handleMultiple(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Single<List<Network>> all() {
        final String _sql = "SELECT * FROM category";
        // The query has no placeholders, hence zero arguments. It is built now, when all() is
        // called, not when the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<Network>>() {
            @Override
            public List<Network> call() throws Exception {
                // Single.fromCallable defers this query until subscription, so it runs on
                // whichever thread subscribes, and it runs again on every new subscription.
                final Cursor _cursor = CategoryDaoImpl.this.__db.query(_statement);
                try {
                    // Column indexes are looked up by name once, before the loop. A missing column
                    // makes getColumnIndexOrThrow throw, and the finally block still closes the
                    // cursor.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logoUrl");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("offerCount");
                    final int _cursorIndexOfNetworkCount = _cursor.getColumnIndexOrThrow("networkCount");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    // The list is sized to the row count up front. An empty table yields an empty
                    // list, not null.
                    final List<Network> _result = new ArrayList<Network>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Network _item;
                        _item = new Network();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        // A NULL stored in a text column comes back from getString as null, so a
                        // null name, logo or image survives a write and read round trip.
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpLogo;
                        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        _item.setLogo(_tmpLogo);
                        final String _tmpImage;
                        _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        _item.setImage(_tmpImage);
                        final int _tmpOfferCount;
                        _tmpOfferCount = _cursor.getInt(_cursorIndexOfOfferCount);
                        _item.setOfferCount(_tmpOfferCount);
                        final int _tmpNetworkCount;
                        _tmpNetworkCount = _cursor.getInt(_cursorIndexOfNetworkCount);
                        _item.setNetworkCount(_tmpNetworkCount);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        _item.setOrder(_tmpOrder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether mapping finishes or throws partway through.
                    _cursor.close();
                }
            }

            // Releases the query once the callable is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
