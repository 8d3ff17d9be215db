/*
 * Keeps Category rows in the `poi_type` table through Room. insert writes a batch with OR REPLACE,
 * deleteAll clears the table, and getAll returns a Single that reads every row into a list. Each
 * write runs in its own transaction. The query is prepared when getAll is called but runs only
 * when the Single is subscribed.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.Category;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PoiTypeDao implements MapDao {

    private final RoomDatabase database;

    /**
     * Replaces any stored row that conflicts with a new one, so inserting a category again with
     * new icons overwrites it instead of skipping it.
     */
    private final EntityInsertionAdapter<Category> insertAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public PoiTypeDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new
                EntityInsertionAdapter<Category>(database) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `poi_type`(`id`,`name`,`iconUrlActive`,`iconUrlInactive`) VALUES (?,?,?,?)";
                    }

                    // Placeholder 3 holds the active icon and 4 the inactive one, following the
                    // column order iconUrlActive, iconUrlInactive in createQuery; swapping them
                    // would swap the icons on read.
                    @Override
                    public void bind(SupportSQLiteStatement stmt, Category value) {
                        stmt.bindLong(1, value.getId());
                        if (value.getName() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getName());
                        }
                        if (value.getActiveIcon() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getActiveIcon());
                        }
                        if (value.getUnactiveIcon() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getUnactiveIcon());
                        }
                    }
                };
        this.deleteAllStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        final String query = "DELETE FROM poi_type";
                        return query;
                    }
                };
    }

    /**
     * The whole batch commits in one transaction, so an exception on any row rolls back every row
     * of the call.
     */
    @Override
    public void insert(final Category... poiTypes) {
        this.database.beginTransaction();
        try {
            insertAdapter.insert(poiTypes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * An empty table yields an empty list, not an error, unlike the lookups by id. Each
     * subscription runs the query again.
     */
    @Override
    public Single<List<Category>> getAll() {
        final String _sql = "SELECT * FROM poi_type";
        // Zero arguments, since the SQL has no placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                return readAll();
            }

            // Returns the pooled query once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            public List<Category> readAll() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("iconUrlActive");
                    final int _cursorIndexOfIconUrlInactive = _cursor.getColumnIndexOrThrow("iconUrlInactive");
                    // getCount sizes the list to the number of rows up front.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        // Category is built with its no-argument constructor and filled through
                        // setters, id included, unlike StoreNetwork, which takes its id in the
                        // constructor.
                        _item = new Category();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        _item.setActiveIcon(_tmpIcon);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrlInactive);
                        _item.setUnactiveIcon(_tmpIconUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
