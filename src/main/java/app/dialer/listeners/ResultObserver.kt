package app.dialer.listeners

import androidx.lifecycle.Observer
import biz.obretia.callingtunes.modules.dialer.fragments.SearchFragment

/** Shows each new result list of the search page's view model in its adapter. */
class ResultObserver(private val fragment: SearchFragment) : Observer<List<Any>> {
    override fun onChanged(value: List<Any>) {
        fragment.adapter.submitList(value)
    }
}
