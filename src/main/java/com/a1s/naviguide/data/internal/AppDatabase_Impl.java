/*
 * Defines the Room-backed SQLite database that stores malls, navigation data, map schemas, point
 * and portal types, categories, networks, stores, offers, coupons and beacons in fourteen tables.
 * The open helper's delegate creates or drops every table, checks after a migration that each
 * table's columns, foreign keys and indices match what is expected, and on each open turns on
 * foreign key enforcement and starts invalidation tracking. The same fourteen table names appear
 * in creation, dropping, tracking and clearing, so adding a table means updating all four places.
 * Each DAO accessor builds its implementation once, on first call, and then returns that same
 * instance to every thread.
 */
package com.a1s.naviguide.data.internal;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.a1s.naviguide.data.dao.CategoryDao;
import com.a1s.naviguide.data.dao.CategoryDaoImpl;
import com.a1s.naviguide.data.dao.CategoryNetworkDao;
import com.a1s.naviguide.data.dao.CategoryNetworkJoinDaoImpl;
import com.a1s.naviguide.data.dao.CouponDao;
import com.a1s.naviguide.data.dao.CouponDaoImpl;
import com.a1s.naviguide.data.dao.FavoriteDao;
import com.a1s.naviguide.data.dao.HistoryDao;
import com.a1s.naviguide.data.dao.MallDao;
import com.a1s.naviguide.data.dao.MallDaoImpl;
import com.a1s.naviguide.data.dao.MapDao;
import com.a1s.naviguide.data.dao.MapOfferDao;
import com.a1s.naviguide.data.dao.MapOfferDaoImpl;
import com.a1s.naviguide.data.dao.MapStoreDao;
import com.a1s.naviguide.data.dao.MapStoreDaoImpl;
import com.a1s.naviguide.data.dao.NavigationDao;
import com.a1s.naviguide.data.dao.NavigationDaoImpl;
import com.a1s.naviguide.data.dao.NetworkDao;
import com.a1s.naviguide.data.dao.OfferDao;
import com.a1s.naviguide.data.dao.OfferDaoImpl;
import com.a1s.naviguide.data.dao.PoiTypeDao;
import com.a1s.naviguide.data.dao.PortalTypeDao;
import com.a1s.naviguide.data.dao.PortalTypeDaoImpl;
import com.a1s.naviguide.data.dao.RouteDao;
import com.a1s.naviguide.data.dao.SchemaDao;
import com.a1s.naviguide.data.dao.StoreNetworkDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class that the rest of the app reaches through the AppDatabase type. Its state
 * is the DAO instances in the fields below. The connection itself is handed to the superclass in
 * onOpen.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Every DAO field is volatile so that a thread reading it without holding the lock sees a fully
   * built instance. Each field starts null and is set once, inside a synchronized block in its
   * accessor.
   */
  private volatile MallDao mallDao;

  private volatile NavigationDao navigationDao;

  /**
   * The field type, the accessor name and the class created in the accessor differ; they are used
   * here exactly as declared.
   */
  private volatile RouteDao schemaDao;

  private volatile MapDao poiTypeDao;

  private volatile PortalTypeDao portalTypeDao;

  private volatile CategoryDao categoryDao;

  private volatile FavoriteDao networkDao;

  private volatile CategoryNetworkDao categoryNetworkJoinDao;

  private volatile HistoryDao storeDao;

  private volatile MapStoreDao mapStoreDao;

  private volatile OfferDao offerDao;

  private volatile MapOfferDao mapOfferDao;

  private volatile CouponDao couponDao;

  /**
   * Builds the SQLiteOpenHelper that Room opens the database through. The RoomOpenHelper callback
   * decides whether to create the schema, migrate it or validate it, based on the stored version
   * and identity hash.
   */
  @SuppressWarnings("deprecation")
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 45. Opening a file stored at a different version
    // makes Room look for migrations, and after they run, validateMigration below checks the
    // result.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(45) {
      // Runs on a database that has no tables yet, or after dropAllTables in a destructive
      // migration. Dropping a table also drops its indices, so the plain CREATE INDEX statements
      // below do not collide with leftovers.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullable TEXT and REAL columns map to object-typed fields, so a missing name or
        // coordinate is stored as SQL NULL rather than a default value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mall` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `logoUrl` TEXT, `imageUrl` TEXT, `subway` TEXT, `subwayColor` TEXT, `address` TEXT, `contactInfo` TEXT, `schedule` TEXT, `additionalInfo` TEXT, `geolatitude` REAL, `geolongitude` REAL, PRIMARY KEY(`id`))");
        // enabled and the lastEdit columns are INTEGER NOT NULL, so inserts must always supply
        // them; a null for one of them fails the insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`id` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `graph` TEXT, `floors` TEXT, `lastEdit` INTEGER NOT NULL, `lastEditPoi` INTEGER NOT NULL, `lastEditPortals` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Schema rows hold a picture URL, features text and pixel-style height and width as
        // non-null integers, one row per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schema` (`id` INTEGER NOT NULL, `features` TEXT, `pictureUrl` TEXT, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `lastEdit` INTEGER NOT NULL, `backgroundColor` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poi_type` (`id` INTEGER NOT NULL, `name` TEXT, `iconUrlActive` TEXT, `iconUrlInactive` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `portal_type` (`id` INTEGER NOT NULL, `name` TEXT, `iconUrlActive` TEXT, `iconUrlInactive` TEXT, PRIMARY KEY(`id`))");
        // The column named order is a SQL keyword, which is why every identifier in these
        // statements is wrapped in backticks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `logoUrl` TEXT, `image` TEXT, `offerCount` INTEGER NOT NULL, `networkCount` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // storesCount and offerCount here are nullable, unlike the non-null counts in category.
        // validateMigration relies on that difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `logoUrl` TEXT, `imageUrl` TEXT, `mapIconUrl` TEXT, `storesCount` INTEGER, `contactInfo` TEXT, `offerCount` INTEGER, PRIMARY KEY(`id`))");
        // Composite key (categoryId, networkId) means each category and network pair is stored at
        // most once. ON DELETE CASCADE removes join rows when either side is deleted, but only
        // while foreign keys are on, which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_network_join` (`categoryId` INTEGER NOT NULL, `networkId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `networkId`), FOREIGN KEY(`categoryId`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`networkId`) REFERENCES `network`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique index on the pair in reverse order, so lookups by networkId alone can use it. The
        // primary key already serves lookups by categoryId.
        _db.execSQL("CREATE UNIQUE INDEX `index_category_network_join_networkId_categoryId` ON `category_network_join` (`networkId`, `categoryId`)");
        // store has plain networkId and mallId columns with no foreign keys. Deleting a mall or
        // network leaves its store rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER NOT NULL, `networkId` INTEGER NOT NULL, `mallId` INTEGER NOT NULL, `schedule` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map_store` (`id` INTEGER NOT NULL, `mallId` INTEGER NOT NULL, `networkId` INTEGER NOT NULL, `name` TEXT, `logoUrl` TEXT, `mapLogoUrl` TEXT, `hasOffers` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index so that queries filtering map stores by mallId avoid a full scan. Many
        // stores may share one mall.
        _db.execSQL("CREATE  INDEX `index_map_store_mallId` ON `map_store` (`mallId`)");
        // Each offer row carries flattened copies of a type, a mall and a network, with column
        // names prefixed type, mall and network. The 13 mall-prefixed and 9 network-prefixed
        // columns mirror the mall and network tables one to one. All of them are nullable,
        // including mallid and networkid, so an offer can lack any of the three parts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offer` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `imageUrl` TEXT, `dateStart` INTEGER, `dateOver` INTEGER, `typeid` INTEGER, `typename` TEXT, `typedescription` TEXT, `typecolor` TEXT, `mallid` INTEGER, `mallname` TEXT, `malldescription` TEXT, `malllogoUrl` TEXT, `mallimageUrl` TEXT, `mallsubway` TEXT, `mallsubwayColor` TEXT, `malladdress` TEXT, `mallcontactInfo` TEXT, `mallschedule` TEXT, `malladditionalInfo` TEXT, `mallgeolatitude` REAL, `mallgeolongitude` REAL, `networkid` INTEGER, `networkname` TEXT, `networkdescription` TEXT, `networklogoUrl` TEXT, `networkimageUrl` TEXT, `networkmapIconUrl` TEXT, `networkstoresCount` INTEGER, `networkcontactInfo` TEXT, `networkofferCount` INTEGER, PRIMARY KEY(`id`))");
        // Primary key (id, mallId) lets the same offer id appear once per mall. For example, offer
        // 7 can exist for mall 1 and mall 2 as two rows, but not twice for mall 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map_offer` (`id` INTEGER NOT NULL, `mallId` INTEGER NOT NULL, `networkId` INTEGER NOT NULL, `title` TEXT, `imageUrl` TEXT, `dateStart` INTEGER, `dateOver` INTEGER, PRIMARY KEY(`id`, `mallId`))");
        _db.execSQL("CREATE  INDEX `index_map_offer_mallId` ON `map_offer` (`mallId`)");
        _db.execSQL("CREATE  INDEX `index_map_offer_networkId` ON `map_offer` (`networkId`)");
        // The issuer-prefixed columns hold a flattened issuer whose fields may all be NULL.
        // discountValue is the only non-key column declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coupon` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `number` TEXT, `qrCodeUrl` TEXT, `imageUrl` TEXT, `type` TEXT, `startDate` INTEGER, `expireDate` INTEGER, `discountValue` INTEGER NOT NULL, `discountDimension` TEXT, `pkpassUrl` TEXT, `issuerid` INTEGER, `issuertitle` TEXT, `issuerlogoUrl` TEXT, PRIMARY KEY(`id`))");
        // Every beacon column is NOT NULL, including the uuid text, so a beacon row always has a
        // complete identifier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beacon` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table. On open, RoomOpenHelper compares the hash stored here with
        // the identity hash passed to its constructor, to detect a schema that differs from this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under this id, overwriting the hash if the
        // statement runs again after a destructive rebuild.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2b1875c00ac5915488774ba67faa5381\")");
      }

      // Removes all fourteen tables ahead of a destructive rebuild. IF EXISTS lets it run on a
      // database where some tables never existed.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mall`");
        _db.execSQL("DROP TABLE IF EXISTS `navigation`");
        _db.execSQL("DROP TABLE IF EXISTS `schema`");
        _db.execSQL("DROP TABLE IF EXISTS `poi_type`");
        _db.execSQL("DROP TABLE IF EXISTS `portal_type`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `network`");
        // Dropping category or network before the join table does not trigger the cascade, because
        // DROP TABLE removes the whole table rather than deleting rows one by one.
        _db.execSQL("DROP TABLE IF EXISTS `category_network_join`");
        _db.execSQL("DROP TABLE IF EXISTS `store`");
        _db.execSQL("DROP TABLE IF EXISTS `map_store`");
        _db.execSQL("DROP TABLE IF EXISTS `offer`");
        _db.execSQL("DROP TABLE IF EXISTS `map_offer`");
        _db.execSQL("DROP TABLE IF EXISTS `coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `beacon`");
      }

      // Forwards the creation event, in registration order, to any callbacks registered on the
      // database builder. mCallbacks may be null when none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, not only the first, because the connection settings below do not
      // persist in the file.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the superclass so that transactions and queries made through
        // this database use it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking the InvalidationTracker needs on this connection. It must happen
        // before user callbacks, so that writes made in those callbacks are observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity is set to the column count, 13 here. The same pattern repeats
        // for every table below.
        final HashMap<String, TableInfo.Column> _columnsMall = new HashMap<String, TableInfo.Column>(13);
        // The arguments are the name, the SQL type affinity, notNull, and the position in the
        // primary key. A position of 0 means not part of the key, and 1, 2 and so on give the
        // order within a composite key.
        _columnsMall.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMall.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMall.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsMall.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsMall.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsMall.put("subway", new TableInfo.Column("subway", "TEXT", false, 0));
        _columnsMall.put("subwayColor", new TableInfo.Column("subwayColor", "TEXT", false, 0));
        _columnsMall.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsMall.put("contactInfo", new TableInfo.Column("contactInfo", "TEXT", false, 0));
        _columnsMall.put("schedule", new TableInfo.Column("schedule", "TEXT", false, 0));
        _columnsMall.put("additionalInfo", new TableInfo.Column("additionalInfo", "TEXT", false, 0));
        _columnsMall.put("geolatitude", new TableInfo.Column("geolatitude", "REAL", false, 0));
        _columnsMall.put("geolongitude", new TableInfo.Column("geolongitude", "REAL", false, 0));
        // Empty sets mean the mall table must have no foreign keys and no indices at all; an extra
        // index added by a migration fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMall = new TableInfo("mall", _columnsMall, _foreignKeysMall, _indicesMall);
        // Reads the actual columns, foreign keys and indices of the table from the open file. A
        // missing table yields an info that differs from the expected one.
        final TableInfo _existingMall = TableInfo.read(_db, "mall");
        // TableInfo equality compares names, types, nullability, key positions, foreign keys and
        // indices. Column order in the map does not matter because it is keyed by name.
        if (! _infoMall.equals(_existingMall)) {
          // The message includes both the expected and the found structure, so a failed migration
          // shows exactly which column or index differs.
          throw new IllegalStateException("Migration didn't properly handle mall(com.a1s.naviguide.entity.Mall).\n"
                  + " Expected:\n" + _infoMall + "\n"
                  + " Found:\n" + _existingMall);
        }
        // Navigation validation mirrors its CREATE statement: only id, enabled and the three
        // lastEdit columns are non-null.
        final HashMap<String, TableInfo.Column> _columnsNavigation = new HashMap<String, TableInfo.Column>(7);
        _columnsNavigation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNavigation.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0));
        _columnsNavigation.put("graph", new TableInfo.Column("graph", "TEXT", false, 0));
        _columnsNavigation.put("floors", new TableInfo.Column("floors", "TEXT", false, 0));
        _columnsNavigation.put("lastEdit", new TableInfo.Column("lastEdit", "INTEGER", true, 0));
        _columnsNavigation.put("lastEditPoi", new TableInfo.Column("lastEditPoi", "INTEGER", true, 0));
        _columnsNavigation.put("lastEditPortals", new TableInfo.Column("lastEditPortals", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavigation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavigation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNavigation = new TableInfo("navigation", _columnsNavigation, _foreignKeysNavigation, _indicesNavigation);
        final TableInfo _existingNavigation = TableInfo.read(_db, "navigation");
        if (! _infoNavigation.equals(_existingNavigation)) {
          throw new IllegalStateException("Migration didn't properly handle navigation(com.a1s.naviguide.entity.Navigation).\n"
                  + " Expected:\n" + _infoNavigation + "\n"
                  + " Found:\n" + _existingNavigation);
        }
        final HashMap<String, TableInfo.Column> _columnsSchema = new HashMap<String, TableInfo.Column>(7);
        _columnsSchema.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSchema.put("features", new TableInfo.Column("features", "TEXT", false, 0));
        _columnsSchema.put("pictureUrl", new TableInfo.Column("pictureUrl", "TEXT", false, 0));
        _columnsSchema.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsSchema.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsSchema.put("lastEdit", new TableInfo.Column("lastEdit", "INTEGER", true, 0));
        _columnsSchema.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchema = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchema = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchema = new TableInfo("schema", _columnsSchema, _foreignKeysSchema, _indicesSchema);
        final TableInfo _existingSchema = TableInfo.read(_db, "schema");
        if (! _infoSchema.equals(_existingSchema)) {
          throw new IllegalStateException("Migration didn't properly handle schema(com.a1s.naviguide.entity.Schema).\n"
                  + " Expected:\n" + _infoSchema + "\n"
                  + " Found:\n" + _existingSchema);
        }
        final HashMap<String, TableInfo.Column> _columnsPoiType = new HashMap<String, TableInfo.Column>(4);
        _columnsPoiType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPoiType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPoiType.put("iconUrlActive", new TableInfo.Column("iconUrlActive", "TEXT", false, 0));
        _columnsPoiType.put("iconUrlInactive", new TableInfo.Column("iconUrlInactive", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoiType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoiType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoiType = new TableInfo("poi_type", _columnsPoiType, _foreignKeysPoiType, _indicesPoiType);
        final TableInfo _existingPoiType = TableInfo.read(_db, "poi_type");
        if (! _infoPoiType.equals(_existingPoiType)) {
          throw new IllegalStateException("Migration didn't properly handle poi_type(com.a1s.naviguide.entity.PoiType).\n"
                  + " Expected:\n" + _infoPoiType + "\n"
                  + " Found:\n" + _existingPoiType);
        }
        final HashMap<String, TableInfo.Column> _columnsPortalType = new HashMap<String, TableInfo.Column>(4);
        _columnsPortalType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPortalType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPortalType.put("iconUrlActive", new TableInfo.Column("iconUrlActive", "TEXT", false, 0));
        _columnsPortalType.put("iconUrlInactive", new TableInfo.Column("iconUrlInactive", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPortalType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPortalType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPortalType = new TableInfo("portal_type", _columnsPortalType, _foreignKeysPortalType, _indicesPortalType);
        final TableInfo _existingPortalType = TableInfo.read(_db, "portal_type");
        if (! _infoPortalType.equals(_existingPortalType)) {
          throw new IllegalStateException("Migration didn't properly handle portal_type(com.a1s.naviguide.entity.PortalType).\n"
                  + " Expected:\n" + _infoPortalType + "\n"
                  + " Found:\n" + _existingPortalType);
        }
        // The order column is checked as non-null INTEGER, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsCategory.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsCategory.put("offerCount", new TableInfo.Column("offerCount", "INTEGER", true, 0));
        _columnsCategory.put("networkCount", new TableInfo.Column("networkCount", "INTEGER", true, 0));
        _columnsCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(com.a1s.naviguide.entity.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // storesCount and offerCount are checked with notNull false. A migration that declares
        // them NOT NULL would fail here even though the data fits.
        final HashMap<String, TableInfo.Column> _columnsNetwork = new HashMap<String, TableInfo.Column>(9);
        _columnsNetwork.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNetwork.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNetwork.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNetwork.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsNetwork.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsNetwork.put("mapIconUrl", new TableInfo.Column("mapIconUrl", "TEXT", false, 0));
        _columnsNetwork.put("storesCount", new TableInfo.Column("storesCount", "INTEGER", false, 0));
        _columnsNetwork.put("contactInfo", new TableInfo.Column("contactInfo", "TEXT", false, 0));
        _columnsNetwork.put("offerCount", new TableInfo.Column("offerCount", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetwork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetwork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetwork = new TableInfo("network", _columnsNetwork, _foreignKeysNetwork, _indicesNetwork);
        final TableInfo _existingNetwork = TableInfo.read(_db, "network");
        if (! _infoNetwork.equals(_existingNetwork)) {
          throw new IllegalStateException("Migration didn't properly handle network(com.a1s.naviguide.entity.Network).\n"
                  + " Expected:\n" + _infoNetwork + "\n"
                  + " Found:\n" + _existingNetwork);
        }
        // categoryId and networkId carry key positions 1 and 2, matching PRIMARY KEY(categoryId,
        // networkId). Swapping them would count as a mismatch.
        final HashMap<String, TableInfo.Column> _columnsCategoryNetworkJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryNetworkJoin.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 1));
        _columnsCategoryNetworkJoin.put("networkId", new TableInfo.Column("networkId", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryNetworkJoin = new HashSet<TableInfo.ForeignKey>(2);
        // Each ForeignKey lists the parent table, ON DELETE, ON UPDATE, the child columns and the
        // parent columns, in that order. Both here cascade on delete and take no action on update.
        _foreignKeysCategoryNetworkJoin.add(new TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", Arrays.asList("categoryId"), Arrays.asList("id")));
        _foreignKeysCategoryNetworkJoin.add(new TableInfo.ForeignKey("network", "CASCADE", "NO ACTION", Arrays.asList("networkId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCategoryNetworkJoin = new HashSet<TableInfo.Index>(1);
        // The unique flag true and the column order networkId then categoryId must match the
        // CREATE UNIQUE INDEX statement exactly.
        _indicesCategoryNetworkJoin.add(new TableInfo.Index("index_category_network_join_networkId_categoryId", true, Arrays.asList("networkId", "categoryId")));
        final TableInfo _infoCategoryNetworkJoin = new TableInfo("category_network_join", _columnsCategoryNetworkJoin, _foreignKeysCategoryNetworkJoin, _indicesCategoryNetworkJoin);
        final TableInfo _existingCategoryNetworkJoin = TableInfo.read(_db, "category_network_join");
        if (! _infoCategoryNetworkJoin.equals(_existingCategoryNetworkJoin)) {
          throw new IllegalStateException("Migration didn't properly handle category_network_join(com.a1s.naviguide.entity.CategoryNetworkJoin).\n"
                  + " Expected:\n" + _infoCategoryNetworkJoin + "\n"
                  + " Found:\n" + _existingCategoryNetworkJoin);
        }
        // store is expected to have no foreign keys and no indices, even though it holds networkId
        // and mallId.
        final HashMap<String, TableInfo.Column> _columnsStore = new HashMap<String, TableInfo.Column>(4);
        _columnsStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStore.put("networkId", new TableInfo.Column("networkId", "INTEGER", true, 0));
        _columnsStore.put("mallId", new TableInfo.Column("mallId", "INTEGER", true, 0));
        _columnsStore.put("schedule", new TableInfo.Column("schedule", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStore = new TableInfo("store", _columnsStore, _foreignKeysStore, _indicesStore);
        final TableInfo _existingStore = TableInfo.read(_db, "store");
        if (! _infoStore.equals(_existingStore)) {
          throw new IllegalStateException("Migration didn't properly handle store(com.a1s.naviguide.entity.StoreEntity).\n"
                  + " Expected:\n" + _infoStore + "\n"
                  + " Found:\n" + _existingStore);
        }
        final HashMap<String, TableInfo.Column> _columnsMapStore = new HashMap<String, TableInfo.Column>(7);
        _columnsMapStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMapStore.put("mallId", new TableInfo.Column("mallId", "INTEGER", true, 0));
        _columnsMapStore.put("networkId", new TableInfo.Column("networkId", "INTEGER", true, 0));
        _columnsMapStore.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMapStore.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsMapStore.put("mapLogoUrl", new TableInfo.Column("mapLogoUrl", "TEXT", false, 0));
        _columnsMapStore.put("hasOffers", new TableInfo.Column("hasOffers", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapStore = new HashSet<TableInfo.ForeignKey>(0);
        // The single expected index is non-unique on mallId, matching the CREATE INDEX on
        // map_store.
        final HashSet<TableInfo.Index> _indicesMapStore = new HashSet<TableInfo.Index>(1);
        _indicesMapStore.add(new TableInfo.Index("index_map_store_mallId", false, Arrays.asList("mallId")));
        final TableInfo _infoMapStore = new TableInfo("map_store", _columnsMapStore, _foreignKeysMapStore, _indicesMapStore);
        final TableInfo _existingMapStore = TableInfo.read(_db, "map_store");
        if (! _infoMapStore.equals(_existingMapStore)) {
          throw new IllegalStateException("Migration didn't properly handle map_store(com.a1s.naviguide.entity.MapStore).\n"
                  + " Expected:\n" + _infoMapStore + "\n"
                  + " Found:\n" + _existingMapStore);
        }
        // Capacity 32 equals the offer column count: six own columns, four type columns, thirteen
        // mall columns and nine network columns.
        final HashMap<String, TableInfo.Column> _columnsOffer = new HashMap<String, TableInfo.Column>(32);
        _columnsOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOffer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOffer.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsOffer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsOffer.put("dateStart", new TableInfo.Column("dateStart", "INTEGER", false, 0));
        _columnsOffer.put("dateOver", new TableInfo.Column("dateOver", "INTEGER", false, 0));
        _columnsOffer.put("typeid", new TableInfo.Column("typeid", "INTEGER", false, 0));
        _columnsOffer.put("typename", new TableInfo.Column("typename", "TEXT", false, 0));
        _columnsOffer.put("typedescription", new TableInfo.Column("typedescription", "TEXT", false, 0));
        _columnsOffer.put("typecolor", new TableInfo.Column("typecolor", "TEXT", false, 0));
        _columnsOffer.put("mallid", new TableInfo.Column("mallid", "INTEGER", false, 0));
        _columnsOffer.put("mallname", new TableInfo.Column("mallname", "TEXT", false, 0));
        _columnsOffer.put("malldescription", new TableInfo.Column("malldescription", "TEXT", false, 0));
        _columnsOffer.put("malllogoUrl", new TableInfo.Column("malllogoUrl", "TEXT", false, 0));
        _columnsOffer.put("mallimageUrl", new TableInfo.Column("mallimageUrl", "TEXT", false, 0));
        _columnsOffer.put("mallsubway", new TableInfo.Column("mallsubway", "TEXT", false, 0));
        _columnsOffer.put("mallsubwayColor", new TableInfo.Column("mallsubwayColor", "TEXT", false, 0));
        _columnsOffer.put("malladdress", new TableInfo.Column("malladdress", "TEXT", false, 0));
        _columnsOffer.put("mallcontactInfo", new TableInfo.Column("mallcontactInfo", "TEXT", false, 0));
        _columnsOffer.put("mallschedule", new TableInfo.Column("mallschedule", "TEXT", false, 0));
        _columnsOffer.put("malladditionalInfo", new TableInfo.Column("malladditionalInfo", "TEXT", false, 0));
        _columnsOffer.put("mallgeolatitude", new TableInfo.Column("mallgeolatitude", "REAL", false, 0));
        _columnsOffer.put("mallgeolongitude", new TableInfo.Column("mallgeolongitude", "REAL", false, 0));
        _columnsOffer.put("networkid", new TableInfo.Column("networkid", "INTEGER", false, 0));
        _columnsOffer.put("networkname", new TableInfo.Column("networkname", "TEXT", false, 0));
        _columnsOffer.put("networkdescription", new TableInfo.Column("networkdescription", "TEXT", false, 0));
        _columnsOffer.put("networklogoUrl", new TableInfo.Column("networklogoUrl", "TEXT", false, 0));
        _columnsOffer.put("networkimageUrl", new TableInfo.Column("networkimageUrl", "TEXT", false, 0));
        _columnsOffer.put("networkmapIconUrl", new TableInfo.Column("networkmapIconUrl", "TEXT", false, 0));
        _columnsOffer.put("networkstoresCount", new TableInfo.Column("networkstoresCount", "INTEGER", false, 0));
        _columnsOffer.put("networkcontactInfo", new TableInfo.Column("networkcontactInfo", "TEXT", false, 0));
        _columnsOffer.put("networkofferCount", new TableInfo.Column("networkofferCount", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffer = new TableInfo("offer", _columnsOffer, _foreignKeysOffer, _indicesOffer);
        final TableInfo _existingOffer = TableInfo.read(_db, "offer");
        if (! _infoOffer.equals(_existingOffer)) {
          throw new IllegalStateException("Migration didn't properly handle offer(com.a1s.naviguide.entity.Offer).\n"
                  + " Expected:\n" + _infoOffer + "\n"
                  + " Found:\n" + _existingOffer);
        }
        final HashMap<String, TableInfo.Column> _columnsMapOffer = new HashMap<String, TableInfo.Column>(7);
        _columnsMapOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Key position 2 on mallId together with position 1 on id encodes the composite key (id,
        // mallId).
        _columnsMapOffer.put("mallId", new TableInfo.Column("mallId", "INTEGER", true, 2));
        _columnsMapOffer.put("networkId", new TableInfo.Column("networkId", "INTEGER", true, 0));
        _columnsMapOffer.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMapOffer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsMapOffer.put("dateStart", new TableInfo.Column("dateStart", "INTEGER", false, 0));
        _columnsMapOffer.put("dateOver", new TableInfo.Column("dateOver", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapOffer = new HashSet<TableInfo.ForeignKey>(0);
        // Two non-unique single-column indices are expected, one on mallId and one on networkId.
        final HashSet<TableInfo.Index> _indicesMapOffer = new HashSet<TableInfo.Index>(2);
        _indicesMapOffer.add(new TableInfo.Index("index_map_offer_mallId", false, Arrays.asList("mallId")));
        _indicesMapOffer.add(new TableInfo.Index("index_map_offer_networkId", false, Arrays.asList("networkId")));
        final TableInfo _infoMapOffer = new TableInfo("map_offer", _columnsMapOffer, _foreignKeysMapOffer, _indicesMapOffer);
        final TableInfo _existingMapOffer = TableInfo.read(_db, "map_offer");
        if (! _infoMapOffer.equals(_existingMapOffer)) {
          throw new IllegalStateException("Migration didn't properly handle map_offer(com.a1s.naviguide.entity.MapOffer).\n"
                  + " Expected:\n" + _infoMapOffer + "\n"
                  + " Found:\n" + _existingMapOffer);
        }
        // Only id and discountValue are expected as non-null, out of fifteen coupon columns.
        final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(15);
        _columnsCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoupon.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCoupon.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsCoupon.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsCoupon.put("qrCodeUrl", new TableInfo.Column("qrCodeUrl", "TEXT", false, 0));
        _columnsCoupon.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsCoupon.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsCoupon.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0));
        _columnsCoupon.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0));
        _columnsCoupon.put("discountValue", new TableInfo.Column("discountValue", "INTEGER", true, 0));
        _columnsCoupon.put("discountDimension", new TableInfo.Column("discountDimension", "TEXT", false, 0));
        _columnsCoupon.put("pkpassUrl", new TableInfo.Column("pkpassUrl", "TEXT", false, 0));
        _columnsCoupon.put("issuerid", new TableInfo.Column("issuerid", "INTEGER", false, 0));
        _columnsCoupon.put("issuertitle", new TableInfo.Column("issuertitle", "TEXT", false, 0));
        _columnsCoupon.put("issuerlogoUrl", new TableInfo.Column("issuerlogoUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupon = new TableInfo("coupon", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
        final TableInfo _existingCoupon = TableInfo.read(_db, "coupon");
        if (! _infoCoupon.equals(_existingCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle coupon(com.a1s.naviguide.entity.Coupon).\n"
                  + " Expected:\n" + _infoCoupon + "\n"
                  + " Found:\n" + _existingCoupon);
        }
        // The beacon check is the last one, so beacon problems surface only after every other
        // table has matched.
        final HashMap<String, TableInfo.Column> _columnsBeacon = new HashMap<String, TableInfo.Column>(4);
        _columnsBeacon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // uuid is the only TEXT column in the whole schema checked as notNull true.
        _columnsBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsBeacon.put("major", new TableInfo.Column("major", "INTEGER", true, 0));
        _columnsBeacon.put("minor", new TableInfo.Column("minor", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeacon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeacon = new TableInfo("beacon", _columnsBeacon, _foreignKeysBeacon, _indicesBeacon);
        final TableInfo _existingBeacon = TableInfo.read(_db, "beacon");
        if (! _infoBeacon.equals(_existingBeacon)) {
          throw new IllegalStateException("Migration didn't properly handle beacon(com.a1s.naviguide.entity.Beacon).\n"
                  + " Expected:\n" + _infoBeacon + "\n"
                  + " Found:\n" + _existingBeacon);
        }
      }
    }, "2b1875c00ac5915488774ba67faa5381", "a953ec0bef14cf06c7dd01de93fc677f");
    // Uses the database name from the Room configuration; the open helper callback is the
    // RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can be swapped
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose changes observers can watch. A table left off this list would not
   * notify observers when written.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "mall","navigation","schema","poi_type","portal_type","category","network","category_network_join","store","map_store","offer","map_offer","coupon","beacon");
  }

  /**
   * Deletes all rows but keeps the tables, their indices and the stored identity hash.
   */
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since it does blocking writes on every table.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All deletes run in one transaction, so either every table is emptied or, if any statement
    // throws, none is.
    super.beginTransaction();
    try {
      // Foreign keys are checked at commit, so the order of the deletes does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // The list must name the same fourteen tables as createAllTables, or rows in a missing table
      // survive the clear.
      for (String _table : new String[] {"mall","navigation","schema","poi_type","portal_type","category","network","category_network_join","store","map_store","offer","map_offer","coupon","beacon"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // Marks the transaction for commit. If an exception skips this line, endTransaction rolls
      // back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful.
      super.endTransaction();
    }
  }

  /**
   * Double-checked lazy creation. The unsynchronized read returns the cached DAO quickly once it
   * exists, and the synchronized block makes concurrent first callers build only one MallDaoImpl.
   */
  @Override
  public MallDao mallDao() {
    if (mallDao != null) {
      return mallDao;
    } else {
      // Every accessor locks on this same object, so first-time creation of different DAOs is
      // serialized too.
      synchronized(this) {
        // The second null check is needed because another thread may have created the DAO while
        // this one waited for the lock.
        if(mallDao == null) {
          mallDao = new MallDaoImpl(this);
        }
        return mallDao;
      }
    }
  }

  @Override
  public NavigationDao navigationDao() {
    if (navigationDao != null) {
      return navigationDao;
    } else {
      synchronized(this) {
        if(navigationDao == null) {
          navigationDao = new NavigationDaoImpl(this);
        }
        return navigationDao;
      }
    }
  }

  /**
   * Same lazy pattern. It is declared to return RouteDao, and it creates a SchemaDao bound to this
   * database.
   */
  @Override
  public RouteDao schemaDao() {
    if (schemaDao != null) {
      return schemaDao;
    } else {
      synchronized(this) {
        if(schemaDao == null) {
          schemaDao = new SchemaDao(this);
        }
        return schemaDao;
      }
    }
  }

  /**
   * Same lazy pattern. It is declared to return MapDao, and it creates a PoiTypeDao.
   */
  @Override
  public MapDao poiTypeDao() {
    if (poiTypeDao != null) {
      return poiTypeDao;
    } else {
      synchronized(this) {
        if(poiTypeDao == null) {
          poiTypeDao = new PoiTypeDao(this);
        }
        return poiTypeDao;
      }
    }
  }

  @Override
  public PortalTypeDao portalTypeDao() {
    if (portalTypeDao != null) {
      return portalTypeDao;
    } else {
      synchronized(this) {
        if(portalTypeDao == null) {
          portalTypeDao = new PortalTypeDaoImpl(this);
        }
        return portalTypeDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Same lazy pattern. It is declared to return FavoriteDao, and it creates a NetworkDao.
   */
  @Override
  public FavoriteDao networkDao() {
    if (networkDao != null) {
      return networkDao;
    } else {
      synchronized(this) {
        if(networkDao == null) {
          networkDao = new NetworkDao(this);
        }
        return networkDao;
      }
    }
  }

  /**
   * The DAO created here works over the join table, whose rows can also disappear through the
   * category and network cascades.
   */
  @Override
  public CategoryNetworkDao categoryNetworkJoinDao() {
    if (categoryNetworkJoinDao != null) {
      return categoryNetworkJoinDao;
    } else {
      synchronized(this) {
        if(categoryNetworkJoinDao == null) {
          categoryNetworkJoinDao = new CategoryNetworkJoinDaoImpl(this);
        }
        return categoryNetworkJoinDao;
      }
    }
  }

  /**
   * Same lazy pattern. It is declared to return HistoryDao, and it creates a StoreNetworkDaoImpl.
   */
  @Override
  public HistoryDao storeDao() {
    if (storeDao != null) {
      return storeDao;
    } else {
      synchronized(this) {
        if(storeDao == null) {
          storeDao = new StoreNetworkDaoImpl(this);
        }
        return storeDao;
      }
    }
  }

  @Override
  public MapStoreDao mapStoreDao() {
    if (mapStoreDao != null) {
      return mapStoreDao;
    } else {
      synchronized(this) {
        if(mapStoreDao == null) {
          mapStoreDao = new MapStoreDaoImpl(this);
        }
        return mapStoreDao;
      }
    }
  }

  @Override
  public OfferDao offerDao() {
    if (offerDao != null) {
      return offerDao;
    } else {
      synchronized(this) {
        if(offerDao == null) {
          offerDao = new OfferDaoImpl(this);
        }
        return offerDao;
      }
    }
  }

  @Override
  public MapOfferDao mapOfferDao() {
    if (mapOfferDao != null) {
      return mapOfferDao;
    } else {
      synchronized(this) {
        if(mapOfferDao == null) {
          mapOfferDao = new MapOfferDaoImpl(this);
        }
        return mapOfferDao;
      }
    }
  }

  /**
   * Same lazy pattern as the other accessors. The coupon DAO is created once, on first call, and
   * then shared.
   */
  @Override
  public CouponDao couponDao() {
    if (couponDao != null) {
      return couponDao;
    } else {
      synchronized(this) {
        if(couponDao == null) {
          couponDao = new CouponDaoImpl(this);
        }
        return couponDao;
      }
    }
  }
}
