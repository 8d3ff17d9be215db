/*
 * Persists Schema rows in the `schema` table through Room and reads one back by id. insert binds
 * seven columns, turning the features value into JSON text with a JsonConverters instance, and
 * replaces any conflicting row inside a transaction. get binds a query and returns a Single that
 * reads the first matching row on each subscription. It decodes features with the same converter
 * and fails with EmptyResultSetException when nothing matches.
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
import com.a1s.naviguide.entity.Schema;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class SchemaDao implements RouteDao {

    /**
     * Shared by the insert adapter for writing and by get for reading features, so both directions
     * use one converter.
     */
    private final JsonConverters converter;

    private final RoomDatabase database;

    /**
     * OR REPLACE: storing a schema that conflicts with a stored one deletes the old row and writes
     * all seven columns anew.
     */
    private final EntityInsertionAdapter<Schema> insertAdapter;

    /**
     * Deletes the row whose id is bound to its single placeholder.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public SchemaDao(final RoomDatabase database) {
        this.converter = new JsonConverters();
        this.database = database;
        this.insertAdapter = new
                EntityInsertionAdapter<Schema>(database) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `schema`(`id`,`features`,`pictureUrl`,`height`,`width`,`lastEdit`,`backgroundColor`) VALUES (?,?,?,?,?,?,?)";
                    }

                    // Placeholders follow the column order of createQuery: id, features,
                    // pictureUrl, height, width, lastEdit, backgroundColor.
                    @Override
                    public void bind(SupportSQLiteStatement stmt, Schema value) {
                        stmt.bindLong(1, value.getId());
                        final String _tmp;
                        // A null JSON result is stored as SQL NULL; parseFeatures is the matching
                        // reader.
                        _tmp = converter.toJsonFeatures(value.getFeatures());
                        if (_tmp == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, _tmp);
                        }
                        if (value.getPictureUrl() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getPictureUrl());
                        }
                        // Height, width and the last-edit value are bound with bindLong and no
                        // null branch, unlike the text columns.
                        stmt.bindLong(4, value.getHeight());
                        stmt.bindLong(5, value.getWidth());
                        // getLastEditDate feeds the column named lastEdit; because the names
                        // differ, renaming the column means changing this line and the lookup in
                        // get.
                        stmt.bindLong(6, value.getLastEditDate());
                        if (value.getBackgroundColor() == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindString(7, value.getBackgroundColor());
                        }
                    }
                };
        this.deleteByIdStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        final String query = "DELETE FROM schema WHERE id=?";
                        return query;
                    }
                };
    }

    /**
     * One transaction per call; if the insert throws, endTransaction rolls it back.
     */
    @Override
    public void insert(final Schema item) {
        this.database.beginTransaction();
        try {
            insertAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binding happens when get is called. The Single is cold, so every subscription queries again
     * with the same id.
     */
    @Override
    public Single<Schema> get(long id) {
        final String _sql = "SELECT * FROM schema WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return Single.fromCallable(new Callable<Schema>() {
            @Override
            public Schema call() throws Exception {
                return readSchema();
            }

            // Returns the pooled query once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            public Schema readSchema() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pictureUrl");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfLastEditDate = _cursor.getColumnIndexOrThrow("lastEdit");
                    final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("backgroundColor");
                    final Schema _result;
                    // Only the first row is read; an empty cursor leaves _result null, and the
                    // check below raises the error.
                    if(_cursor.moveToFirst()) {
                        // Unlike StoreNetwork, Schema is built with a no-argument constructor and
                        // gets its id through a setter.
                        _result = new Schema();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpFeatures;
                        _tmpFeatures = _cursor.getString(_cursorIndexOfFeatures);
                        // Features are restored from their stored JSON text, which may be NULL, by
                        // the converter that wrote them.
                        _result.setFeatures(converter.parseFeatures(_tmpFeatures));
                        final String _tmpLink;
                        _tmpLink = _cursor.getString(_cursorIndexOfUrl);
                        _result.setPictureUrl(_tmpLink);
                        final int _tmpHeight;
                        // Height and width come back through getInt and are read as int values;
                        // lastEdit uses getLong.
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _result.setHeight(_tmpHeight);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _result.setWidth(_tmpWidth);
                        final long _tmpLastEditDate;
                        _tmpLastEditDate = _cursor.getLong(_cursorIndexOfLastEditDate);
                        _result.setLastEditDate(_tmpLastEditDate);
                        final String _tmpBackgroundColor;
                        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
                        _result.setBackgroundColor(_tmpBackgroundColor);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        // A Single cannot emit null, so a missing schema reaches the subscriber as
                        // an onError carrying this exception, with the SQL text in its message.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
