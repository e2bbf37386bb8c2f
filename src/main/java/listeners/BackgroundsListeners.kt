package listeners

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.background.callbacks.ContactsPickerFactory
import adapters.AssignedContactsAdapter2
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories

/**
 * The assigned contacts as the database reports them; [kind] 3: the backgrounds page shows them in
 * its contacts row after an "assign a contact" tile (the list and its adapter are set up once).
 */
class AssignedContactsObserver(private val target: Any, private val kind: Int) : Observer<List<AssignedContacts>> {
    override fun onChanged(value: List<AssignedContacts>) {
        val contacts: List<AssignedContacts>? = value
        when (kind) {
            3 -> {
                val screen = target as Backgrounds
                val adapter = screen.assignedContactsAdapter
                    ?: (ContactsPickerFactory(screen).invoke() as AssignedContactsAdapter2).also {
                        screen.assignedContactsAdapter = it
                        screen.binding.recyclerView.layoutManager =
                            LinearLayoutManager(screen, LinearLayoutManager.HORIZONTAL, false)
                        screen.binding.recyclerView.adapter = it
                    }
                adapter.submitList(listOf(AssignedContacts("ASSIGNED_ADD")) + contacts.orEmpty())
            }
        }
    }
}

/**
 * The categories as the database reports them; [kind] 3: the backgrounds page keeps them and
 * redraws its categories row around the call screen in use.
 */
class CategoriesObserver(private val target: Any, private val kind: Int) : Observer<List<Categories>> {
    override fun onChanged(value: List<Categories>) {
        val categories: List<Categories>? = value
        when (kind) {
            3 -> {
                val screen = target as Backgrounds
                screen.categoryList.clear()
                screen.categoryList.addAll(categories.orEmpty())
                screen.updateCategoryList(screen.categoryList, CallScreenConfigFactory.getCurrentConfig())
            }
        }
    }
}

/** "View all" of a categories row; [kind] 2: the backgrounds page opens the page of all categories. */
class ViewAllCategoriesClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> {
                val screen = target as Backgrounds
                screen.startActivity(Intent(screen, ViewAllCaegories::class.java))
            }
        }
    }
}
