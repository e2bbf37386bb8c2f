package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryInsertAction implements Xe.l_2 {
  public final CategoriesDaoImpl dao;

  public final Categories category;

  public CategoryInsertAction(final CategoriesDaoImpl dao, final Categories category) {
    this.dao = dao;
    this.category = category;
  }

  @Override
  public Object invoke(final Object p) {
    final Z1.a_2 _connection = (Z1.a_2) p;
    this.dao.__insertAdapterOfCategories.c(_connection, this.category);
    return Ke.v_2.a;
  }
}
