/*
 * Counts the categories rows with a non-null auto_id and returns the count as an Integer.
 */
package app.callbacks4;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountCategoriesQuery implements Function1 {
  @Override
  public Object invoke(final Object p) {
    try {
      final SQLiteConnection _connection = (SQLiteConnection) p;
      // COUNT(auto_id) skips rows whose auto_id is NULL and always produces one row, so an empty
      // table gives 0, not null.
      final String _sql = "SELECT COUNT(auto_id) FROM categories";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The count is narrowed to int; it only differs from the stored value above
            // Integer.MAX_VALUE rows.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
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
