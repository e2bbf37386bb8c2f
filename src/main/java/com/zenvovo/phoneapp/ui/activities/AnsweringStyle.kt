/*
 * Screen listing the selectable answering styles in a two-column grid over the current call-screen
 * background. onCreate binds the layout by hand, checking each required child in turn. It then
 * builds one AnswerStyleData per entry of a string array and attaches info text to three named
 * styles. With no adapter yet, it builds one whose click handler goes through AnswerStyleSelector;
 * with an existing adapter, it diffs the new list against it and dispatches only the changes.
 */
package com.zenvovo.phoneapp.ui.activities

import androidx.viewbinding.ViewBindings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.AnsweringStyleAdapter
import adapters.AnsweringStyleDiffCallback

import app.inject.BaseActivity
import databinding.AnsweringStyleBinding
import app.ui.binding.ToolbarBinding
import app.ui.callbacks.AnswerStyleSelector

import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.R

class AnsweringStyle : BaseActivity() {
    lateinit var binding: AnsweringStyleBinding
    var adapter: AnsweringStyleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_answering_style, null, false)
        // missingId is moved on before each lookup, so when that lookup fails it already names the
        // view for the exception at the end.
        var missingId = R.id.answering_style_list
        val answeringStyleList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.answering_style_list)
        if (answeringStyleList != null) {
            missingId = R.id.background_image
            val backgroundImage = ViewBindings.findChildViewById<ImageView>(view, R.id.background_image)
            if (backgroundImage != null) {
                // The root is cast rather than looked up, so the layout's top-level view must be a
                // LinearLayout or this throws ClassCastException.
                val root = view as LinearLayout
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_layout)
                if (toolbarView != null) {
                    binding = AnsweringStyleBinding(root, answeringStyleList, backgroundImage, ToolbarBinding.bind(toolbarView))
                    setContentView(binding.root)
                    val toolbarBinding = binding.toolbarLayout
                    val toolbar = toolbarBinding.toolbar
                    setUpToolbar(toolbar, getString(R.string.answering_style_title))
                    val requestManager = glide()
                    requestManager.load(CallScreenConfigFactory.currentBackground()).into(binding.backgroundImage)

                    // Each style starts with empty info, and the list keeps the order of the
                    // string array.
                    val data = resources.getStringArray(R.array.answering_styles).mapTo(ArrayList()) { AnswerStyleData(it) }
                    // indexOf(find) gives the position of the first entry whose name equals the
                    // resource string, so each of these three names must appear in the array; the
                    // theme info goes to the first, and the two gesture styles share one text.
                    val answeringStyleTheme = data.indexOf(data.find { it.name == resources.getString(R.string.answer_style_google) })
                    val answeringStylePinch = data.indexOf(data.find { it.name == resources.getString(R.string.answer_style_samsung) })
                    val answeringStyleVolume = data.indexOf(data.find { it.name == resources.getString(R.string.answer_style_swipe) })
                    data[answeringStyleTheme].info = getString(R.string.answer_style_theme_info)
                    data[answeringStylePinch].info = getString(R.string.answer_style_gesture_info)
                    data[answeringStyleVolume].info = getString(R.string.answer_style_gesture_info)

                    // With no adapter yet, the grid and adapter are set up fresh; otherwise the
                    // existing adapter is kept and updated in place.
                    if (adapter == null) {
                        binding.answeringStyleList.layoutManager = GridLayoutManager(2)
                        val selector = AnswerStyleSelector(this, data)
                        adapter = AnsweringStyleAdapter(data, this) { style, position -> selector(style, position) }
                        binding.answeringStyleList.adapter = adapter
                        adapter?.notifyDataSetChanged()
                    } else {
                        // The diff is computed against the adapter's current items before items is
                        // replaced, then dispatched, so the adapter receives item-level change
                        // events instead of a full refresh.
                        val diff = AnsweringStyleDiffCallback(adapter!!, data)
                        val diffResults = DiffUtil.calculateDiff(diff)
                        adapter?.items = data
                        diffResults.dispatchUpdatesTo(adapter!!)
                    }
                    return
                }
                missingId = R.id.toolbar_layout
            }
        }
        // getResourceName turns the failed id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * name is the raw string-array entry and serves as the match key above; info is the only
     * mutable field and is filled after construction.
     */
    data class AnswerStyleData(val name: String, var info :String = "")
}
