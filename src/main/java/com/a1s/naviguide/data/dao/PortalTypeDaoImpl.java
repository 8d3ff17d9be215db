/*
 * insert writes a batch of Subcategory rows through one replace-on-conflict adapter inside a
 * single transaction. deleteAll empties the table through a shared statement that it acquires and
 * releases around its own transaction. getAll acquires a pooled query with no arguments at once
 * but reads nothing until its Single is subscribed; each subscription then walks every row into a
 * new list. The column names used by bind and by getAll must stay the same, since reads go by
 * name.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.Subcategory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the `portal_type` table, one Subcategory per row.
 */
public final class PortalTypeDaoImpl implements PortalTypeDao {

    /**
     * Shared by the adapter, the delete statement and getAll; insert and deleteAll open their
     * transactions on it.
     */
    private final RoomDatabase database;

    /**
     * The only insertion path, used by insert.
     */
    private final EntityInsertionAdapter<Subcategory> insertAdapter;

    /**
     * Acquired and released only by deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public PortalTypeDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new
                EntityInsertionAdapter<Subcategory>(database) {
                    @Override
                    public String createQuery() {
                        // Replace on conflict, so reinserting a portal type with a stored id
                        // overwrites it.
                        return "INSERT OR REPLACE INTO `portal_type`(`id`,`name`,`iconUrlActive`,`iconUrlInactive`) VALUES (?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, Subcategory value) {
                        // Indexes follow the column list above; absent strings are stored as SQL
                        // NULL.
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
                        // No WHERE clause, so every portal type row goes.
                        final String query = "DELETE FROM portal_type";
                        return query;
                    }
                };
    }

    @Override
    public void insert(final Subcategory... portalTypes) {
        // All portal types share one transaction; any failure rolls back the whole batch.
        this.database.beginTransaction();
        try {
            // Each item is bound and executed in turn on one shared statement.
            insertAdapter.insert(portalTypes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement goes back even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is discarded.
            _stmt.executeUpdateDelete();
            // Marked only after the delete returns, so a thrown delete is rolled back by
            // endTransaction.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Single<List<Subcategory>> getAll() {
        // With SELECT *, table column order does not matter, since readAll finds each column by
        // name.
        final String _sql = "SELECT * FROM portal_type";
        // No placeholders, so zero binding slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<Subcategory>>() {
            @Override
            public List<Subcategory> call() throws Exception {
                // Runs on each subscription, so a later subscriber sees the table as it is at that
                // time.
                return readAll();
            }

            // Returns the pooled query once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            public List<Subcategory> readAll() throws Exception {
                // Runs the query on the subscribing thread; the cursor stays open until finally.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Looked up once by name before iterating; a missing column throws.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("iconUrlActive");
                    final int _cursorIndexOfIconUrlInactive = _cursor.getColumnIndexOrThrow("iconUrlInactive");
                    // Sized from the row count; an empty table gives an empty list rather than an
                    // error.
                    final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row, the
                    // first included.
                    while (_cursor.moveToNext()) {
                        final Subcategory _item;
                        _item = new Subcategory();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        // A NULL column comes back as a null string and is set as is; the same
                        // holds for both icons.
                        _item.setName(_tmpName);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        // iconUrlActive fills activeIcon and iconUrlInactive fills unactiveIcon,
                        // mirroring the bind order on write.
                        _item.setActiveIcon(_tmpIcon);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrlInactive);
                        _item.setUnactiveIcon(_tmpIconUrl);
                        _result.add(_item);
                    }
                    // No ORDER BY is given, so the list follows whatever order SQLite returns.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
