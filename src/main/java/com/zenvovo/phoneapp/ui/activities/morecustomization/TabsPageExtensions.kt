package com.zenvovo.phoneapp.ui.activities.morecustomization

import adapters.TabsAdapter
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import models.TabItem

/** The tab settings' store (the page's [JoltPreference]). */
val TabsActivity.jolt_preferences: JoltPreference
    get() = prefs

/** Shows [items] in the tab list: the list itself, so a row dragged in it is the row the adapter reads. */
fun TabsAdapter.setItems(items: List<TabItem>) = submitList(items)

/** The background page shows no progress of its own while a picked image is cropped; nothing to hide. */
fun TabsBackgroundActivity.hideProgress() = Unit
