/*
 * Deletes the callscreenconfig row whose db_id equals the id captured at construction, returning
 * Unit whether or not a row matched.
 */
package app.callbacks4;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteCallScreenConfigByIdQuery implements Function1 {
  public final int dbId;

  public DeleteCallScreenConfigByIdQuery(final int dbId) {
    this.dbId = dbId;
  }

  @Override
  public Object invoke(final Object p) {
    try {
      final SQLiteConnection _connection = (SQLiteConnection) p;
      final int _argDbId = this.dbId;
      final String _sql = "DELETE FROM callscreenconfig where db_id =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is widened to long for binding, so no value is lost; a single step executes
        // the DELETE.
        _stmt.bindLong(_argIndex, _argDbId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // finally closes the statement even if step throws.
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
