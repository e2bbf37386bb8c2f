/*
 * Function object that inserts one captured Categories entity through the DAO's
 * __insertAdapterOfCategories adapter on the connection Room passes in, then returns Unit as the
 * Kotlin result.
 */
package app.callbacks4;

import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.zenvovo.phoneapp.data.model.Categories;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryInsertAction implements Function1 {
  public final CategoriesDaoImpl dao;

  public final Categories category;

  public CategoryInsertAction(final CategoriesDaoImpl dao, final Categories category) {
    this.dao = dao;
    this.category = category;
  }

  @Override
  public Object invoke(final Object p) {
    final SQLiteConnection _connection = (SQLiteConnection) p;
    this.dao.__insertAdapterOfCategories.insert(_connection, this.category);
    // Unit.INSTANCE is the value a suspend caller with a Unit result expects back.
    return Unit.INSTANCE;
  }
}
