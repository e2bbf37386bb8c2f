package app.callbacks4;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriesInsertAllAction implements Xe.l_2 {
  public final CategoriesDaoImpl dao;

  public final List categories;

  public CategoriesInsertAllAction(final CategoriesDaoImpl dao, final List categories) {
    this.dao = dao;
    this.categories = categories;
  }

  @Override
  public Object invoke(final Object p) {
    final Z1.a_2 _connection = (Z1.a_2) p;
    this.dao.__insertionAdapterOfCategories_1.d(_connection, this.categories);
    return Ke.v_2.a;
  }
}
