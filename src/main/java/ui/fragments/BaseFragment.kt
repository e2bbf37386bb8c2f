package ui.fragments

import com.zenvovo.phoneapp.R

/**
 * The base of the backdrop preview page ([BackdropFragment]): shows layout
 * fragment_backdrop_preview, a backdrop image with an overlay image on it.
 */
open class BaseFragment : base.BaseFragment(R.layout.fragment_backdrop_preview)
