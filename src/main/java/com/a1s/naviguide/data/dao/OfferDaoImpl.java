/*
 * Stores special offers in the Room-managed `offer` table and reads them back. Each offer, with
 * its optional type, mall and store network, is flattened into one row of 32 columns on write and
 * rebuilt into the same object graph on read. Writes go through one shared INSERT OR REPLACE
 * statement that is bound column by column, and each write runs in a transaction that is committed
 * only if the statement returns normally. Reads return RxJava Singles that build the query at call
 * time and run it only on subscription. Contact info, schedule and additional info are held as
 * JSON text, converted by one shared JsonConverters instance in both directions.
 */
package com.a1s.naviguide.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.a1s.naviguide.data.internal.JsonConverters;
import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.entity.StoreNetwork;
import com.a1s.naviguide.entity.SpecialOffer;
import com.a1s.naviguide.entity.misc.GeoPoint;
import com.a1s.naviguide.entity.misc.OfferType;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `offer` table. An SpecialOffer is stored as one flat row: its own columns,
 * then the columns of its embedded OfferType, Mall and StoreNetwork, each under a name prefix (`type`,
 * `mall`, `network`).
 */
public final class OfferDaoImpl implements OfferDao {
    /**
     * The database that every statement and query here runs against. Its beginTransaction,
     * setTransactionSuccessful and endTransaction calls bracket each write method.
     */
    private final RoomDatabase __db;
    /**
     * Holds the compiled INSERT OR REPLACE statement and its bind callback. Both insert overloads
     * go through it, so the column-to-placeholder mapping lives in one place.
     */
    private final EntityInsertionAdapter<SpecialOffer> __insertionAdapterOfOffer;
    /**
     * One converter instance is shared by bind and by both read paths. A column's JSON text is
     * therefore parsed on read by the same object whose matching toJson method wrote it.
     */
    private final JsonConverters __jsonConverters = new JsonConverters();
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Compiled once and reused by deleteAll through acquire and release. For that reason release
     * has to run even when the delete throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds the insertion adapter and the shared delete statements up front. Each statement's SQL
     * is compiled from createQuery only when the statement is first acquired, not here.
     */
    public OfferDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Used by both insert methods. The bind callback must fill all 32 placeholders for every
        // row, because the compiled statement is reused between rows and a skipped slot could keep
        // a value from the previous offer.
        this.__insertionAdapterOfOffer = new EntityInsertionAdapter<SpecialOffer>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row on a uniqueness
                // constraint replace that row instead of failing, so re-inserting an offer
                // overwrites it. The column order fixes the placeholder numbers used in bind: 1 to
                // 6 for the offer, 7 to 10 for the type, 11 to 23 for the mall and 24 to 32 for
                // the network.
                return "INSERT OR REPLACE INTO `offer`(`id`,`name`,`description`,`imageUrl`,`dateStart`,`dateOver`,`typeid`,`typename`,`typedescription`,`typecolor`,`mallid`,`mallname`,`malldescription`,`malllogoUrl`,`mallimageUrl`,`mallsubway`,`mallsubwayColor`,`malladdress`,`mallcontactInfo`,`mallschedule`,`malladditionalInfo`,`mallgeolatitude`,`mallgeolongitude`,`networkid`,`networkname`,`networkdescription`,`networklogoUrl`,`networkimageUrl`,`networkmapIconUrl`,`networkstoresCount`,`networkcontactInfo`,`networkofferCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SpecialOffer value) {
                // Placeholder indexes start at 1, as SQLite requires. The id is a primitive long,
                // so it is bound directly with no null check.
                stmt.bindLong(1, value.getId());
                // getInfo fills the `name` column, so the getter and the column have different
                // names. Both read paths map `name` back through setInfo.
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                // getImageShort is stored in the `imageUrl` column, and the read paths restore it
                // through setImageShort.
                if (value.getImageShort() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageShort());
                }
                // The dates are boxed Longs. A null date is stored as SQL NULL rather than 0,
                // which lets the read paths restore null by checking isNull before calling
                // getLong.
                if (value.getDateStart() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getDateStart());
                }
                if (value.getDateOver() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getDateOver());
                }
                // When an offer has a type, typeid is always bound because getId is primitive, so
                // that column is never NULL. The read paths rely on this: any non-null type column
                // makes them rebuild the type, so a stored type is never read back as null.
                final OfferType _tmpType = value.getType();
                if (_tmpType != null) {
                    stmt.bindLong(7, _tmpType.getId());
                    if (_tmpType.getName() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpType.getName());
                    }
                    if (_tmpType.getDescription() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpType.getDescription());
                    }
                    if (_tmpType.getColor() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpType.getColor());
                    }
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                // Mall fields use slots 11 to 23. A missing mall writes NULL to all thirteen, and
                // that is the only pattern the read paths turn back into a null mall. A present
                // mall always has mallid bound.
                final Mall _tmpMall = value.getMall();
                if (_tmpMall != null) {
                    stmt.bindLong(11, _tmpMall.getId());
                    if (_tmpMall.getName() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpMall.getName());
                    }
                    if (_tmpMall.getDescription() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpMall.getDescription());
                    }
                    if (_tmpMall.getLogoUrl() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpMall.getLogoUrl());
                    }
                    if (_tmpMall.getImageUrl() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpMall.getImageUrl());
                    }
                    if (_tmpMall.getSubway() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpMall.getSubway());
                    }
                    if (_tmpMall.getSubwayColor() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpMall.getSubwayColor());
                    }
                    if (_tmpMall.getAddress() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpMall.getAddress());
                    }
                    // Contact info, schedule and additional info are stored as JSON text produced
                    // by the converter. If the converter returns null for a value, the column is
                    // set to NULL instead of a string.
                    final String _tmp = __jsonConverters.toJsonContactInfo(_tmpMall.getContactInfo());
                    if (_tmp == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmp);
                    }
                    final String _tmp_1 = __jsonConverters.toJsonSchedule(_tmpMall.getSchedule());
                    if (_tmp_1 == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmp_1);
                    }
                    // The mall's getInfo is stored in `malladditionalInfo`. On read, the result of
                    // parseAdditionalInfo goes back in through setInfo.
                    final String _tmp_2 = __jsonConverters.toJsonAdditionalInfo(_tmpMall.getInfo());
                    if (_tmp_2 == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmp_2);
                    }
                    // Latitude and longitude are written as a pair. A missing GeoPoint nulls both
                    // columns, and on read the point is rebuilt only if at least one of the two is
                    // non-null.
                    final GeoPoint _tmpGeolocation = _tmpMall.getGeolocation();
                    if (_tmpGeolocation != null) {
                        stmt.bindDouble(22, _tmpGeolocation.getLatitude());
                        stmt.bindDouble(23, _tmpGeolocation.getLongitude());
                    } else {
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                }
                // Network fields use slots 24 to 32. As with the mall, a present network always
                // binds its primitive id, and a missing one nulls all nine columns.
                final StoreNetwork _tmpNetwork = value.getNetwork();
                if (_tmpNetwork != null) {
                    stmt.bindLong(24, _tmpNetwork.getId());
                    if (_tmpNetwork.getName() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpNetwork.getName());
                    }
                    if (_tmpNetwork.getDescription() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpNetwork.getDescription());
                    }
                    // getLogo, getImage and getMapIcon feed networklogoUrl, networkimageUrl and
                    // networkmapIconUrl. The read paths set them back through setLogo, setImage
                    // and setMapIcon.
                    if (_tmpNetwork.getLogo() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpNetwork.getLogo());
                    }
                    if (_tmpNetwork.getImage() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpNetwork.getImage());
                    }
                    if (_tmpNetwork.getMapIcon() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmpNetwork.getMapIcon());
                    }
                    // The store and offer counts are boxed Integers. Binding NULL for a missing
                    // count keeps "unknown" apart from a real 0 when the row is read back.
                    if (_tmpNetwork.getStoresCount() == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmpNetwork.getStoresCount());
                    }
                    final String _tmp_3 = __jsonConverters.toJsonContactInfo(_tmpNetwork.getContactInfo());
                    if (_tmp_3 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmp_3);
                    }
                    if (_tmpNetwork.getOfferCount() == null) {
                        stmt.bindNull(32);
                    } else {
                        stmt.bindLong(32, _tmpNetwork.getOfferCount());
                    }
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM offer WHERE id=?";
                return _query;
            }
        };
        // With no WHERE clause, this statement removes every row in the table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM offer";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SpecialOffer offer) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfOffer.insert(offer);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final SpecialOffer... offerArray) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfOffer.insert(offerArray);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction starts. It is released in
        // finally, after endTransaction, so it goes back for reuse whether the delete succeeds or
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Single<SpecialOffer> get(final long offerId) {
        final String _sql = "SELECT * FROM offer WHERE id=?";
        // Takes a query object with room for one argument from Room's pool. It is released in
        // finalize rather than at the end of call, so it stays valid for every subscription to the
        // returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offerId);
        return Single.fromCallable(new Callable<SpecialOffer>() {
            public SpecialOffer call() throws Exception {
                // Each subscription opens its own cursor. The finally block closes it whether the
                // row is built, the result is empty or a column lookup throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query instead of assumed
                    // from SELECT *. If an expected column is missing, getColumnIndexOrThrow
                    // throws, and the Single fails with that error.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfImageShort = _cursor.getColumnIndexOrThrow("imageUrl");
                    final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("dateStart");
                    final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("dateOver");
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("typeid");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("typename");
                    final int _cursorIndexOfDescription_1 = _cursor.getColumnIndexOrThrow("typedescription");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("typecolor");
                    final int _cursorIndexOfId_2 = _cursor.getColumnIndexOrThrow("mallid");
                    final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("mallname");
                    final int _cursorIndexOfDescription_2 = _cursor.getColumnIndexOrThrow("malldescription");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("malllogoUrl");
                    final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("mallimageUrl");
                    final int _cursorIndexOfSubway = _cursor.getColumnIndexOrThrow("mallsubway");
                    final int _cursorIndexOfSubwayColor = _cursor.getColumnIndexOrThrow("mallsubwayColor");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("malladdress");
                    final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("mallcontactInfo");
                    final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("mallschedule");
                    final int _cursorIndexOfInfo_1 = _cursor.getColumnIndexOrThrow("malladditionalInfo");
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("mallgeolatitude");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("mallgeolongitude");
                    final int _cursorIndexOfId_3 = _cursor.getColumnIndexOrThrow("networkid");
                    final int _cursorIndexOfName_2 = _cursor.getColumnIndexOrThrow("networkname");
                    final int _cursorIndexOfDescription_3 = _cursor.getColumnIndexOrThrow("networkdescription");
                    final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("networklogoUrl");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("networkimageUrl");
                    final int _cursorIndexOfMapIcon = _cursor.getColumnIndexOrThrow("networkmapIconUrl");
                    final int _cursorIndexOfStoresCount = _cursor.getColumnIndexOrThrow("networkstoresCount");
                    final int _cursorIndexOfContactInfo_1 = _cursor.getColumnIndexOrThrow("networkcontactInfo");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("networkofferCount");
                    final SpecialOffer _result;
                    // Only the first row is read. An empty cursor leaves _result null, and the
                    // check further down turns that into an error.
                    if(_cursor.moveToFirst()) {
                        // An embedded object stays null only when all of its columns are null.
                        final OfferType _tmpType;
                        // A type is built as soon as any one of its four columns is non-null. For
                        // example, a row with typeid 3 and the other three type columns NULL still
                        // gives an OfferType with id 3 and a null name, description and color.
                        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfColor))) {
                            _tmpType = new OfferType();
                            _tmpType.setId(_cursor.getInt(_cursorIndexOfId_1));
                            _tmpType.setName(_cursor.getString(_cursorIndexOfName));
                            _tmpType.setDescription(_cursor.getString(_cursorIndexOfDescription_1));
                            _tmpType.setColor(_cursor.getString(_cursorIndexOfColor));
                        } else {
                            _tmpType = null;
                        }
                        final Mall _tmpMall;
                        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfDescription_2) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfSubway) && _cursor.isNull(_cursorIndexOfSubwayColor) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfContactInfo) && _cursor.isNull(_cursorIndexOfSchedule) && _cursor.isNull(_cursorIndexOfInfo_1) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
                            // The mall id is read first because Mall takes it in its constructor,
                            // not through a setter.
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId_2);
                            final GeoPoint _tmpGeolocation;
                            // A GeoPoint is built if either coordinate is non-null. With latitude
                            // set and longitude NULL, a point is still created, and getDouble is
                            // called on the NULL longitude column.
                            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
                                _tmpGeolocation = new GeoPoint();
                                _tmpGeolocation.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                                _tmpGeolocation.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                            } else {
                                _tmpGeolocation = null;
                            }
                            _tmpMall = new Mall(_tmpId);
                            _tmpMall.setName(_cursor.getString(_cursorIndexOfName_1));
                            _tmpMall.setDescription(_cursor.getString(_cursorIndexOfDescription_2));
                            _tmpMall.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                            _tmpMall.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                            _tmpMall.setSubway(_cursor.getString(_cursorIndexOfSubway));
                            _tmpMall.setSubwayColor(_cursor.getString(_cursorIndexOfSubwayColor));
                            _tmpMall.setAddress(_cursor.getString(_cursorIndexOfAddress));
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfContactInfo);
                            // The JSON text in the column is parsed back by the converter that
                            // produced it. A NULL column passes null to parseContactInfo, and so
                            // on for the schedule and additional info parsers.
                            _tmpMall.setContactInfo(__jsonConverters.parseContactInfo(_tmp));
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfSchedule);
                            _tmpMall.setSchedule(__jsonConverters.parseSchedule(_tmp_1));
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfInfo_1);
                            _tmpMall.setInfo(__jsonConverters.parseAdditionalInfo(_tmp_2));
                            _tmpMall.setGeolocation(_tmpGeolocation);
                        } else {
                            _tmpMall = null;
                        }
                        final StoreNetwork _tmpNetwork;
                        if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfDescription_3) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfMapIcon) && _cursor.isNull(_cursorIndexOfStoresCount) && _cursor.isNull(_cursorIndexOfContactInfo_1) && _cursor.isNull(_cursorIndexOfOfferCount))) {
                            // StoreNetwork also takes its id in its constructor, so the id is read
                            // before the object is created.
                            final long _tmpId_1 = _cursor.getLong(_cursorIndexOfId_3);
                            _tmpNetwork = new StoreNetwork(_tmpId_1);
                            _tmpNetwork.setName(_cursor.getString(_cursorIndexOfName_2));
                            _tmpNetwork.setDescription(_cursor.getString(_cursorIndexOfDescription_3));
                            _tmpNetwork.setLogo(_cursor.getString(_cursorIndexOfLogo));
                            _tmpNetwork.setImage(_cursor.getString(_cursorIndexOfImage));
                            _tmpNetwork.setMapIcon(_cursor.getString(_cursorIndexOfMapIcon));
                            // The counts are checked with isNull before getInt, so a NULL column
                            // becomes a null Integer instead of a number. This matches the
                            // nullable binds in the insert adapter.
                            final Integer _tmpStoresCount;
                            if (_cursor.isNull(_cursorIndexOfStoresCount)) {
                                _tmpStoresCount = null;
                            } else {
                                _tmpStoresCount = _cursor.getInt(_cursorIndexOfStoresCount);
                            }
                            _tmpNetwork.setStoresCount(_tmpStoresCount);
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfContactInfo_1);
                            _tmpNetwork.setContactInfo(__jsonConverters.parseContactInfo(_tmp_3));
                            final Integer _tmpOfferCount;
                            if (_cursor.isNull(_cursorIndexOfOfferCount)) {
                                _tmpOfferCount = null;
                            } else {
                                _tmpOfferCount = _cursor.getInt(_cursorIndexOfOfferCount);
                            }
                            _tmpNetwork.setOfferCount(_tmpOfferCount);
                        } else {
                            _tmpNetwork = null;
                        }
                        // The offer's own fields are filled only after its embedded objects are
                        // built. The `name` column goes to setInfo and `imageUrl` to
                        // setImageShort, mirroring bind.
                        _result = new SpecialOffer();
                        _result.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.setInfo(_cursor.getString(_cursorIndexOfInfo));
                        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _result.setImageShort(_cursor.getString(_cursorIndexOfImageShort));
                        final Long _tmpDateStart;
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
                        _result.setType(_tmpType);
                        _result.setMall(_tmpMall);
                        _result.setNetwork(_tmpNetwork);
                    } else {
                        _result = null;
                    }
                    // An empty result is reported as EmptyResultSetException instead of null,
                    // because an RxJava Single cannot emit null. The subscriber receives onError,
                    // and the message includes the SQL text.
                    if(_result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    public Single<List<SpecialOffer>> all() {
        final String _sql = "SELECT * FROM offer";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<SpecialOffer>>() {
            public List<SpecialOffer> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfImageShort = _cursor.getColumnIndexOrThrow("imageUrl");
                    final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("dateStart");
                    final int _cursorIndexOfDateOver = _cursor.getColumnIndexOrThrow("dateOver");
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("typeid");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("typename");
                    final int _cursorIndexOfDescription_1 = _cursor.getColumnIndexOrThrow("typedescription");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("typecolor");
                    final int _cursorIndexOfId_2 = _cursor.getColumnIndexOrThrow("mallid");
                    final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("mallname");
                    final int _cursorIndexOfDescription_2 = _cursor.getColumnIndexOrThrow("malldescription");
                    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("malllogoUrl");
                    final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("mallimageUrl");
                    final int _cursorIndexOfSubway = _cursor.getColumnIndexOrThrow("mallsubway");
                    final int _cursorIndexOfSubwayColor = _cursor.getColumnIndexOrThrow("mallsubwayColor");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("malladdress");
                    final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("mallcontactInfo");
                    final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("mallschedule");
                    final int _cursorIndexOfInfo_1 = _cursor.getColumnIndexOrThrow("malladditionalInfo");
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("mallgeolatitude");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("mallgeolongitude");
                    final int _cursorIndexOfId_3 = _cursor.getColumnIndexOrThrow("networkid");
                    final int _cursorIndexOfName_2 = _cursor.getColumnIndexOrThrow("networkname");
                    final int _cursorIndexOfDescription_3 = _cursor.getColumnIndexOrThrow("networkdescription");
                    final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("networklogoUrl");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("networkimageUrl");
                    final int _cursorIndexOfMapIcon = _cursor.getColumnIndexOrThrow("networkmapIconUrl");
                    final int _cursorIndexOfStoresCount = _cursor.getColumnIndexOrThrow("networkstoresCount");
                    final int _cursorIndexOfContactInfo_1 = _cursor.getColumnIndexOrThrow("networkcontactInfo");
                    final int _cursorIndexOfOfferCount = _cursor.getColumnIndexOrThrow("networkofferCount");
                    // The list is presized to the cursor's row count. An empty table gives an
                    // empty list rather than an error, unlike get.
                    final List<SpecialOffer> _result = new ArrayList<SpecialOffer>(_cursor.getCount());
                    // moveToNext starts from before the first row, so each row is visited once.
                    // Every iteration builds its own type, mall, network and offer objects, so no
                    // two list items share instances.
                    while(_cursor.moveToNext()) {
                        final SpecialOffer _item;
                        // An embedded object stays null only when all of its columns are null.
                        final OfferType _tmpType;
                        // The same all-columns-null rule used in get decides, for each row
                        // separately, whether the type, mall and network are built or left null.
                        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfColor))) {
                            _tmpType = new OfferType();
                            _tmpType.setId(_cursor.getInt(_cursorIndexOfId_1));
                            _tmpType.setName(_cursor.getString(_cursorIndexOfName));
                            _tmpType.setDescription(_cursor.getString(_cursorIndexOfDescription_1));
                            _tmpType.setColor(_cursor.getString(_cursorIndexOfColor));
                        } else {
                            _tmpType = null;
                        }
                        final Mall _tmpMall;
                        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfDescription_2) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfSubway) && _cursor.isNull(_cursorIndexOfSubwayColor) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfContactInfo) && _cursor.isNull(_cursorIndexOfSchedule) && _cursor.isNull(_cursorIndexOfInfo_1) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId_2);
                            final GeoPoint _tmpGeolocation;
                            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
                                _tmpGeolocation = new GeoPoint();
                                _tmpGeolocation.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                                _tmpGeolocation.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                            } else {
                                _tmpGeolocation = null;
                            }
                            _tmpMall = new Mall(_tmpId);
                            _tmpMall.setName(_cursor.getString(_cursorIndexOfName_1));
                            _tmpMall.setDescription(_cursor.getString(_cursorIndexOfDescription_2));
                            _tmpMall.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                            _tmpMall.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                            _tmpMall.setSubway(_cursor.getString(_cursorIndexOfSubway));
                            _tmpMall.setSubwayColor(_cursor.getString(_cursorIndexOfSubwayColor));
                            _tmpMall.setAddress(_cursor.getString(_cursorIndexOfAddress));
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfContactInfo);
                            _tmpMall.setContactInfo(__jsonConverters.parseContactInfo(_tmp));
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfSchedule);
                            _tmpMall.setSchedule(__jsonConverters.parseSchedule(_tmp_1));
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfInfo_1);
                            _tmpMall.setInfo(__jsonConverters.parseAdditionalInfo(_tmp_2));
                            _tmpMall.setGeolocation(_tmpGeolocation);
                        } else {
                            _tmpMall = null;
                        }
                        final StoreNetwork _tmpNetwork;
                        if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfDescription_3) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfMapIcon) && _cursor.isNull(_cursorIndexOfStoresCount) && _cursor.isNull(_cursorIndexOfContactInfo_1) && _cursor.isNull(_cursorIndexOfOfferCount))) {
                            final long _tmpId_1 = _cursor.getLong(_cursorIndexOfId_3);
                            _tmpNetwork = new StoreNetwork(_tmpId_1);
                            _tmpNetwork.setName(_cursor.getString(_cursorIndexOfName_2));
                            _tmpNetwork.setDescription(_cursor.getString(_cursorIndexOfDescription_3));
                            _tmpNetwork.setLogo(_cursor.getString(_cursorIndexOfLogo));
                            _tmpNetwork.setImage(_cursor.getString(_cursorIndexOfImage));
                            _tmpNetwork.setMapIcon(_cursor.getString(_cursorIndexOfMapIcon));
                            final Integer _tmpStoresCount;
                            if (_cursor.isNull(_cursorIndexOfStoresCount)) {
                                _tmpStoresCount = null;
                            } else {
                                _tmpStoresCount = _cursor.getInt(_cursorIndexOfStoresCount);
                            }
                            _tmpNetwork.setStoresCount(_tmpStoresCount);
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfContactInfo_1);
                            _tmpNetwork.setContactInfo(__jsonConverters.parseContactInfo(_tmp_3));
                            final Integer _tmpOfferCount;
                            if (_cursor.isNull(_cursorIndexOfOfferCount)) {
                                _tmpOfferCount = null;
                            } else {
                                _tmpOfferCount = _cursor.getInt(_cursorIndexOfOfferCount);
                            }
                            _tmpNetwork.setOfferCount(_tmpOfferCount);
                        } else {
                            _tmpNetwork = null;
                        }
                        // Each item's own fields are read after its embedded objects, using the
                        // same column-to-setter mapping as get.
                        _item = new SpecialOffer();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _item.setInfo(_cursor.getString(_cursorIndexOfInfo));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setImageShort(_cursor.getString(_cursorIndexOfImageShort));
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
                        _item.setType(_tmpType);
                        _item.setMall(_tmpMall);
                        _item.setNetwork(_tmpNetwork);
                        // Items are added in cursor order. The SQL has no ORDER BY clause, so that
                        // order is whatever SQLite returns.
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
}
