/*
 * Implements CategoriesDao on a RoomDatabase using three call styles. observeAll returns LiveData
 * from the invalidation tracker. The write methods and count hand a callback to performSuspending.
 * The getters run a callback through performBlocking and cast the untyped result. The constructor
 * builds three adapters once and exposes them as fields: replace-on-conflict insert,
 * ignore-on-conflict insert, and an update matched on category_name. The insert and update
 * callbacks receive this DAO, so they can reach those adapter fields.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import app.data.RoomDatabaseUtilsKt;
import com.zenvovo.phoneapp.data.model.Categories;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public final class CategoriesDaoImpl implements CategoriesDao {
    public final RoomDatabase __db;
    public final CategoriesInsertOrReplaceAdapter __insertAdapterOfCategories;
    public final CategoriesInsertOrIgnoreAdapter __insertAdapterOfCategories_1;
    public final CategoriesUpdateAdapter __updateAdapterOfCategories;

    public CategoriesDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCategories = new CategoriesInsertOrReplaceAdapter();
        this.__insertAdapterOfCategories_1 = new CategoriesInsertOrIgnoreAdapter();
        this.__updateAdapterOfCategories = new CategoriesUpdateAdapter();
    }

    @Override
    public final LiveData observeAll() {
        // The LiveData watches only the categories table, so a change there makes it re-run
        // AllCategoriesQuery. The false argument is createLiveData's in-transaction flag.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new AllCategoriesQuery());
    }

    @Override
    public final Object insert(Categories category, Continuation<? super Unit> continuation) {
        // insert, insertAll, update and deleteByOwner all pass false, true to performSuspending.
        CategoryInsertAction _call = new CategoryInsertAction(this, category);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object insertAll(List<Categories> categories, Continuation<? super Unit> continuation) {
        CategoriesInsertAllAction _call = new CategoriesInsertAllAction(this, categories);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object update(Categories category, Continuation<? super Unit> continuation) {
        CategoryDialogCallback _call = new CategoryDialogCallback(this, category, 0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Categories getLatest() {
        CategoriesQuery _call = new CategoriesQuery(0);
        // The blocking reads pass true, false and cast the result; a null result passes through
        // the cast unchanged.
        return (Categories) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final Categories getByName(String name) {
        ContactDetailFunction _call = new ContactDetailFunction(name, 0);
        // The name is handed to the callback unchanged, and nothing here checks it for null or
        // empty.
        return (Categories) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final List<Categories> getAllByName(String name) {
        NotesAndCategoryFunction _call = new NotesAndCategoryFunction(name, 0);
        // The raw List cast is unchecked, so element types are not verified at this point.
        return (List) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final List<Categories> getAllByType(String type) {
        MultiActionCallback _call = new MultiActionCallback(type, 0);
        return (List) RoomDatabaseUtilsKt.performBlocking(this.__db, true, false, _call);
    }

    @Override
    public final Object deleteByOwner(String type, Continuation<? super Unit> continuation) {
        // The string is passed to the callback as is; which column it matches is decided inside
        // that callback.
        DialogActionFunction _call = new DialogActionFunction(type, 0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        // count is the only suspending read here and, like the blocking reads, passes true, false.
        CountCategoriesQuery _call = new CountCategoriesQuery();
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, true, false);
    }
}
