package app.callbacks4;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.Y_2;
import app.data.RoomDatabaseUtilsKt;
import com.zenvovo.phoneapp.data.model.Categories;
import coroutineimpl.Continuation1;
import coroutines.Continuation2;
import lanmenia.Unit;

import java.util.List;

/**
 * Room-backed access to the Categories table. Writes go through performSuspending with the flag
 * pair (false, true), and reads pass (true, false). Keep that pairing when adding methods.
 */
public final class CategoriesDaoImpl implements CategoriesDao {
    public final RoomDatabase __db;
    public final CategoriesInsertOrReplaceAdapter __insertAdapterOfCategories;
    public final CategoriesInsertOrIgnoreAdapter __insertAdapterOfCategories_1;
    public final CategoriesUpdateAdapter __updateAdapterOfCategories;

    public CategoriesDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The three adapters differ only in how they handle conflicts: replace, ignore, and
        // update-by-name.
        this.__insertAdapterOfCategories = new CategoriesInsertOrReplaceAdapter();
        this.__insertAdapterOfCategories_1 = new CategoriesInsertOrIgnoreAdapter();
        this.__updateAdapterOfCategories = new CategoriesUpdateAdapter();
    }

    @Override
    public final LiveData observeAll() {
        // SQLite table names are case-insensitive, so "categories" matches the `Categories` table
        // the adapters write. The observer only reacts to changes in the tables named here.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Y_2(1));
    }

    @Override
    public final Object insert(Categories category, Continuation1 continuation) {
        InsertCategoryAction _call = new InsertCategoryAction(this, category, 0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object insertAll(List<Categories> categories, Continuation2<? super Unit> continuation) {
        InsertCategoriesAction _call = new InsertCategoriesAction(this, categories);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object update(Categories category, Continuation1 continuation) {
        UpdateCategoryAction _call = new UpdateCategoryAction(this, category);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Categories getLatest() {
        GetLatestCategoryAction _call = new GetLatestCategoryAction(0);
        // Runs synchronously on the calling thread, unlike the write methods, which go through a
        // continuation.
        return (Categories) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final Categories getByName(String name) {
        GetCategoryByNameAction _call = new GetCategoryByNameAction(name, 0);
        return (Categories) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final List<Categories> getAllByName(String name) {
        GetCategoriesByNameAction _call = new GetCategoriesByNameAction(name, 0);
        return (List) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final List<Categories> getAllByType(String type) {
        GetCategoriesByTypeAction _call = new GetCategoriesByTypeAction(type, 0);
        return (List) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final Object deleteByOwner(String type, Continuation2<? super Unit> continuation) {
        DeleteCategoriesByOwnerAction _call = new DeleteCategoriesByOwnerAction(type, 0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object count(Continuation2<? super Integer> continuation) {
        CountCategoriesAction _call = new CountCategoriesAction();
        // The only suspending read here, so it passes the reversed flag pair.
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, true, false);
    }
}
