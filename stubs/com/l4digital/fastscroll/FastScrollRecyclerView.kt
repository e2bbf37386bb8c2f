// Stand-in for the FastScroll library's list (com.l4digital.fastscroll, not served by Maven Central): a plain RecyclerView without the fast-scroll thumb; only what the app uses.
package com.l4digital.fastscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr)
