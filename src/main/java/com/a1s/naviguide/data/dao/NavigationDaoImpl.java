/*
 * The constructor builds two insertion adapters that differ only in their conflict clause, plus
 * two shared delete statements, all tied to the one database and the one converter. insert and
 * insertAll each wrap their adapter in a begin, mark-successful, end sequence, so nothing is
 * committed unless every bind and execute finishes. get binds the id into a pooled query straight
 * away but reads nothing until its Single is subscribed. It then maps the first row field by
 * field, parsing the graph and floors text back through the converter.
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
import com.a1s.naviguide.entity.IndoorMap;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room access to the `navigation` table, one IndoorMap per row. The route and floors are kept as
 * JSON text through JsonConverters, so the to/parse pairs used on write and read must stay
 * matched.
 */
public final class NavigationDaoImpl implements NavigationDao {

    /**
     * Shared by both bind methods and by get; it is the only place route and floors cross between
     * objects and text.
     */
    private final JsonConverters converter;

    /**
     * Every adapter, statement and query here runs on this database, and insert and insertAll open
     * their transactions on it.
     */
    private final RoomDatabase database;

    /**
     * Used only by insert.
     */
    private final EntityInsertionAdapter<IndoorMap> insertOrReplaceAdapter;

    /**
     * Used only by insertAll.
     */
    private final EntityInsertionAdapter<IndoorMap> insertOrIgnoreAdapter;

    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds objects; no SQL runs here, and each query string is compiled by Room when its
     * statement is first needed.
     */
    public NavigationDaoImpl(final RoomDatabase database) {
        this.converter = new JsonConverters();
        this.database = database;
        // Replacing variant, used by insert: a row that clashes on a unique key is overwritten, so
        // the given item's values end up stored.
        this.insertOrReplaceAdapter = new
                EntityInsertionAdapter<IndoorMap>(database) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `navigation`(`id`,`enabled`,`graph`,`floors`,`lastEdit`,`lastEditPoi`,`lastEditPortals`) VALUES (?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, IndoorMap value) {
                        // Placeholders are 1-based and follow the column list in the query above;
                        // adding or reordering a column means shifting every index here.
                        stmt.bindLong(1, value.getId());
                        final int _tmp;
                        // SQLite has no boolean type, so enabled is stored as 1 or 0.
                        _tmp = value.getEnabled() ? 1 : 0;
                        stmt.bindLong(2, _tmp);
                        final String _tmp_1;
                        // The route goes into the `graph` column; a null JSON result is stored as
                        // SQL NULL rather than as text.
                        _tmp_1 = converter.toJsonRoute(value.getRoute());
                        if (_tmp_1 == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp_1);
                        }
                        final String _tmp_2;
                        // Floors take the same path as the route: null JSON becomes SQL NULL in
                        // the floors column.
                        _tmp_2 = converter.toJsonFloors(value.getFloors());
                        if (_tmp_2 == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmp_2);
                        }
                        // The three edit values go in as plain longs with no conversion, and get
                        // reads them back the same way.
                        stmt.bindLong(5, value.getLastEdit());
                        stmt.bindLong(6, value.getLastEditPoi());
                        stmt.bindLong(7, value.getLastEditPortals());
                    }
                };
        // Ignoring variant, used by insertAll: a clashing row is kept as it is, so insertAll never
        // refreshes maps already stored.
        this.insertOrIgnoreAdapter = new
                EntityInsertionAdapter<IndoorMap>(database) {
                    @Override
                    public String createQuery() {
                        // Same column list as the replacing adapter; only the conflict clause
                        // differs.
                        return "INSERT OR IGNORE INTO `navigation`(`id`,`enabled`,`graph`,`floors`,`lastEdit`,`lastEditPoi`,`lastEditPortals`) VALUES (?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, IndoorMap value) {
                        // This bind repeats the replacing adapter's bind index for index, so a
                        // change to one must be copied to the other.
                        stmt.bindLong(1, value.getId());
                        final int _tmp;
                        _tmp = value.getEnabled() ? 1 : 0;
                        stmt.bindLong(2, _tmp);
                        final String _tmp_1;
                        _tmp_1 = converter.toJsonRoute(value.getRoute());
                        if (_tmp_1 == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp_1);
                        }
                        final String _tmp_2;
                        _tmp_2 = converter.toJsonFloors(value.getFloors());
                        if (_tmp_2 == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmp_2);
                        }
                        stmt.bindLong(5, value.getLastEdit());
                        stmt.bindLong(6, value.getLastEditPoi());
                        stmt.bindLong(7, value.getLastEditPortals());
                    }
                };
        this.deleteByIdStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // One placeholder, for the id.
                        final String query = "DELETE FROM navigation WHERE id=?";
                        return query;
                    }
                };
        this.deleteAllStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // No WHERE clause, so every row of the table is removed.
                        final String query = "DELETE FROM navigation";
                        return query;
                    }
                };
    }

    @Override
    public void insert(final IndoorMap item) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        this.database.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds item and executes it once.
            insertOrReplaceAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Varargs, so a call with no items still opens and commits an empty transaction.
     */
    @Override
    public void insertAll(final  IndoorMap... items) {
        // All items go in under one transaction, so a failure on any one of them rolls back the
        // whole batch.
        this.database.beginTransaction();
        try {
            // Each item is bound and executed in turn on one shared statement. Example: given maps
            // 1 and 2, where a stored row already clashes with map 1, map 1 is skipped without
            // error and only map 2 is added.
            insertOrIgnoreAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Single<IndoorMap> get(long id) {
        // With SELECT *, column order in the table does not matter, since readMap finds each
        // column by name.
        final String _sql = "SELECT * FROM navigation WHERE id=?";
        // One argument slot, for the id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound once here, so every subscription to the returned Single reruns the query with this
        // same id.
        _statement.bindLong(_argIndex, id);
        // Nothing is read until the Single is subscribed; the query then runs on the subscribing
        // thread.
        return Single.fromCallable(new Callable<IndoorMap>() {
            @Override
            public IndoorMap call() throws Exception {
                return readMap();
            }

            // Returns the pooled query once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            // Either returns a fully filled IndoorMap or throws; it never returns null.
            public IndoorMap readMap() throws Exception {
                // Runs the bound query; the cursor stays open until the finally block below.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Indexes are resolved by name once; a missing column throws instead of
                    // reading the wrong field.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
                    // Route text is read from graph, so renaming that column means changing this
                    // lookup and both insert queries.
                    final int _cursorIndexOfRoute = _cursor.getColumnIndexOrThrow("graph");
                    final int _cursorIndexOfFloors = _cursor.getColumnIndexOrThrow("floors");
                    final int _cursorIndexOfLastEdit = _cursor.getColumnIndexOrThrow("lastEdit");
                    final int _cursorIndexOfLastEditPoi = _cursor.getColumnIndexOrThrow("lastEditPoi");
                    final int _cursorIndexOfLastEditPortals = _cursor.getColumnIndexOrThrow("lastEditPortals");
                    final IndoorMap _result;
                    // Only the first row is used.
                    if(_cursor.moveToFirst()) {
                        _result = new IndoorMap();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        // Any nonzero value reads as enabled, not only 1.
                        _tmpEnabled = _tmp != 0;
                        _result.setEnabled(_tmpEnabled);
                        final String _tmpRoute;
                        // getString gives null for a SQL NULL in graph, and that null is passed to
                        // parseRoute unchanged.
                        _tmpRoute = _cursor.getString(_cursorIndexOfRoute);
                        _result.setRoute(converter.parseRoute(_tmpRoute));
                        final String _tmpFloors;
                        // Same for floors: a NULL column reaches parseFloors as null.
                        _tmpFloors = _cursor.getString(_cursorIndexOfFloors);
                        _result.setFloors(converter.parseFloors(_tmpFloors));
                        final long _tmpLastEdit;
                        _tmpLastEdit = _cursor.getLong(_cursorIndexOfLastEdit);
                        _result.setLastEdit(_tmpLastEdit);
                        final long _tmpLastEditPoi;
                        _tmpLastEditPoi = _cursor.getLong(_cursorIndexOfLastEditPoi);
                        _result.setLastEditPoi(_tmpLastEditPoi);
                        final long _tmpLastEditPortals;
                        _tmpLastEditPortals = _cursor.getLong(_cursorIndexOfLastEditPortals);
                        _result.setLastEditPortals(_tmpLastEditPortals);
                    } else {
                        // An empty cursor, meaning no row with this id, takes this branch.
                        _result = null;
                    }
                    // A Single cannot emit null, so a missing id reaches the subscriber as an
                    // EmptyResultSetException through onError.
                    if(_result == null) {
                        // The message carries the SQL text, not the id that was asked for.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    // Reached only when moveToFirst found a row.
                    return _result;
                } finally {
                    // Closed even when mapping or the empty check throws.
                    _cursor.close();
                }
            }
        });
    }
}
