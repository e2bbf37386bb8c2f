/*
 * Function object that, when Room runs it with a SQLiteConnection, inserts every element of the
 * captured list through the DAO's __insertAdapterOfCategories_1 adapter and returns Unit.
 */
package app.callbacks4;

import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriesInsertAllAction implements Function1 {
  public final CategoriesDaoImpl dao;

  public final List categories;

  public CategoriesInsertAllAction(final CategoriesDaoImpl dao, final List categories) {
    this.dao = dao;
    this.categories = categories;
  }

  @Override
  public Object invoke(final Object p) {
    final SQLiteConnection _connection = (SQLiteConnection) p;
    // Uses the _1 adapter, not the one CategoryInsertAction uses for single rows; an empty list
    // inserts nothing.
    this.dao.__insertAdapterOfCategories_1.insert(_connection, this.categories);
    return Unit.INSTANCE;
  }
}
