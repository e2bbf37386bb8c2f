package ui.fragments

import com.zenvovo.phoneapp.R

/**
 * The base of the tabs preview page ([BottomNavFragment]): shows layout fragment_tabs_preview,
 * a bottom navigation bar under the container that receives the chosen tab layout.
 */
open class BaseTabsFragment : base.BaseFragment(R.layout.fragment_tabs_preview)
