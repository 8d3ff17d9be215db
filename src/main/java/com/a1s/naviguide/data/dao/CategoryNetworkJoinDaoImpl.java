/*
 * Maintains the category_network_join link table between category ids and network ids, and reads
 * the networks linked to one category. insert adds LongPair links with INSERT OR IGNORE inside a
 * transaction. deleteByCategory removes every link of one category through a shared prepared
 * statement. networksForCategory joins network with the link table and maps each row to a
 * StoreNetwork inside a Single that runs its query on subscription.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.entity.LongPair;
import com.a1s.naviguide.entity.StoreNetwork;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryNetworkJoinDaoImpl implements CategoryNetworkDao {
    private final RoomDatabase __db;

    /**
     * Writes LongPair links in which the first value is the category id and the second the network
     * id, as the bind order below sets out.
     */
    private final EntityInsertionAdapter<LongPair> __insertionAdapterOfLongPair;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByNetwork;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByCategory;

    public CategoryNetworkJoinDaoImpl(RoomDatabase _db) {
        this.__db = _db;
        this.__insertionAdapterOfLongPair = new EntityInsertionAdapter<LongPair>(_db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a pair that breaks a constraint, such as a duplicate, without
                // failing the rest of the batch.
                return "INSERT OR IGNORE INTO `category_network_join`(`categoryId`,`networkId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LongPair value) {
                // getFirst fills categoryId and getSecond fills networkId; a pair built in the
                // other order would link the wrong ids.
                stmt.bindLong(1, value.getFirst());
                stmt.bindLong(2, value.getSecond());
            }
        };
        this.__preparedStmtOfDeleteByNetwork = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category_network_join WHERE networkId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByCategory = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM category_network_join WHERE categoryId=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(LongPair... entities) {
        this.__db.beginTransaction();
        try {
            // Every pair in the call shares this one transaction, so a failure rolls back all
            // links written so far in the same call.
            __insertionAdapterOfLongPair.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteByCategory(long categoryId) {
        // The statement is taken before the try and handed back to release() in finally, so this
        // happens on success and on failure alike.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategory.acquire();
        this.__db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, categoryId);
            // Removes every link row for the category and leaves the network rows themselves
            // untouched. A category with no links deletes zero rows, and that is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            __preparedStmtOfDeleteByCategory.release(_stmt);
        }
    }

    @Override
    public Single<List<StoreNetwork>> networksForCategory(long categoryId) {
        // The inner join returns only networks that have a link row for this category. Only id,
        // name, logoUrl and offerCount are selected, so any other StoreNetwork field stays as its
        // constructor leaves it.
        final String _sql = "SELECT id, name, logoUrl, offerCount FROM network INNER JOIN category_network_join ON network.id=category_network_join.networkId WHERE category_network_join.categoryId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The category id is bound now, at call time, so every subscription to the returned Single
        // queries that same id.
        _statement.bindLong(_argIndex, categoryId);
        return Single.fromCallable(new Callable<List<StoreNetwork>>() {
            @Override
            public List<StoreNetwork> call() throws Exception {
                final Cursor _cursor = CategoryNetworkJoinDaoImpl.this.__db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logoUrl");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("offerCount");
                    final List<StoreNetwork> _result = new ArrayList<StoreNetwork>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StoreNetwork _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Each StoreNetwork is built from its id first; the remaining fields are
                        // set on it afterwards.
                        _item = new StoreNetwork(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpLogo;
                        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        _item.setLogo(_tmpLogo);
                        final Integer _tmpOfferCount;
                        // offerCount is checked for NULL so that it stays an absent Integer rather
                        // than a number. For example, a network row with NULL offerCount leads to
                        // setOfferCount(null), not 0.
                        if (_cursor.isNull(_cursorIndexOfOfferCount)) {
                            _tmpOfferCount = null;
                        } else {
                            _tmpOfferCount = _cursor.getInt(_cursorIndexOfOfferCount);
                        }
                        _item.setOfferCount(_tmpOfferCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is released even when reading a column throws.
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
