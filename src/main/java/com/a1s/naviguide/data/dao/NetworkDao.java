/*
 * Stores and loads StoreNetwork rows in the `network` table through Room. The constructor defines
 * two insert adapters that bind the same nine columns in the same order and differ only in
 * conflict handling (replace versus ignore), plus shared UPDATE and DELETE statements. Each write
 * method wraps its work in a transaction that commits only when no exception is thrown. get binds
 * its query up front and returns a Single whose callable reads one row on each subscription,
 * decoding contactInfo with the same JsonConverters instance the adapters use to encode it.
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
import com.a1s.naviguide.entity.StoreNetwork;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room access to the `network` table holding StoreNetwork rows; contact info is stored as JSON text
 * through JsonConverters.
 */
public final class NetworkDao implements FavoriteDao {

    /**
     * One converter serves both directions: toJsonContactInfo in both insert adapters and
     * parseContactInfo in get.
     */
    private final JsonConverters converter;

    private final RoomDatabase database;

    /**
     * Used by insert: when the new row conflicts with a stored one, the stored row is deleted and
     * the new one written whole, so every column takes the new value, including those bound as
     * NULL.
     */
    private final EntityInsertionAdapter<StoreNetwork> insertOrReplaceAdapter;

    /**
     * Used by insertAll and update: when the new row conflicts with a stored one, that row is
     * skipped without error and the stored row stays as it was.
     */
    private final EntityInsertionAdapter<StoreNetwork> insertOrIgnoreAdapter;

    /**
     * Rewrites only name, logoUrl and mapIconUrl for one id; description, image, counts and
     * contact info keep their stored values.
     */
    private final SharedSQLiteStatement updateStatement;

    /**
     * Deletes the row whose id is bound to its single placeholder.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Clears every row of the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only defines SQL and bindings; Room compiles each statement from createQuery when it is
     * first acquired, so nothing touches the database here.
     */
    public NetworkDao(final RoomDatabase database) {
        this.converter = new JsonConverters();
        this.database = database;
        this.insertOrReplaceAdapter = new
                EntityInsertionAdapter<StoreNetwork>(database) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `network`(`id`,`name`,`description`,`logoUrl`,`imageUrl`,`mapIconUrl`,`storesCount`,`contactInfo`,`offerCount`) VALUES (?,?,?,?,?,?,?,?,?)";
                    }

                    // Placeholders are numbered from 1 in the column order of createQuery, so
                    // changing the column list means renumbering every bind call below. Nullable
                    // columns get an explicit bindNull, because bindString rejects null and
                    // unboxing a null Integer for bindLong would throw.
                    @Override
                    public void bind(SupportSQLiteStatement stmt, StoreNetwork value) {
                        stmt.bindLong(1, value.getId());
                        if(value.getName() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getName());
                        }
                        if(value.getDescription() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getDescription());
                        }
                        if(value.getLogo() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getLogo());
                        }
                        if(value.getImage() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.getImage());
                        }
                        if(value.getMapIcon() == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.getMapIcon());
                        }
                        if(value.getStoresCount() == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindLong(7, value.getStoresCount());
                        }
                        final String _tmp;
                        // A null JSON result is stored as SQL NULL; parseContactInfo is the matching
                        // reader.
                        _tmp = converter.toJsonContactInfo(value.getContactInfo());
                        if (_tmp == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindString(8, _tmp);
                        }
                        if(value.getOfferCount() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindLong(9, value.getOfferCount());
                        }
                    }
                };
        this.insertOrIgnoreAdapter = new
                EntityInsertionAdapter<StoreNetwork>(database) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR IGNORE INTO `network`(`id`,`name`,`description`,`logoUrl`,`imageUrl`,`mapIconUrl`,`storesCount`,`contactInfo`,`offerCount`) VALUES (?,?,?,?,?,?,?,?,?)";
                    }

                    // Binding matches the replace adapter above index for index; both write the
                    // same nine columns, so a change to one must be made in the other.
                    @Override
                    public void bind(SupportSQLiteStatement stmt, StoreNetwork value) {
                        stmt.bindLong(1, value.getId());
                        if(value.getName() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getName());
                        }
                        if(value.getDescription() == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.getDescription());
                        }
                        if(value.getLogo() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getLogo());
                        }
                        if(value.getImage() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.getImage());
                        }
                        if(value.getMapIcon() == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.getMapIcon());
                        }
                        if(value.getStoresCount() == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindLong(7, value.getStoresCount());
                        }
                        final String _tmp;
                        _tmp = converter.toJsonContactInfo(value.getContactInfo());
                        if (_tmp == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindString(8, _tmp);
                        }
                        if(value.getOfferCount() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindLong(9, value.getOfferCount());
                        }
                    }
                };
        this.updateStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        final String query = "UPDATE network SET name=?, logoUrl=?, mapIconUrl=? WHERE id=?";
                        return query;
                    }
                };
        this.deleteByIdStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        final String query = "DELETE FROM network WHERE id=?";
                        return query;
                    }
                };
        this.deleteAllStatement = new
                SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        final String query = "DELETE FROM network";
                        return query;
                    }
                };
    }

    /**
     * Runs the single insert in a transaction; if the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the insert back.
     */
    @Override
    public void insert(final StoreNetwork item) {
        this.database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All items go in one transaction, so on an exception none of them is kept. Example: if the
     * first item conflicts with a stored row and the second does not, only the second is added and
     * the stored row keeps its old values. With no items the transaction commits nothing.
     */
    @Override
    public void insertAll(final StoreNetwork... items) {
        this.database.beginTransaction();
        try {
            insertOrIgnoreAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final StoreNetwork... items) {
        // A network not yet stored is added whole first (OR IGNORE), so the category links that
        // point at it can be written; then name, logo and map icon are refreshed.
        final SupportSQLiteStatement _stmt = updateStatement.acquire();
        this.database.beginTransaction();
        try {
            // For items that were new, the UPDATE below rewrites the three values just inserted;
            // for items already stored, it refreshes them while leaving every other column
            // untouched.
            insertOrIgnoreAdapter.insert(items);
            for (StoreNetwork item : items) {
                // Array positions 0 to 2 map to placeholders 1 to 3. Example: name "A", logo null,
                // icon "i.png" binds 1="A", 2=NULL, 3="i.png", then the id at 4.
                final String[] _args = {item.getName(), item.getLogo(), item.getMapIcon()};
                for (int i = 0; i < _args.length; i++) {
                    // Every placeholder is rebound on each pass, null ones with bindNull, so no
                    // value from the previous item can carry over into this one.
                    if (_args[i] == null) {
                        _stmt.bindNull(i + 1);
                    } else {
                        _stmt.bindString(i + 1, _args[i]);
                    }
                }
                _stmt.bindLong(4, item.getId());
                // Executes the UPDATE for this item alone; the count of changed rows it returns is
                // discarded.
                _stmt.executeUpdateDelete();
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            updateStatement.release(_stmt);
        }
    }

    /**
     * The query is acquired and bound when get is called, not on subscription. The Single is cold,
     * so each subscription runs the callable again and rereads the table for the same id.
     */
    @Override
    public Single<StoreNetwork> get(long id) {
        final String _sql = "SELECT * FROM network WHERE id=?";
        // Takes a pooled query sized for one argument, matching the single ? in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return Single.fromCallable(new Callable<StoreNetwork>() {
            @Override
            public StoreNetwork call() throws Exception {
                return readNetwork();
            }

            // Returns the pooled query once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            public StoreNetwork readNetwork() throws Exception {
                // Runs synchronously on the subscribing thread; the cursor is closed in finally
                // whether reading succeeds or throws.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Columns are looked up by name because the query is SELECT *; a missing
                    // column throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("logoUrl");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("imageUrl");
                    final int _cursorIndexOfMapIcon = _cursor.getColumnIndexOrThrow("mapIconUrl");
                    final int _cursorIndexOfStoreCount = _cursor.getColumnIndexOrThrow("storesCount");
                    final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactInfo");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("offerCount");
                    final StoreNetwork _result;
                    // Only the first row is read; with no row, _result stays null and the check
                    // below turns that into an error.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // StoreNetwork takes its id through the constructor, so the id is read before
                        // the object is built.
                        _result = new StoreNetwork(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _result.setDescription(_tmpDescription);
                        final String _tmpLogo;
                        _tmpLogo = _cursor.getString(_cursorIndexOfLink);
                        _result.setLogo(_tmpLogo);
                        final String _tmpImage;
                        _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        _result.setImage(_tmpImage);
                        final String _tmpMapIcon;
                        _tmpMapIcon = _cursor.getString(_cursorIndexOfMapIcon);
                        _result.setMapIcon(_tmpMapIcon);
                        final Integer _tmpStoresCount;
                        // isNull is checked first because getInt returns a primitive and would
                        // read a stored NULL as 0; keeping null lets callers tell an unknown count
                        // from zero.
                        if (_cursor.isNull(_cursorIndexOfStoreCount)) {
                            _tmpStoresCount = null;
                        } else {
                            _tmpStoresCount = _cursor.getInt(_cursorIndexOfStoreCount);
                        }
                        _result.setStoresCount(_tmpStoresCount);
                        final String _tmpContactInfo;
                        _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
                        // Contact info is decoded from its stored text by the same converter
                        // instance that encoded it on insert.
                        _result.setContactInfo(converter.parseContactInfo(_tmpContactInfo));
                        final Integer _tmpOfferCount;
                        if (_cursor.isNull(_cursorIndexOfOfferCount)) {
                            _tmpOfferCount = null;
                        } else {
                            _tmpOfferCount = _cursor.getInt(_cursorIndexOfOfferCount);
                        }
                        _result.setOfferCount(_tmpOfferCount);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        // A Single cannot emit null, so an absent row reaches the subscriber as an
                        // onError carrying this exception, with the SQL text in its message.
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
