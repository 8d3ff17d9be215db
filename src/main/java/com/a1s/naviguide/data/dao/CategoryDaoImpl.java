package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import com.a1s.naviguide.entity.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDaoImpl implements CategoryDao {
    private final androidx.room.f __db;

    private final androidx.room.c_2<Network> __insertionAdapterOfCategory;
    private final androidx.room.c_2<Network> __insertionAdapterOfCategory_1;
    private final androidx.room.b_2<Network> __updateAdapterOfCategory;
    private final androidx.room.j __preparedStmtOfDeleteById;

    private final androidx.room.j __preparedStmtOfDeleteAll;

    public CategoryDaoImpl(androidx.room.f _db) {
        this.__db = _db;
        this.__insertionAdapterOfCategory = new androidx.room.c_2<Network>(_db) {
            @Override
            public String a() {
                // OR REPLACE swaps the whole existing row for the new one on a key conflict.
                // `order` is backtick-quoted because ORDER is an SQL keyword; the column list
                // order must match bind positions 1 to 7.
                return "INSERT OR REPLACE INTO `category`(`id`,`name`,`logoUrl`,`image`,`offerCount`,`networkCount`,`order`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(androidx.i.a.f stmt, Network value) {
                // id, the two counts and order are primitives, so they are always bound directly.
                // Only name, logoUrl and image can be null, and a null one takes the
                // single-argument call instead.
                stmt.a(1, value.getId());
                if (value.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getImage());
                }
                stmt.a(5, value.getOfferCount());
                stmt.a(6, value.getNetworkCount());
                stmt.a(7, value.getOrder());
            }
        };
        this.__insertionAdapterOfCategory_1 = new androidx.room.c_2<Network>(_db) {
            @Override
            public String a() {
                // Same columns and binding as the adapter above; only the conflict clause differs.
                // OR IGNORE skips a row that would violate a constraint and keeps the stored one.
                return "INSERT OR IGNORE INTO `category`(`id`,`name`,`logoUrl`,`image`,`offerCount`,`networkCount`,`order`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(androidx.i.a.f stmt, Network value) {
                stmt.a(1, value.getId());
                if (value.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getImage());
                }
                stmt.a(5, value.getOfferCount());
                stmt.a(6, value.getNetworkCount());
                stmt.a(7, value.getOrder());
            }
        };
        this.__updateAdapterOfCategory = new androidx.room.b_2<Network>(_db) {
            @Override
            public String a() {
                // The id is both SET (position 1) and matched in WHERE (position 8) from the same
                // getId(). The row key therefore never changes: an entity with id 5 rewrites row 5
                // only, and if no row 5 exists nothing is updated. OR ABORT stops the statement on
                // a constraint violation.
                return "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`logoUrl` = ?,`image` = ?,`offerCount` = ?,`networkCount` = ?,`order` = ? WHERE `id` = ?";
            }

            @Override
            public void a(androidx.i.a.f stmt, Network value) {
                stmt.a(1, value.getId());
                if (value.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getName());
                }
                if (value.getLogo() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getLogo());
                }
                if (value.getImage() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getImage());
                }
                stmt.a(5, value.getOfferCount());
                stmt.a(6, value.getNetworkCount());
                stmt.a(7, value.getOrder());
                stmt.a(8, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new androidx.room.j(_db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM category WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.j(_db) {
            @Override
            public String a() {
                // No WHERE clause: every category row is removed.
                final String _query = "DELETE FROM category";
                return _query;
            }
        };
    }

    @Override
    public void insertIgnore(Network... entities) {
        // The call in finally runs whether or not the adapter throws. d_() is reached only if
        // every entity went through without an exception.
        this.__db.f();
        try {
            __insertionAdapterOfCategory_1.a(entities);
            this.__db.d_();
        } finally {
            this.__db.c_();
        }

    }

    @Override
    public void update(Network... entities) {
        // Same structure as insertIgnore: d_() only after success, c_() always.
        this.__db.f();
        try {
            __updateAdapterOfCategory.a(entities);
            this.__db.d_();
        } finally {
            this.__db.c_();
        }

    }

    @Override
    public io.reactivex.w<List<Network>> getAll() {
        final String _sql = "SELECT * FROM category";
        // The query has no placeholders, hence 0 arguments.
        final androidx.room.i _statement = androidx.room.i.a(_sql, 0);
        return io.reactivex.w.b(new Callable<List<Network>>() {
            @Override
            public List<Network> call() throws Exception {
                final Cursor _cursor = CategoryDaoImpl.this.__db.a(_statement);
                try {
                    // Columns are looked up by name once, before the loop. A missing column throws
                    // instead of reading the wrong index.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logoUrl");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("offerCount");
                    final int _cursorIndexOfNetworkCount = _cursor.getColumnIndexOrThrow("networkCount");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // never null.
                    final List<Network> _result = new ArrayList<Network>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Network _item;
                        _item = new Network();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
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
                    // Closed in finally so the cursor is released even if reading a row throws.
                    _cursor.close();
                }
            }

            // Releases the query once the callable is collected
            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }
}
