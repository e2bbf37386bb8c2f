package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public interface CategoriesDao {
  Object insert(Categories category, Qe.c_2 $completion);

  Object insertAll(List<Categories> categories, Oe.f_2<? super Ke.v_2> $completion);

  Object update(Categories category, Qe.c_2 $completion);

  List<Categories> getAllByType(String type);

  List<Categories> getAllByName(String name);

  Categories getLatest();

  Categories getByName(String name);

  Object deleteByOwner(String owner, Oe.f_2<? super Ke.v_2> $completion);

  // Counts rows with a non-null auto_id; see CountCategoriesQuery.
  Object count(Oe.f_2<? super Integer> $completion);

  androidx.room.G_2 observeAll();
}
