/*
 * Screen where the user names a category and picks videos for it, then saves them as one stored
 * category. onCreate inflates the layout, checks that each required view exists, builds the
 * binding from them, reads picker mode from the intent and keeps categoryNames in step with the
 * stored categories. showVideos fills a three-column grid on the first call and diff-updates it on
 * later calls. saveCategories joins the video names into one string and inserts it on the view
 * model's scope, then either finishes or shows a dialog. binding must be set by onCreate before
 * any other method runs.
 */
package com.zenvovo.phoneapp.ui.activities.background

import app.background.callbacks.AddCategoriesVideosBase
import activities.CheckedChangeListener
import activities.VideoClickHandler
import adapters.VideosAdapter
import adapters.VideosDiffCallback
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import contract.ResultContract
import app.callbacks.CallbackAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import databinding.AddCategoriesVideosBinding
import app.ui.binding.ToolbarBinding
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.callbacks4.NotesAndCategoryFunction
import kotlinx.coroutines.launch
import listeners.ClickHandler
import app.pexels.PexelVideo
import app.analytics.getTrimmedText
import app.analytics.showMessage
import videos.VideosViewModel
import viewmodels.AssignedContactsViewModel

class AddCategoriesVideos : AddCategoriesVideosBase() {
    /**
     * Set only in onCreate; getCategoryName and showVideos read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AddCategoriesVideosBinding
    /**
     * Null until the first showVideos call; later calls reuse it for diff updates instead of
     * replacing it.
     */
    var adapter: VideosAdapter? = null
    /**
     * Read from the "ACT_AS_PICKER" extra; when true, saving shows a toast and finishes instead of
     * opening the dialog.
     */
    var pickerMode = false
    private val categoriesViewModel: AssignedContactsViewModel by viewModels()
    private val videosViewModel: VideosViewModel by viewModels()
    /**
     * Cleared and refilled on each emission of the observed categories, so it reflects only the
     * latest list.
     */
    val categoryNames = ArrayList<String>()
    val selectedItems = ArrayList<PexelVideo>()
    /**
     * Registered as a property so registration happens at construction, before the activity is
     * started, as the result API requires.
     */
    @Suppress("UNCHECKED_CAST")
    val resultLauncher = registerForActivityResult(ResultContract(), CallbackAdapter(this) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupWindow()
        // Inflated with no parent and not attached; setContentView attaches it later.
        val view = layoutInflater.inflate(R.layout.activity_add_custom_categories_videos, null, false)
        // Bind the inflated layout, failing on the first view that is missing
        val saveButton = view.findViewById<MaterialButton>(R.id.saveButton)
            ?: throw missingView(view, R.id.saveButton)
        val categoryName = view.findViewById<TextInputEditText>(R.id.categoryName)
            ?: throw missingView(view, R.id.categoryName)
        // Both radio buttons are looked up only to check they exist; the binding does not take
        // them.
        view.findViewById<AppCompatRadioButton>(R.id.customVideos)
            ?: throw missingView(view, R.id.customVideos)
        val customVideosList = view.findViewById<RecyclerView>(R.id.customVideosList)
            ?: throw missingView(view, R.id.customVideosList)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            ?: throw missingView(view, R.id.progressBar)
        val sourceGroup = view.findViewById<RadioGroup>(R.id.sourceGroup)
            ?: throw missingView(view, R.id.sourceGroup)
        val sourceTitle = view.findViewById<TextView>(R.id.sourceTitle)
            ?: throw missingView(view, R.id.sourceTitle)
        view.findViewById<AppCompatRadioButton>(R.id.stockVideos)
            ?: throw missingView(view, R.id.stockVideos)
        val appBar = view.findViewById<View>(R.id.appBar)
            ?: throw missingView(view, R.id.appBar)
        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        binding = AddCategoriesVideosBinding(
            view as RelativeLayout,
            saveButton,
            categoryName,
            customVideosList,
            progressBar,
            sourceGroup,
            sourceTitle,
            ToolbarBinding.bind(appBar)
        )
        setContentView(binding.root)
        // A missing intent or a missing extra both give false.
        pickerMode = intent?.getBooleanExtra("ACT_AS_PICKER", false) ?: false
        setupToolbar(binding.appBar.toolbar, getString(R.string.add_custom_category))
        binding.sourceGroup.setOnCheckedChangeListener(CheckedChangeListener(this))

        binding.saveButton.setOnClickListener(ClickHandler(this, 6))

        // If obretiaCategories is null no observer is attached and categoryNames stays empty.
        categoriesViewModel.repository.obretiaCategories?.observe(this) { categories ->
            categoryNames.clear()

            // Entries with a null name are dropped and duplicates are kept, so the list can be
            // shorter than the category count.
            val namesList: List<String> = categories.mapNotNull { it.category_name }
            categoryNames.addAll(namesList)
        }
    }

    /**
     * getResourceName turns the id into its full resource name for the message.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    fun getSelectedNames(): ArrayList<String> {
        // A video with no meta maps to "", so the result keeps one entry per selected item, for
        // example ["a", "", "c"] for three items.
        return ArrayList(selectedItems.map { item -> item.meta?.name ?: "" })
    }

    fun getCategoryName(): String = binding.categoryName.getTrimmedText()

    fun saveCategories(categoryType: String, videos: List<PexelVideo>) {
        val items = ArrayList<String>()
        // Videos whose meta or name is null are skipped, so items can be shorter than videos.
        for (video in videos) {
            video.meta?.name?.let { name ->
                items.add(name)
            }
        }

        // Saving needs at least one named video and a non-blank trimmed category name; otherwise
        // only a message is shown.
        if (items.size > 0 && getCategoryName().isNotEmpty()) {
            // The default separator is ", ", so names a and b are stored as "a, b".
            val videoList = items.joinToString()
            val categoryName = getCategoryName()
            val newCategory = Categories(null, videoList, categoryName)

            with(newCategory) {
                category_owner = "category_owner_user"
                category_type = categoryType
            }
            val viewModel = categoriesViewModel
            // The insert runs asynchronously; the toast, finish or dialog below do not wait for it
            // to complete.
            viewModel.viewModelScope.launch {
                viewModel.repository.insertCategory(newCategory)
            }

            if (pickerMode) {
                AppUtils.showToast(this@AddCategoriesVideos, getString(R.string.category_saved))
                finish()
            } else {
                val dialogBuilder = AlertDialogBuilder(this, R.style.AlertDialogTheme)
                // Not cancelable: "Update" uses the category for incoming calls, "Not now" closes
                // the screen; both finish the activity.
                dialogBuilder.setCancelable(false)
                NotesAndCategoryFunction(this, 3).invoke(dialogBuilder)
                dialogBuilder.create().show()
            }
        } else {
            val message = getString(R.string.missing_category_name_and_items)
            showMessage(this@AddCategoriesVideos, message)
        }
    }

    fun showVideos(videos: List<String>) {
        // A new grid and adapter are made when there is no adapter or it is empty; otherwise the
        // existing adapter is diff-updated in place.
        if (null == binding.customVideosList.adapter || binding.customVideosList.adapter!!.itemCount == 0) {
            val layoutManager = GridLayoutManager(this, 3)
            binding.customVideosList.layoutManager = layoutManager
            adapter = VideosAdapter(
                this,
                videos,
                Glide.with(this),
                VideoClickHandler(this, 0)
            )
            binding.customVideosList.adapter = adapter
        } else {
            adapter?.let { currentAdapter ->
                val diffCallback = VideosDiffCallback(currentAdapter, videos)
                // The diff is computed on the calling thread, against the adapter's current items
                // before they are replaced.
                val diffResult = DiffUtil.calculateDiff(diffCallback)

                currentAdapter.apply {
                    // Items are swapped before dispatching so that the counts the adapter reports
                    // match the new list when the change notifications arrive.
                    items = videos
                    diffResult.dispatchUpdatesTo(this)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
