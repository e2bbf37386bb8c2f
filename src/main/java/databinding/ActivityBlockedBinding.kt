/*
 * Wraps the blocked numbers layout. inflate builds the view tree with no parent and passes it to
 * bind. bind casts the root to LinearLayout and looks up the toolbar, list, empty text and add
 * button by id, then calls the constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/** View binding of res/layout/activity_blocked.xml: the blocked numbers screen. */
class ActivityBlockedBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val listView: RecyclerView,
    @JvmField val emptyView: TextView,
    @JvmField val addBlocked: FloatingActionButton,
) : ViewBinding {

    /**
     * Narrowed to LinearLayout from ViewBinding's View, so callers get the real type without
     * casting.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBlockedBinding =
            bind(inflater.inflate(R.layout.activity_blocked, null, false))

        /**
         * A root that is not a LinearLayout throws ClassCastException. A missing id gives null,
         * which the constructor's non-null Kotlin parameters reject with a NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): ActivityBlockedBinding = ActivityBlockedBinding(
            view as LinearLayout,
            view.findViewById(R.id.blocked_toolbar),
            view.findViewById(R.id.blocked_list),
            view.findViewById(R.id.blocked_empty),
            view.findViewById(R.id.blocked_add),
        )
    }
}
