/*
 * Stores `Subscription` rows in a single `subscriptions` table through Room. `createOpenHelper`
 * builds the SQLite helper, and its delegate creates the table, checks an existing file's columns
 * against the expected layout, and forwards create, open and destructive-migration events to any
 * registered callbacks. `createInvalidationTracker` names the tables that observers can watch,
 * which here is only `subscriptions`. `subscriptionsDao` lazily creates one shared DAO bound to
 * this database. `clearAllTables` empties the table in a transaction and then checkpoints and
 * compacts the file.
 */
package net.obrarix.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unsynchronized first read in `subscriptionsDao` sees a fully built DAO once
   * another thread has published it. It is null until the first request.
   */
  private volatile SubscriptionDao _subscriptionsDAO;

  @Override
  public void clearAllTables() {
    // Clearing from the main thread is rejected before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete goes through Room's own transaction methods rather than the raw connection, so
      // observers of `subscriptions` are notified when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `subscriptions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the WAL and reclaim space once the tables are empty
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the connection is still in
      // one. For example, if `clearAllTables` was called inside an outer transaction, the
      // `endTransaction` above closes only the inner level and the outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and `subscriptions` is the
    // only table name tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "subscriptions");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 and the two hash strings after the delegate are handed to `RoomOpenHelper`, which
    // uses them to decide whether an existing file already matches this schema or needs to be
    // migrated.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must agree with `onValidateSchema`: only `paymentState` may be NULL,
        // and `purchaseToken` is the primary key, so a second row with the same token conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`purchaseToken` TEXT NOT NULL, `productId` TEXT NOT NULL, `paymentState` INTEGER, `autoRenewing` INTEGER NOT NULL, `expiryTimeMillis` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `lastCheck` INTEGER NOT NULL, `shouldShowMessage` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, PRIMARY KEY(`purchaseToken`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must stay identical to the first hash passed to `RoomOpenHelper`
        // below, or an existing database fails its identity check on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03f77b39ef82329c6c2a05277265d7cd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table discards every row, and each registered callback is then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before invalidation tracking is set up and before the
        // callbacks run, so the callbacks can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of the nine columns: name, type, NOT NULL flag, and primary-key position
        // (1 only for `purchaseToken`, 0 for the rest), with no default values.
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(9);
        _columnsSubscriptions.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, 1));
        _columnsSubscriptions.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("paymentState", new TableInfo.Column("paymentState", "INTEGER", false, 0, null, 1));
        _columnsSubscriptions.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("expiryTimeMillis", new TableInfo.Column("expiryTimeMillis", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("lastCheck", new TableInfo.Column("lastCheck", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("shouldShowMessage", new TableInfo.Column("shouldShowMessage", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(_db, "subscriptions");
        // A mismatch returns a failed result whose message prints both layouts. For example, if an
        // existing file lacks `messageId`, the Found part lists the columns actually present.
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptions(net.obrarix.db.Subscription).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "03f77b39ef82329c6c2a05277265d7cd", "9eeee391bdb329e587dbccaa13f5b3c4");
    // The framework helper is configured with the database name from `config` and the callback
    // above, then built by the factory that `config` supplies.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public SubscriptionDao subscriptionsDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. Inside the lock
    // the null check is repeated, so two threads that both pass the first check still create only
    // one `SubscriptionDaoImpl`.
    if (_subscriptionsDAO != null) {
      return _subscriptionsDAO;
    } else {
      synchronized(this) {
        if(_subscriptionsDAO == null) {
          _subscriptionsDAO = new SubscriptionDaoImpl(this);
        }
        return _subscriptionsDAO;
      }
    }
  }
}
