/*
 * Implements the DownloadDataDao interface against a Room database, mapping rows of the
 * downloadData table (uid, simple_name, full_name, save_path, save_time) to and from
 * DownloadDataEntityModel objects. The constructor builds five reusable statement helpers on the
 * same database: three whole-entity adapters for insert, delete and update, and two shared delete
 * statements keyed by a name column. Each write method opens a transaction, runs one helper, marks
 * the transaction successful and ends it in a finally block, so an exception thrown mid-write
 * skips the success mark and the work is rolled back. Each read method binds its arguments into a
 * pooled RoomSQLiteQuery, runs it, copies every cursor row into a new entity, and closes the
 * cursor and releases the query even when reading fails.
 */
package tortenia.com.database.dao;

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

import tortenia.com.database.entity.DownloadDataEntityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method is synchronous and blocks the calling thread until SQLite finishes; there is no
 * caching, so each read returns newly built objects.
 */
public final class DownloadDataDao_Impl implements DownloadDataDao {
    /**
     * Database shared by all helpers below; each public method checks it is not inside a
     * suspending transaction before using it.
     */
    private final RoomDatabase __db;

    /**
     * Holds the compiled INSERT used by insertAll; the statement is created once and rebound for
     * every entity.
     */
    private final EntityInsertionAdapter<DownloadDataEntityModel> __insertionAdapterOfDownloadDataEntityModel;

    /**
     * Deletes one row by uid; only the uid field of the passed entity matters.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadDataEntityModel> __deletionAdapterOfDownloadDataEntityModel;

    /**
     * Rewrites every column of the row whose uid equals the entity's uid.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadDataEntityModel> __updateAdapterOfDownloadDataEntityModel;

    /**
     * Reusable DELETE keyed by full_name; callers must acquire it before binding and release it
     * afterwards so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFullName;

    /**
     * Same pattern as the full_name statement, but keyed by simple_name.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySimpleName;

    public DownloadDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadDataEntityModel = new EntityInsertionAdapter<DownloadDataEntityModel>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound uid of 0 into SQL NULL, so an entity left at uid 0 is
                // written without an explicit key, while uid 7 is written as 7. OR ABORT makes a
                // constraint conflict fail this statement with an exception instead of replacing
                // the existing row.
                return "INSERT OR ABORT INTO `downloadData` (`uid`,`simple_name`,`full_name`,`save_path`,`save_time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadDataEntityModel value) {
                // Placeholder numbers 1 to 5 follow the column order in the query above; nullable
                // strings go through bindNull so the column stores SQL NULL rather than a text
                // value.
                stmt.bindLong(1, value.uid);
                if (value.simpleName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.simpleName);
                }
                if (value.fullName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.fullName);
                }
                if (value.savePath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.savePath);
                }
                if (value.saveTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.saveTime);
                }
            }
        };
        this.__deletionAdapterOfDownloadDataEntityModel = new EntityDeletionOrUpdateAdapter<DownloadDataEntityModel>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so a stale entity whose other fields differ from
                // the stored row still deletes that row.
                return "DELETE FROM `downloadData` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadDataEntityModel value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfDownloadDataEntityModel = new EntityDeletionOrUpdateAdapter<DownloadDataEntityModel>(__db) {
            @Override
            public String createQuery() {
                // uid is set to the same value it is matched on, so the key itself never changes
                // here; if no row has that uid, nothing is written and no error is raised.
                return "UPDATE OR ABORT `downloadData` SET `uid` = ?,`simple_name` = ?,`full_name` = ?,`save_path` = ?,`save_time` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadDataEntityModel value) {
                // Bindings 1 to 5 repeat the insert binding; binding 6 feeds the WHERE clause.
                stmt.bindLong(1, value.uid);
                if (value.simpleName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.simpleName);
                }
                if (value.fullName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.fullName);
                }
                if (value.savePath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.savePath);
                }
                if (value.saveTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.saveTime);
                }
                // The WHERE key uses the entity's current uid, so to move a row to a new uid you
                // must delete and insert instead.
                stmt.bindLong(6, value.uid);
            }
        };
        this.__preparedStmtOfDeleteByFullName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A NULL argument never matches here because full_name = NULL is never true in
                // SQL, so a null name deletes nothing.
                final String _query = "DELETE FROM downloadData WHERE full_name = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBySimpleName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // As with full_name, rows whose simple_name is NULL can't be removed through this
                // statement.
                final String _query = "DELETE FROM downloadData WHERE simple_name = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final DownloadDataEntityModel... users) {
        // Room rejects the call if this thread is inside a suspending transaction, before any
        // blocking database work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes the INSERT once per element in array order; an empty
            // array inserts nothing and the transaction still commits. A conflict on any element
            // throws, and since the success mark below is then skipped, rows already inserted in
            // this call are rolled back too.
            __insertionAdapterOfDownloadDataEntityModel.insert(users);
            // Must come after all inserts and inside the try; endTransaction commits only if this
            // flag was set.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, so the transaction is never left open on this
            // connection.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DownloadDataEntityModel user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the uid and executes the DELETE; it returns the affected row count,
            // which this method discards, so deleting a missing row is silent.
            __deletionAdapterOfDownloadDataEntityModel.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DownloadDataEntityModel user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count from handle is discarded here as well, so an update that matches no
            // row can't be told apart from one that did.
            __updateAdapterOfDownloadDataEntityModel.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByFullName(final String fullName) {
        __db.assertNotSuspendingTransaction();
        // acquire hands back the shared compiled statement, or a separate one if it is already in
        // use, so concurrent callers don't overwrite each other's bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFullName.acquire();
        int _argIndex = 1;
        if (fullName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, fullName);
        }
        // The argument is bound before the transaction starts; only the execution itself runs
        // inside it.
        __db.beginTransaction();
        try {
            // executeUpdateDelete removes every row with an equal full_name, so duplicates are all
            // deleted in one call.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release follows endTransaction so the statement returns to reuse only once the write
            // has finished, even if it threw.
            __preparedStmtOfDeleteByFullName.release(_stmt);
        }
    }

    @Override
    public void deleteBySimpleName(final String simpleName) {
        __db.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release sequence as deleteByFullName, with simple_name
        // as the key.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySimpleName.acquire();
        int _argIndex = 1;
        if (simpleName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, simpleName);
        }
        __db.beginTransaction();
        try {
            // All rows sharing the given simple_name are deleted together, not only the first
            // match.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBySimpleName.release(_stmt);
        }
    }

    @Override
    public List<DownloadDataEntityModel> getAll() {
        final String _sql = "SELECT * FROM downloadData";
        // acquire takes a query object from Room's pool sized for zero arguments; it must be
        // released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false flag returns the live cursor instead of a copied one, and null means the query
        // has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws here,
            // before any rows are read.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            // The list is pre-sized from the row count, so an empty table yields an empty list,
            // never null.
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            // moveToNext starts before the first row and returns false after the last one, so
            // every row is visited exactly once.
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item;
                _item = new DownloadDataEntityModel();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // Each string field is checked for NULL first, so a NULL column becomes a null
                // field and never an empty string.
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item.simpleName = null;
                } else {
                    _item.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item.fullName = null;
                } else {
                    _item.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item.saveTime = null;
                } else {
                    _item.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query frees both, even if mapping a row
            // threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadDataEntityModel> loadAllByIds(final int[] downlaods) {
        // The SQL is built per call because the number of placeholders depends on the array
        // length.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM downloadData WHERE uid IN (");
        // A null array throws NullPointerException here, before any database work.
        final int _inputSize = downlaods.length;
        // For ids {3, 5, 9} this yields "SELECT * FROM downloadData WHERE uid IN (?,?,?)"; an
        // empty array yields "IN ()", which SQLite accepts and which matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed arguments precede the list, so the argument count equals the array length.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Placeholders are numbered from 1; in the {3, 5, 9} example, 3 goes to index 1, 5 to
        // index 2 and 9 to index 3.
        for (int _item : downlaods) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            // Results come back in whatever order the query produces, not the order of the input
            // array, and a uid repeated in the input still yields its row only once.
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item_1;
                _item_1 = new DownloadDataEntityModel();
                _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item_1.simpleName = null;
                } else {
                    _item_1.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item_1.fullName = null;
                } else {
                    _item_1.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item_1.savePath = null;
                } else {
                    _item_1.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item_1.saveTime = null;
                } else {
                    _item_1.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadDataEntityModel> searchBySimpleName(final String simpleName) {
        // Exact, case-sensitive comparison; an id-less lookup can return several rows because
        // nothing here assumes simple_name is unique.
        final String _sql = "SELECT * FROM downloadData WHERE simple_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name is bound as NULL, and since simple_name = NULL is never true, the result is
        // then an empty list.
        if (simpleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, simpleName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item;
                _item = new DownloadDataEntityModel();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item.simpleName = null;
                } else {
                    _item.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item.fullName = null;
                } else {
                    _item.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item.saveTime = null;
                } else {
                    _item.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadDataEntityModel> searchByFullName(final String fullName) {
        // Same exact-match behavior as searchBySimpleName, applied to full_name.
        final String _sql = "SELECT * FROM downloadData WHERE full_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fullName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fullName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item;
                _item = new DownloadDataEntityModel();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item.simpleName = null;
                } else {
                    _item.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item.fullName = null;
                } else {
                    _item.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item.saveTime = null;
                } else {
                    _item.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadDataEntityModel> searchBySimpleNameContains(final String keyword) {
        // The pattern is built inside SQL: keyword "abc" becomes '%abc%', matching any simple_name
        // containing abc. An empty keyword gives '%%', which matches every non-NULL name. The
        // keyword is not escaped, so % or _ inside it act as wildcards, and SQLite's default LIKE
        // ignores case for ASCII letters.
        final String _sql = "SELECT * FROM downloadData WHERE simple_name LIKE \'%\' || ? || \'%\'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null keyword the concatenation evaluates to NULL, LIKE NULL is never true, and
        // the list comes back empty.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item;
                _item = new DownloadDataEntityModel();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item.simpleName = null;
                } else {
                    _item.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item.fullName = null;
                } else {
                    _item.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item.saveTime = null;
                } else {
                    _item.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadDataEntityModel> searchByFullNameContains(final String keyword) {
        // Substring search on full_name with the same wildcard, case and null rules as
        // searchBySimpleNameContains.
        final String _sql = "SELECT * FROM downloadData WHERE full_name LIKE \'%\' || ? || \'%\'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfSimpleName = CursorUtil.getColumnIndexOrThrow(_cursor, "simple_name");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final List<DownloadDataEntityModel> _result = new ArrayList<DownloadDataEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadDataEntityModel _item;
                _item = new DownloadDataEntityModel();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSimpleName)) {
                    _item.simpleName = null;
                } else {
                    _item.simpleName = _cursor.getString(_cursorIndexOfSimpleName);
                }
                if (_cursor.isNull(_cursorIndexOfFullName)) {
                    _item.fullName = null;
                } else {
                    _item.fullName = _cursor.getString(_cursorIndexOfFullName);
                }
                if (_cursor.isNull(_cursorIndexOfSavePath)) {
                    _item.savePath = null;
                } else {
                    _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
                }
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _item.saveTime = null;
                } else {
                    _item.saveTime = _cursor.getString(_cursorIndexOfSaveTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No column needs a type converter because every field maps directly to an SQLite integer or
     * text value, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
