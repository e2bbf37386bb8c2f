package ui

import androidx.appcompat.widget.Toolbar
import app.inject.BaseActivity

/** Same as [BaseActivity.setupToolbar]: [toolbar] becomes the screen's action bar with [title]. */
fun BaseActivity.setupToolbar(toolbar: Toolbar, title: String?) =
    BaseActivity.setupToolbar(this, toolbar, title)
