/*
 * Builds help topics from two parallel string arrays and lists their titles in a plain ListView.
 * Tapping a row wraps that topic in HelpAction.Clicked.Selected and passes it to onAction, which
 * shows it through HelpDialogLambda.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import app.inject.BaseActivity
import alerts.AlertDialogBuilder
import app.dialer.calls.HelpDialogLambda
import com.zenvovo.phoneapp.R
import help.HelpAction

/**
 * Explains sound profiles and managed calls: a list of topics, each opening a dialog with its
 * explanation.
 */
class ManageCallHelpActivity : BaseActivity() {

    lateinit var topics: List<HelpAction.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.manage_call_help_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val titles = resources.getStringArray(R.array.manage_call_help_titles)
        val messages = resources.getStringArray(R.array.manage_call_help_messages)
        // The titles set the count; a title without a matching message gets an empty one.
        topics = titles.indices.map { HelpAction.Item(titles[it], messages.getOrElse(it) { "" }) }
        val list = ListView(this)
        list.id = R.id.manage_call_help_list
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, topics.map { it.title })
        // position indexes topics directly, since the adapter lists their titles in the same
        // order.
        list.setOnItemClickListener { _, _, position, _ -> onAction(HelpAction.Clicked.Selected(topics[position])) }
        setContentView(list)
    }

    /**
     * Selected shows the topic in a dialog; Close finishes the screen.
     */
    fun onAction(action: HelpAction.Clicked) {
        when (action) {
            is HelpAction.Clicked.Selected -> AlertDialogBuilder(this).also(HelpDialogLambda(action, this)).show()
            is HelpAction.Clicked.Close -> finish()
        }
    }
}
