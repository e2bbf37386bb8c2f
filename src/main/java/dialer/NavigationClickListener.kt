package dialer

import android.view.View
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The recents page's toolbar navigation icon ([kind] 0): opens the home screen's drawer. */
class NavigationClickListener(private val fragment: RecentTabFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (fragment.activity as? DialerActivityv2)?.openDrawer()
        }
    }
}
