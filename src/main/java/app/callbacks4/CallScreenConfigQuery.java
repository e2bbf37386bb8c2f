package app.callbacks4;

import app.profiles.CallProfileBuilder;
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallScreenConfigQuery implements Xe.l_2 {
  public final int id;

  public CallScreenConfigQuery(final int id) {
    this.id = id;
  }

  @Override
  public Object invoke(final Object p) {
    try {
      switch (this.id) {
        case 0: {
          final Z1.a_2 _connection = (Z1.a_2) p;
          // Rows come newest first by lastUpdatedOn. An empty table yields an empty list, never
          // null.
          final String _sql = "SELECT * FROM callscreenconfig order by lastUpdatedOn desc";
          final Z1.c_2 _stmt = _connection.T0(_sql);
          try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row, so the table's physical column order does not matter.
            final int _columnIndexOfDbId = Ab.o_2.c(_stmt, "db_id");
            final int _columnIndexOfType = Ab.o_2.c(_stmt, "type");
            final int _columnIndexOfCategoryName = Ab.o_2.c(_stmt, "categoryName");
            final int _columnIndexOfMediaPath = Ab.o_2.c(_stmt, "mediaPath");
            final int _columnIndexOfMediaType = Ab.o_2.c(_stmt, "mediaType");
            final int _columnIndexOfRingingType = Ab.o_2.c(_stmt, "ringingType");
            final int _columnIndexOfRingingMediaPath = Ab.o_2.c(_stmt, "ringingMediaPath");
            final int _columnIndexOfLastUpdatedOn = Ab.o_2.c(_stmt, "lastUpdatedOn");
            final List<CallScreenConfig> _result = new ArrayList<CallScreenConfig>();
            while (_stmt.O0()) {
              final CallScreenConfig _item = new CallScreenConfig();
              // db_id is read as a 64-bit value and narrowed to int, so a stored 2147483648 would
              // come back as -2147483648.
              _item.setDb_id((int) (_stmt.G(_columnIndexOfDbId)));
              final String _tmpType;
              if (_stmt.Q(_columnIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _stmt.f0(_columnIndexOfType);
              }
              _item.setType(_tmpType);
              final String _tmpCategoryName;
              if (_stmt.Q(_columnIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _stmt.f0(_columnIndexOfCategoryName);
              }
              _item.setCategoryName(_tmpCategoryName);
              final String _tmpMediaPath;
              if (_stmt.Q(_columnIndexOfMediaPath)) {
                _tmpMediaPath = null;
              } else {
                _tmpMediaPath = _stmt.f0(_columnIndexOfMediaPath);
              }
              _item.setMediaPath(_tmpMediaPath);
              final String _tmpMediaType;
              if (_stmt.Q(_columnIndexOfMediaType)) {
                _tmpMediaType = null;
              } else {
                _tmpMediaType = _stmt.f0(_columnIndexOfMediaType);
              }
              _item.setMediaType(_tmpMediaType);
              final String _tmpRingingType;
              if (_stmt.Q(_columnIndexOfRingingType)) {
                _tmpRingingType = null;
              } else {
                _tmpRingingType = _stmt.f0(_columnIndexOfRingingType);
              }
              _item.setRingingType(_tmpRingingType);
              final String _tmpRingingMediaPath;
              if (_stmt.Q(_columnIndexOfRingingMediaPath)) {
                _tmpRingingMediaPath = null;
              } else {
                _tmpRingingMediaPath = _stmt.f0(_columnIndexOfRingingMediaPath);
              }
              _item.setRingingMediaPath(_tmpRingingMediaPath);
              // lastUpdatedOn has no null check, like db_id; only the text columns are null-aware.
              _item.setLastUpdatedOn(_stmt.G(_columnIndexOfLastUpdatedOn));
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }
        default: {
          final Z1.a_2 _connection = (Z1.a_2) p;
          // With several active profiles only the first row is used. Because there is no ORDER BY,
          // which one comes first is not fixed. With no active profile the result is null.
          final String _sql = "SELECT * FROM profile where active = 1";
          final Z1.c_2 _stmt = _connection.T0(_sql);
          try {
            final int _columnIndexOfId = Ab.o_2.c(_stmt, "id");
            final int _columnIndexOfName = Ab.o_2.c(_stmt, "name");
            final int _columnIndexOfMinutes = Ab.o_2.c(_stmt, "minutes");
            final int _columnIndexOfTime = Ab.o_2.c(_stmt, "time");
            final int _columnIndexOfAction = Ab.o_2.c(_stmt, "action");
            final int _columnIndexOfMessage = Ab.o_2.c(_stmt, "message");
            final int _columnIndexOfActive = Ab.o_2.c(_stmt, "active");
            final int _columnIndexOfTimeType = Ab.o_2.c(_stmt, "timeType");
            final int _columnIndexOfDays = Ab.o_2.c(_stmt, "days");
            final int _columnIndexOfStartTime = Ab.o_2.c(_stmt, "startTime");
            final int _columnIndexOfEndTime = Ab.o_2.c(_stmt, "endTime");
            final int _columnIndexOfRejectType = Ab.o_2.c(_stmt, "rejectType");
            final int _columnIndexOfRejectMessage = Ab.o_2.c(_stmt, "rejectMessage");
            final int _columnIndexOfVolume = Ab.o_2.c(_stmt, "volume");
            final int _columnIndexOfRingtoneUri = Ab.o_2.c(_stmt, "ringtoneUri");
            final int _columnIndexOfVibrateCalls = Ab.o_2.c(_stmt, "vibrateCalls");
            final int _columnIndexOfIconId = Ab.o_2.c(_stmt, "iconId");
            final CallProfileBuilder _result;
            if (_stmt.O0()) {
              final int _tmpId = (int) (_stmt.G(_columnIndexOfId));
              final String _tmpName;
              if (_stmt.Q(_columnIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _stmt.f0(_columnIndexOfName);
              }
              final int _tmpMinutes = (int) (_stmt.G(_columnIndexOfMinutes));
              final long _tmpTime = _stmt.G(_columnIndexOfTime);
              final String _tmpAction;
              if (_stmt.Q(_columnIndexOfAction)) {
                _tmpAction = null;
              } else {
                _tmpAction = _stmt.f0(_columnIndexOfAction);
              }
              final String _tmpMessage;
              if (_stmt.Q(_columnIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _stmt.f0(_columnIndexOfMessage);
              }
              final boolean _tmpActive;
              // Booleans are stored as integers. 0 is false and any other value, such as 1 or 2,
              // is true.
              final int _tmp = (int) (_stmt.G(_columnIndexOfActive));
              _tmpActive = _tmp != 0;
              final String _tmpTimeType;
              if (_stmt.Q(_columnIndexOfTimeType)) {
                _tmpTimeType = null;
              } else {
                _tmpTimeType = _stmt.f0(_columnIndexOfTimeType);
              }
              final String _tmpDays;
              if (_stmt.Q(_columnIndexOfDays)) {
                _tmpDays = null;
              } else {
                _tmpDays = _stmt.f0(_columnIndexOfDays);
              }
              // startTime and endTime stay null when their column is NULL. minutes, time, volume
              // and iconId are read with no null check.
              final Long _tmpStartTime;
              if (_stmt.Q(_columnIndexOfStartTime)) {
                _tmpStartTime = null;
              } else {
                _tmpStartTime = _stmt.G(_columnIndexOfStartTime);
              }
              final Long _tmpEndTime;
              if (_stmt.Q(_columnIndexOfEndTime)) {
                _tmpEndTime = null;
              } else {
                _tmpEndTime = _stmt.G(_columnIndexOfEndTime);
              }
              final String _tmpRejectType;
              if (_stmt.Q(_columnIndexOfRejectType)) {
                _tmpRejectType = null;
              } else {
                _tmpRejectType = _stmt.f0(_columnIndexOfRejectType);
              }
              final String _tmpRejectMessage;
              if (_stmt.Q(_columnIndexOfRejectMessage)) {
                _tmpRejectMessage = null;
              } else {
                _tmpRejectMessage = _stmt.f0(_columnIndexOfRejectMessage);
              }
              final int _tmpVolume = (int) (_stmt.G(_columnIndexOfVolume));
              final String _tmpRingtoneUri;
              if (_stmt.Q(_columnIndexOfRingtoneUri)) {
                _tmpRingtoneUri = null;
              } else {
                _tmpRingtoneUri = _stmt.f0(_columnIndexOfRingtoneUri);
              }
              final boolean _tmpVibrateCalls;
              final int _tmp_1 = (int) (_stmt.G(_columnIndexOfVibrateCalls));
              _tmpVibrateCalls = _tmp_1 != 0;
              final int _tmpIconId = (int) (_stmt.G(_columnIndexOfIconId));
              // Arguments are positional and must follow the CallProfileBuilder constructor's
              // parameter order. Swapping two String or two int columns would still compile and
              // put data in the wrong fields.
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
    throw (T) thrown;
  }
}
