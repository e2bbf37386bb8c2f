/*
 * Runs one of two read queries on a SQLiteConnection, chosen by the id passed to the constructor,
 * and maps the rows to objects. With id 0 it reads every call-screen configuration, newest
 * lastUpdatedOn first, into a list; with any other id it reads the first active row of the profile
 * table into a CallProfileBuilder, or null when none is active. Both branches resolve column
 * positions by name before stepping, copy each column into a typed value, and close the prepared
 * statement in a finally block. Any throwable, checked or not, leaves invoke unchanged through
 * rethrow.
 */
package app.callbacks4;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
import app.profiles.CallProfileBuilder;
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallScreenConfigQuery implements Function1 {
  // Selects the query in invoke; only 0 is matched explicitly, so 1, -3 or any other value runs
  // the profile query.
  public final int id;

  public CallScreenConfigQuery(final int id) {
    this.id = id;
  }

  @Override
  public Object invoke(final Object p) {
    // The outer try exists to pass failures from prepare, step, mapping or close through rethrow,
    // since Function1.invoke declares no checked exceptions.
    try {
      switch (this.id) {
        case 0: {
          final SQLiteConnection _connection = (SQLiteConnection) p;
          // No tie-breaker follows lastUpdatedOn, so configurations sharing a lastUpdatedOn value
          // come back in an order SQLite does not fix.
          final String _sql = "SELECT * FROM callscreenconfig order by lastUpdatedOn desc";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Column positions are looked up by name once, before stepping, and
            // getColumnIndexOrThrow throws if a column is missing, so a schema lacking any of
            // these eight columns fails before any row is read.
            final int _columnIndexOfDbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "db_id");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
            final int _columnIndexOfMediaPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaPath");
            final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _columnIndexOfRingingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ringingType");
            final int _columnIndexOfRingingMediaPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ringingMediaPath");
            final int _columnIndexOfLastUpdatedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdatedOn");
            // An empty table yields an empty list, never null.
            final List<CallScreenConfig> _result = new ArrayList<CallScreenConfig>();
            while (_stmt.step()) {
              final CallScreenConfig _item = new CallScreenConfig();
              // The stored integer is narrowed to int, so a value above Integer.MAX_VALUE wraps;
              // 2147483648, for example, becomes -2147483648.
              _item.setDb_id((int) (_stmt.getLong(_columnIndexOfDbId)));
              final String _tmpType;
              // Each text column is checked with isNull first so that SQL NULL becomes a Java null
              // instead of being read as text.
              if (_stmt.isNull(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.getText(_columnIndexOfType);
              }
              _item.setType(_tmpType);
              final String _tmpCategoryName;
              if (_stmt.isNull(_columnIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName);
              }
              _item.setCategoryName(_tmpCategoryName);
              final String _tmpMediaPath;
              if (_stmt.isNull(_columnIndexOfMediaPath)) {
                _tmpMediaPath = null;
              } else {
                _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath);
              }
              _item.setMediaPath(_tmpMediaPath);
              final String _tmpMediaType;
              if (_stmt.isNull(_columnIndexOfMediaType)) {
                _tmpMediaType = null;
              } else {
                _tmpMediaType = _stmt.getText(_columnIndexOfMediaType);
              }
              _item.setMediaType(_tmpMediaType);
              final String _tmpRingingType;
              if (_stmt.isNull(_columnIndexOfRingingType)) {
                _tmpRingingType = null;
              } else {
                _tmpRingingType = _stmt.getText(_columnIndexOfRingingType);
              }
              _item.setRingingType(_tmpRingingType);
              final String _tmpRingingMediaPath;
              if (_stmt.isNull(_columnIndexOfRingingMediaPath)) {
                _tmpRingingMediaPath = null;
              } else {
                _tmpRingingMediaPath = _stmt.getText(_columnIndexOfRingingMediaPath);
              }
              _item.setRingingMediaPath(_tmpRingingMediaPath);
              // lastUpdatedOn is copied with getLong and no isNull check, unlike the text columns.
              _item.setLastUpdatedOn(_stmt.getLong(_columnIndexOfLastUpdatedOn));
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing in finally releases the prepared statement even when mapping a row throws.
            _stmt.close();
          }
        }
        default: {
          final SQLiteConnection _connection = (SQLiteConnection) p;
          // Only the first matching row is used: if several profiles have active = 1, which one is
          // returned is up to SQLite, since the query has no ORDER BY.
          final String _sql = "SELECT * FROM profile where active = 1";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minutes");
            final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
            final int _columnIndexOfAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
            final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            final int _columnIndexOfActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "active");
            final int _columnIndexOfTimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeType");
            final int _columnIndexOfDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "days");
            final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
            final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
            final int _columnIndexOfRejectType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rejectType");
            final int _columnIndexOfRejectMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rejectMessage");
            final int _columnIndexOfVolume = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume");
            final int _columnIndexOfRingtoneUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ringtoneUri");
            final int _columnIndexOfVibrateCalls = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vibrateCalls");
            final int _columnIndexOfIconId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconId");
            final CallProfileBuilder _result;
            // step is called once; false means no active profile, and the branch returns null
            // rather than throwing.
            if (_stmt.step()) {
              final int _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              final String _tmpName;
              if (_stmt.isNull(_columnIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _stmt.getText(_columnIndexOfName);
              }
              final int _tmpMinutes = (int) (_stmt.getLong(_columnIndexOfMinutes));
              final long _tmpTime = _stmt.getLong(_columnIndexOfTime);
              final String _tmpAction;
              if (_stmt.isNull(_columnIndexOfAction)) {
                _tmpAction = null;
              } else {
                _tmpAction = _stmt.getText(_columnIndexOfAction);
              }
              final String _tmpMessage;
              if (_stmt.isNull(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.getText(_columnIndexOfMessage);
              }
              final boolean _tmpActive;
              // active and vibrateCalls are stored as integers and turned into booleans by
              // comparing with zero, so 1 or 5 gives true and only 0 gives false.
              final int _tmp = (int) (_stmt.getLong(_columnIndexOfActive));
              _tmpActive = _tmp != 0;
              final String _tmpTimeType;
              if (_stmt.isNull(_columnIndexOfTimeType)) {
                _tmpTimeType = null;
              } else {
                _tmpTimeType = _stmt.getText(_columnIndexOfTimeType);
              }
              final String _tmpDays;
              if (_stmt.isNull(_columnIndexOfDays)) {
                _tmpDays = null;
              } else {
                _tmpDays = _stmt.getText(_columnIndexOfDays);
              }
              // startTime and endTime are read into boxed Long values so that a NULL column stays
              // null instead of becoming a number.
              final Long _tmpStartTime;
              if (_stmt.isNull(_columnIndexOfStartTime)) {
                _tmpStartTime = null;
              } else {
                _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
              }
              final Long _tmpEndTime;
              if (_stmt.isNull(_columnIndexOfEndTime)) {
                _tmpEndTime = null;
              } else {
                _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime);
              }
              final String _tmpRejectType;
              if (_stmt.isNull(_columnIndexOfRejectType)) {
                _tmpRejectType = null;
              } else {
                _tmpRejectType = _stmt.getText(_columnIndexOfRejectType);
              }
              final String _tmpRejectMessage;
              if (_stmt.isNull(_columnIndexOfRejectMessage)) {
                _tmpRejectMessage = null;
              } else {
                _tmpRejectMessage = _stmt.getText(_columnIndexOfRejectMessage);
              }
              final int _tmpVolume = (int) (_stmt.getLong(_columnIndexOfVolume));
              final String _tmpRingtoneUri;
              if (_stmt.isNull(_columnIndexOfRingtoneUri)) {
                _tmpRingtoneUri = null;
              } else {
                _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri);
              }
              final boolean _tmpVibrateCalls;
              final int _tmp_1 = (int) (_stmt.getLong(_columnIndexOfVibrateCalls));
              _tmpVibrateCalls = _tmp_1 != 0;
              final int _tmpIconId = (int) (_stmt.getLong(_columnIndexOfIconId));
              // The seventeen arguments are passed in the order the columns were read and must
              // line up with the CallProfileBuilder constructor's parameter order.
              _result = new CallProfileBuilder(_tmpId,_tmpName,_tmpMinutes,_tmpTime,_tmpAction,_tmpMessage,_tmpActive,_tmpTimeType,_tmpDays,_tmpStartTime,_tmpEndTime,_tmpRejectType,_tmpRejectMessage,_tmpVolume,_tmpRingtoneUri,_tmpVibrateCalls,_tmpIconId);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (e.g. from close()) without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Type erasure makes the cast to T unchecked at run time, so the original throwable is thrown
    // as is; the RuntimeException return type only lets callers write throw rethrow(...), and the
    // method never returns normally.
    throw (T) thrown;
  }
}
