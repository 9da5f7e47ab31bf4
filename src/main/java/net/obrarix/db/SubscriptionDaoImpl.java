/*
 * Reads and writes `Subscription` rows in the `subscriptions` table of the given `RoomDatabase`.
 * The constructor builds the insert, delete and update adapters and one shared statement once, and
 * every write method reuses them inside its own transaction, so an exception rolls the change
 * back. Read methods acquire a `RoomSQLiteQuery`, bind any parameters, run it through
 * `DBUtil.query`, and map each row to a new `Subscription` by column name. During mapping, 0/1
 * integers become booleans and a NULL `paymentState` stays null. Every method first asserts it is
 * not inside a suspending transaction, and each cursor and query is closed and released in a
 * `finally` block.
 */
package net.obrarix.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionDaoImpl implements SubscriptionDao {
  /**
   * The database that every statement runs against; its transaction methods wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds all nine columns in schema order. The statement is INSERT OR REPLACE, so inserting a
   * `Subscription` whose `purchaseToken` already exists replaces the whole stored row instead of
   * failing.
   */
  private final EntityInsertionAdapter<Subscription> __insertionAdapterOfSubscription;

  /**
   * Deletes by primary key only; the other fields of the passed `Subscription` are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Subscription> __deletionAdapterOfSubscription;

  /**
   * Rewrites every column of the row whose `purchaseToken` matches. With UPDATE OR ABORT, a
   * constraint violation throws, so the surrounding transaction is never marked successful and is
   * rolled back.
   */
  private final EntityDeletionOrUpdateAdapter<Subscription> __updateAdapterOfSubscription;

  /**
   * A single compiled DELETE that each `deleteEmptySubscription` call acquires and releases, so it
   * can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmptySubscription;

  /**
   * The adapters are built once per DAO instance and then shared by all calls on it.
   */
  public SubscriptionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscription = new EntityInsertionAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subscriptions` (`purchaseToken`,`productId`,`paymentState`,`autoRenewing`,`expiryTimeMillis`,`purchaseTime`,`lastCheck`,`shouldShowMessage`,`messageId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        // Placeholder indexes are 1-based and follow the column list in `createQuery`. Reordering
        // the columns there requires the same change in this binding.
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchaseToken());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getPaymentState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPaymentState());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The read methods turn any non-zero
        // value back into true.
        _tmp = value.getAutoRenewing() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getExpiryTimeMillis());
        stmt.bindLong(6, value.getPurchaseTime());
        stmt.bindLong(7, value.getLastCheck());
        final int _tmp_1;
        _tmp_1 = value.getShouldShowMessage() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getMessageId());
      }
    };
    this.__deletionAdapterOfSubscription = new EntityDeletionOrUpdateAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subscriptions` WHERE `purchaseToken` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchaseToken());
        }
      }
    };
    this.__updateAdapterOfSubscription = new EntityDeletionOrUpdateAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `subscriptions` SET `purchaseToken` = ?,`productId` = ?,`paymentState` = ?,`autoRenewing` = ?,`expiryTimeMillis` = ?,`purchaseTime` = ?,`lastCheck` = ?,`shouldShowMessage` = ?,`messageId` = ? WHERE `purchaseToken` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchaseToken());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getPaymentState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPaymentState());
        }
        final int _tmp;
        _tmp = value.getAutoRenewing() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getExpiryTimeMillis());
        stmt.bindLong(6, value.getPurchaseTime());
        stmt.bindLong(7, value.getLastCheck());
        final int _tmp_1;
        _tmp_1 = value.getShouldShowMessage() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getMessageId());
        // Parameter 10 is the WHERE key and is bound from the same `purchaseToken` as parameter 1.
        // An update therefore never changes a row's token; it only rewrites the row that already
        // has that token.
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPurchaseToken());
        }
      }
    };
    this.__preparedStmtOfDeleteEmptySubscription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose `messageId` equals -908; no other column is checked.
        final String _query = "DELETE FROM subscriptions WHERE messageId = -908";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Subscription subscription) {
    // The insert runs in its own transaction. When called inside an outer transaction it joins
    // that one and is committed only when the outer one succeeds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscription.insert(subscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Subscription subscription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so deleting a `Subscription` that is not in the
      // table is not an error.
      __deletionAdapterOfSubscription.handle(subscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Subscription subscription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update whose token matches no row changes nothing and raises no error.
      __updateAdapterOfSubscription.handle(subscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void insertAll(final List<Subscription> subscriptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so on an exception none of the list is stored.
      // If the list holds duplicate tokens, the later item wins because of INSERT OR REPLACE.
      __insertionAdapterOfSubscription.insert(subscriptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEmptySubscription() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in `finally` after
    // `endTransaction`, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmptySubscription.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmptySubscription.release(_stmt);
    }
  }

  @Override
  public Subscription loadByToken(final String purchaseToken) {
    // SQLite's LIKE treats `%` and `_` in the bound token as wildcards and compares ASCII letters
    // without regard to case, so a row can match without being exactly equal. Ordering by
    // `purchaseTime` descending with LIMIT 1 keeps only the newest match.
    final String _sql = "SELECT * FROM subscriptions WHERE  purchaseToken LIKE ?  ORDER BY purchaseTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (purchaseToken == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, purchaseToken);
    }
    // The check runs after binding but before the query executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so the mapping does not depend on the
      // column order of SELECT *. A missing column throws here before any row is read.
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPaymentState = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentState");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfExpiryTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeMillis");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheck");
      final int _cursorIndexOfShouldShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMessage");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final Subscription _result;
      // When no row matched, the method returns null rather than an empty `Subscription`.
      if (_cursor.moveToFirst()) {
        _result = new Subscription();
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final Integer _tmpPaymentState;
        // `paymentState` is the only nullable column, so it is read through `isNull` to keep SQL
        // NULL as a null `Integer` instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfPaymentState)) {
          _tmpPaymentState = null;
        } else {
          _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
        }
        _result.setPaymentState(_tmpPaymentState);
        final boolean _tmpAutoRenewing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false.
        _tmpAutoRenewing = _tmp != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final long _tmpExpiryTimeMillis;
        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
        _result.setExpiryTimeMillis(_tmpExpiryTimeMillis);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final long _tmpLastCheck;
        _tmpLastCheck = _cursor.getLong(_cursorIndexOfLastCheck);
        _result.setLastCheck(_tmpLastCheck);
        final boolean _tmpShouldShowMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowMessage);
        _tmpShouldShowMessage = _tmp_1 != 0;
        _result.setShouldShowMessage(_tmpShouldShowMessage);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query is released back to `RoomSQLiteQuery`'s pool.
      // Both steps run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public List<Subscription> loadAllByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM subscriptions WHERE  purchaseToken IN (");
    // A null `ids` list throws here, before any SQL is built.
    final int _inputSize = ids.size();
    // One placeholder is added per id. For ids [a, b, c] the SQL ends in `IN (?,?,?)`, `_argCount`
    // is 3, and the loop below binds a, b, c at indexes 1, 2, 3. An empty list gives `IN ()`,
    // which SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Starts at 1 because SQLite parameters are 1-based.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which equals no value in an IN test, so it matches nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPaymentState = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentState");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfExpiryTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeMillis");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheck");
      final int _cursorIndexOfShouldShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMessage");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      // Capacity comes from the row count. Results come back in whatever order SQLite produces,
      // because the query has no ORDER BY and is not aligned with the order of `ids`.
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      // Each row becomes a new `Subscription` using the same column conversions as `loadByToken`.
      while(_cursor.moveToNext()) {
        final Subscription _item_1;
        _item_1 = new Subscription();
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item_1.setPurchaseToken(_tmpPurchaseToken);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item_1.setProductId(_tmpProductId);
        final Integer _tmpPaymentState;
        if (_cursor.isNull(_cursorIndexOfPaymentState)) {
          _tmpPaymentState = null;
        } else {
          _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
        }
        _item_1.setPaymentState(_tmpPaymentState);
        final boolean _tmpAutoRenewing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp != 0;
        _item_1.setAutoRenewing(_tmpAutoRenewing);
        final long _tmpExpiryTimeMillis;
        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
        _item_1.setExpiryTimeMillis(_tmpExpiryTimeMillis);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _item_1.setPurchaseTime(_tmpPurchaseTime);
        final long _tmpLastCheck;
        _tmpLastCheck = _cursor.getLong(_cursorIndexOfLastCheck);
        _item_1.setLastCheck(_tmpLastCheck);
        final boolean _tmpShouldShowMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowMessage);
        _tmpShouldShowMessage = _tmp_1 != 0;
        _item_1.setShouldShowMessage(_tmpShouldShowMessage);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _item_1.setMessageId(_tmpMessageId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, whether mapping succeeded or threw.
      _statement.release();
    }
  }

  @Override
  public List<Subscription> getAll() {
    // Returns every row in no guaranteed order. An empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM subscriptions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPaymentState = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentState");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfExpiryTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeMillis");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheck");
      final int _cursorIndexOfShouldShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMessage");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      // The loop ends when `moveToNext` runs past the last row, so zero rows skip it entirely.
      while(_cursor.moveToNext()) {
        final Subscription _item;
        _item = new Subscription();
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.setPurchaseToken(_tmpPurchaseToken);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final Integer _tmpPaymentState;
        if (_cursor.isNull(_cursorIndexOfPaymentState)) {
          _tmpPaymentState = null;
        } else {
          _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
        }
        _item.setPaymentState(_tmpPaymentState);
        final boolean _tmpAutoRenewing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp != 0;
        _item.setAutoRenewing(_tmpAutoRenewing);
        final long _tmpExpiryTimeMillis;
        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
        _item.setExpiryTimeMillis(_tmpExpiryTimeMillis);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _item.setPurchaseTime(_tmpPurchaseTime);
        final long _tmpLastCheck;
        _tmpLastCheck = _cursor.getLong(_cursorIndexOfLastCheck);
        _item.setLastCheck(_tmpLastCheck);
        final boolean _tmpShouldShowMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowMessage);
        _tmpShouldShowMessage = _tmp_1 != 0;
        _item.setShouldShowMessage(_tmpShouldShowMessage);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Subscription fetchLast() {
    // Returns the row with the largest `purchaseTime`, or null when the table is empty. When
    // several rows share that time, SQLite picks one.
    final String _sql = "SELECT * FROM subscriptions ORDER BY purchaseTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPaymentState = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentState");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfExpiryTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeMillis");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheck");
      final int _cursorIndexOfShouldShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMessage");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final Subscription _result;
      // Only the first row is read, and LIMIT 1 guarantees there is at most one.
      if (_cursor.moveToFirst()) {
        _result = new Subscription();
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final Integer _tmpPaymentState;
        if (_cursor.isNull(_cursorIndexOfPaymentState)) {
          _tmpPaymentState = null;
        } else {
          _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
        }
        _result.setPaymentState(_tmpPaymentState);
        final boolean _tmpAutoRenewing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final long _tmpExpiryTimeMillis;
        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
        _result.setExpiryTimeMillis(_tmpExpiryTimeMillis);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final long _tmpLastCheck;
        _tmpLastCheck = _cursor.getLong(_cursorIndexOfLastCheck);
        _result.setLastCheck(_tmpLastCheck);
        final boolean _tmpShouldShowMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowMessage);
        _tmpShouldShowMessage = _tmp_1 != 0;
        _result.setShouldShowMessage(_tmpShouldShowMessage);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Subscription fetchLastSubscriptionWithActiveMessage() {
    // Like `fetchLast`, but restricted to rows stored with `shouldShowMessage` equal to 1, which
    // is what insert and update write for true. Returns null when no row has it set.
    final String _sql = "SELECT * FROM subscriptions WHERE shouldShowMessage == 1 ORDER BY purchaseTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPaymentState = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentState");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfExpiryTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTimeMillis");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfLastCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheck");
      final int _cursorIndexOfShouldShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMessage");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final Subscription _result;
      // A non-null result always has `shouldShowMessage` true, since only rows storing 1 pass the
      // filter.
      if (_cursor.moveToFirst()) {
        _result = new Subscription();
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final Integer _tmpPaymentState;
        if (_cursor.isNull(_cursorIndexOfPaymentState)) {
          _tmpPaymentState = null;
        } else {
          _tmpPaymentState = _cursor.getInt(_cursorIndexOfPaymentState);
        }
        _result.setPaymentState(_tmpPaymentState);
        final boolean _tmpAutoRenewing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final long _tmpExpiryTimeMillis;
        _tmpExpiryTimeMillis = _cursor.getLong(_cursorIndexOfExpiryTimeMillis);
        _result.setExpiryTimeMillis(_tmpExpiryTimeMillis);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final long _tmpLastCheck;
        _tmpLastCheck = _cursor.getLong(_cursorIndexOfLastCheck);
        _result.setLastCheck(_tmpLastCheck);
        final boolean _tmpShouldShowMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowMessage);
        _tmpShouldShowMessage = _tmp_1 != 0;
        _result.setShouldShowMessage(_tmpShouldShowMessage);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
      } else {
        _result = null;
      }
      // The cursor and query are cleaned up in `finally` after this return value is computed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
