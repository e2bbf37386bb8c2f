/*
 * Declares the categories store. Methods taking a Continuation are Kotlin suspend functions
 * returning Object, while getAllByType, getAllByName, getLatest and getByName hand their results
 * straight back to the caller; observeAll yields LiveData.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import com.zenvovo.phoneapp.data.model.Categories;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public interface CategoriesDao {
  Object insert(Categories category, Continuation<? super Unit> $completion);

  Object insertAll(List<Categories> categories, Continuation<? super Unit> $completion);

  Object update(Categories category, Continuation<? super Unit> $completion);

  List<Categories> getAllByType(String type);

  List<Categories> getAllByName(String name);

  Categories getLatest();

  Categories getByName(String name);

  Object deleteByOwner(String owner, Continuation<? super Unit> $completion);

  Object count(Continuation<? super Integer> $completion);

  LiveData<List<Categories>> observeAll();
}
