package app.callbacks4;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteCallScreenConfigByIdQuery implements Xe.l_2 {
  public final int dbId;

  public DeleteCallScreenConfigByIdQuery(final int dbId) {
    this.dbId = dbId;
  }

  @Override
  public Object invoke(final Object p) {
    try {
      final Z1.a_2 _connection = (Z1.a_2) p;
      final int _argDbId = this.dbId;
      final String _sql = "DELETE FROM callscreenconfig where db_id =?";
      final Z1.c_2 _stmt = _connection.T0(_sql);
      try {
        int _argIndex = 1;
        _stmt.d(_argIndex, _argDbId);
        _stmt.O0();
        return Ke.v_2.a;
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
