package ui.fragments

import com.zenvovo.phoneapp.R

/**
 * The base of the app icon preview page ([AppIconFragment]): shows layout
 * fragment_app_icon_preview, the chosen launcher icon in its container.
 */
open class BaseIconFragment : base.BaseFragment(R.layout.fragment_app_icon_preview)
