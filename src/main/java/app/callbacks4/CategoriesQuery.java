/*
 * Function object whose behaviour depends on the id given at construction. With id 0 it reads the
 * categories row with the smallest datetime into a Categories object, or null on an empty table;
 * any other id ignores the database and reports whether the argument is null.
 */
package app.callbacks4;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
import com.zenvovo.phoneapp.data.model.Categories;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriesQuery implements Function1 {
  public final int id;

  public CategoriesQuery(final int id) {
    this.id = id;
  }

  @Override
  public Object invoke(final Object p) {
    try {
      switch (this.id) {
        case 0: {
          final SQLiteConnection _connection = (SQLiteConnection) p;
          // order by datetime is ascending by default, so limit 1 keeps the earliest datetime;
          // among rows sharing that datetime the pick is in no fixed order.
          final String _sql = "SELECT * FROM categories order by datetime limit 1";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // getColumnIndexOrThrow fails fast if the categories table lacks any of these six
            // columns.
            final int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "auto_id");
            final int _columnIndexOfCategoryImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_images");
            final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_name");
            final int _columnIndexOfCategoryOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_owner");
            final int _columnIndexOfCategoryType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_type");
            final int _columnIndexOfDatetime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datetime");
            final Categories _result;
            // A single step reads at most one row; false leaves _result null.
            if (_stmt.step()) {
              final String _tmpAutoId;
              // Every text column is checked with isNull so a stored NULL reaches the Categories
              // constructor as a Java null.
              if (_stmt.isNull(_columnIndexOfAutoId)) {
                _tmpAutoId = null;
              } else {
                _tmpAutoId = _stmt.getText(_columnIndexOfAutoId);
              }
              final String _tmpCategoryImages;
              if (_stmt.isNull(_columnIndexOfCategoryImages)) {
                _tmpCategoryImages = null;
              } else {
                _tmpCategoryImages = _stmt.getText(_columnIndexOfCategoryImages);
              }
              final String _tmpCategoryName;
              if (_stmt.isNull(_columnIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName);
              }
              final String _tmpCategoryOwner;
              if (_stmt.isNull(_columnIndexOfCategoryOwner)) {
                _tmpCategoryOwner = null;
              } else {
                _tmpCategoryOwner = _stmt.getText(_columnIndexOfCategoryOwner);
              }
              final String _tmpCategoryType;
              if (_stmt.isNull(_columnIndexOfCategoryType)) {
                _tmpCategoryType = null;
              } else {
                _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType);
              }
              final long _tmpDatetime;
              // datetime is read without a null check, unlike the text columns.
              _tmpDatetime = _stmt.getLong(_columnIndexOfDatetime);
              // Arguments follow the column order read above: auto_id, images, name, owner, type,
              // datetime.
              _result = new Categories(_tmpAutoId,_tmpCategoryImages,_tmpCategoryName,_tmpCategoryOwner,_tmpCategoryType,_tmpDatetime);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }
        default: {
          // Returns Boolean.TRUE for a null argument and FALSE for anything else, such as a
          // connection.
          final Boolean _result = p == null;
          return _result;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (e.g. from close()) without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so the throwable leaves unchanged and the
    // method never returns normally.
    throw (T) thrown;
  }
}
