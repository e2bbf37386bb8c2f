package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriesQuery implements Xe.l_2 {
  public final int id;

  public CategoriesQuery(final int id) {
    this.id = id;
  }

  @Override
  public Object invoke(final Object p) {
    try {
      switch (this.id) {
        case 0: {
          final Z1.a_2 _connection = (Z1.a_2) p;
          // No sort direction is given, so SQL sorts ascending and this returns the row with the
          // smallest datetime, or null on an empty table. Among rows with equal datetime, which
          // one is returned is unspecified.
          final String _sql = "SELECT * FROM categories order by datetime limit 1";
          final Z1.c_2 _stmt = _connection.T0(_sql);
          try {
            // auto_id is read as text, like the other string columns. Only datetime is read as a
            // number, and it has no null check.
            final int _columnIndexOfAutoId = Ab.o_2.c(_stmt, "auto_id");
            final int _columnIndexOfCategoryImages = Ab.o_2.c(_stmt, "category_images");
            final int _columnIndexOfCategoryName = Ab.o_2.c(_stmt, "category_name");
            final int _columnIndexOfCategoryOwner = Ab.o_2.c(_stmt, "category_owner");
            final int _columnIndexOfCategoryType = Ab.o_2.c(_stmt, "category_type");
            final int _columnIndexOfDatetime = Ab.o_2.c(_stmt, "datetime");
            final Categories _result;
            if (_stmt.O0()) {
              final String _tmpAutoId;
              if (_stmt.Q(_columnIndexOfAutoId)) {
                _tmpAutoId = null;
              } else {
                _tmpAutoId = _stmt.f0(_columnIndexOfAutoId);
              }
              final String _tmpCategoryImages;
              if (_stmt.Q(_columnIndexOfCategoryImages)) {
                _tmpCategoryImages = null;
              } else {
                _tmpCategoryImages = _stmt.f0(_columnIndexOfCategoryImages);
              }
              final String _tmpCategoryName;
              if (_stmt.Q(_columnIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _stmt.f0(_columnIndexOfCategoryName);
              }
              final String _tmpCategoryOwner;
              if (_stmt.Q(_columnIndexOfCategoryOwner)) {
                _tmpCategoryOwner = null;
              } else {
                _tmpCategoryOwner = _stmt.f0(_columnIndexOfCategoryOwner);
              }
              final String _tmpCategoryType;
              if (_stmt.Q(_columnIndexOfCategoryType)) {
                _tmpCategoryType = null;
              } else {
                _tmpCategoryType = _stmt.f0(_columnIndexOfCategoryType);
              }
              final long _tmpDatetime;
              _tmpDatetime = _stmt.G(_columnIndexOfDatetime);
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
    throw (T) thrown;
  }
}
