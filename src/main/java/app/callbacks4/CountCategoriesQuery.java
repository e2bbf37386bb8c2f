package app.callbacks4;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountCategoriesQuery implements Xe.l_2 {
  @Override
  public Object invoke(final Object p) {
    try {
      final Z1.a_2 _connection = (Z1.a_2) p;
      // COUNT skips rows whose auto_id is NULL, so the result can be less than the number of rows.
      // An empty table gives 0.
      final String _sql = "SELECT COUNT(auto_id) FROM categories";
      final Z1.c_2 _stmt = _connection.T0(_sql);
      try {
        final Integer _result;
        // COUNT always yields exactly one non-null row, so neither null branch is reached.
        if (_stmt.O0()) {
          final Integer _tmp;
          if (_stmt.Q(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.G(0));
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
