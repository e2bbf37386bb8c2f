package viewmodels

import androidx.lifecycle.LiveData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.DownloadRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import app.backup.UnsplashDetailsHelper
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty

/**
 * The categories of call backgrounds and the call screens assigned to contacts and groups, for the
 * background screens. [repository] and [categoriesRepository] reach both stores through one
 * facade (the screens ask either for categories or for assigned contacts);
 * [contactsRepository] is the assigned-contacts store itself. Both are built on the app's
 * database, so the default view-model factory can create it.
 */
class AssignedContactsViewModel(application: Application) : AndroidViewModel(application) {

    private val db by lazy { DhunDb.getDatabase(application) }

    private val categoriesRepo: CategoriesRepo by lazy {
        CategoriesRepo(UnsplashDetailsHelper(application), DownloadRepo(db.downloadFileDao()), db.categoriesDao())
    }

    val contactsRepository: AssignedContactsRepo by lazy { AssignedContactsRepo(db.assignedContactsDao()) }

    /** Both stores under the names the screens use. */
    inner class Repository {
        /** Every category, newest first; observed by the lists. */
        val obretiaCategories: LiveData<List<Categories>>?
            @JvmName("obretiaCategoriesLive") get() = categoriesRepo.getObretiaCategories()

        fun getObretiaCategories(): LiveData<List<Categories>>? = categoriesRepo.getObretiaCategories()

        val allAssignedContacts: LiveData<List<AssignedContacts>>?
            get() = contactsRepository.getAllAssignedContacts()

        /** The names of the contacts that use the category, as the delete prompt lists them. */
        suspend fun getCategoryUsedContacts(category: String): List<String> =
            contactsRepository.getCategoryUsedContacts(category).mapNotNull { it.contact_name?.takeIf(String::isNotEmpty) }

        /** Saves a new category (its remote items queued for download); addObretiaCategorie only updates a stored one. */
        suspend fun insertCategory(category: Categories) = categoriesRepo.updateCtuneCategory(category)
    }

    val repository = Repository()

    /** Lets a screen's view model be handed on as a delegate (`val vm by screen.viewModel`). */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): AssignedContactsViewModel = this
    val categoriesRepository get() = repository

    /** Removes the assignment with this db_id; its contact rings with the app-wide screen again. */
    fun removeAssignedContact(dbId: String?) {
        if (dbId == null) return
        viewModelScope.launch { contactsRepository.removeFromAssignedContacts(dbId) }
    }

    fun deleteAssignedContact(dbId: String?) = removeAssignedContact(dbId)

    /** Saves the category's changed images (and the Unsplash details of new ones). */
    suspend fun updateCategory(category: Categories, photosById: Map<String, UnsplashPhoto>) {
        categoriesRepo.updateCtuneCategory(category, photosById)
    }

    /** Marks the category as the one used last, so it sorts first. */
    suspend fun selectCategory(category: Categories) {
        category.datetime = System.currentTimeMillis()
        categoriesRepo.updateCategoryTime(category)
    }

    /**
     * Deletes the category with its images; the contacts that used it ([contacts], their names, as
     * shown to the user) lose their assignment.
     */
    @JvmOverloads
    fun deleteCategory(category: Categories, contacts: List<String> = emptyList()) {
        viewModelScope.launch {
            if (contacts.isNotEmpty()) {
                val used = contactsRepository.getCategoryUsedContacts(category.category_name)
                if (used.isNotEmpty()) contactsRepository.removeMultipleAssignedContacts(used)
            }
            categoriesRepo.removeCategory(category)
        }
    }

    /**
     * The contacts still assigned to a deleted category ([assigned]) lose that assignment, so they
     * ring with the app-wide screen again.
     */
    fun updateCategories(assigned: List<AssignedContacts>) {
        if (assigned.isEmpty()) return
        viewModelScope.launch { contactsRepository.removeMultipleAssignedContacts(assigned) }
    }
}
