/*
 * Hosts a DialerFragment in its own activity and can prefill it with a phone number from the
 * launching intent's data URI. onCreate binds the layout, colours the navigation bar and sets up
 * the toolbar. It then turns the URI into a "number" fragment argument and adds the fragment only
 * on a fresh start.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.add
import androidx.fragment.app.commit
import app.dialer.handlers.ClickActionListener
import app.inject.BaseActivity
import app.ui.binding.ActivityOnlyDialerBinding
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import com.google.android.material.elevation.SurfaceColors

class OnlyDialerActivity : BaseActivity() {

    companion object {
        const val initialFlag = 0
    }

    lateinit var binding: ActivityOnlyDialerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnlyDialerBinding.bind(
            layoutInflater.inflate(R.layout.activity_only_dialer, null, false),
        )
        setContentView(binding.root)

        window.navigationBarColor = SurfaceColors.SURFACE_3.getColor(this)
        setupToolbar(binding.toolbarBinding.toolbar)
        binding.toolbarBinding.toolbar.setNavigationOnClickListener(
            ClickActionListener(
                this,
                initialFlag
            ),
        )

        val uri = intent?.data
        val bundle = Bundle()

        uri?.let {
            // Every "tel:" occurrence is removed and the remainder is percent-decoded, so
            // "tel:%2B123" becomes "%2B123" and then "+123"; with no data URI the bundle stays
            // empty.
            val number = it.toString().replace("tel:", "")
            val decodedNumber = Uri.decode(number)
            bundle.putString("number", decodedNumber)
        }

        // On a restored state the fragment manager re-creates the existing DialerFragment itself,
        // so adding here again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<DialerFragment>(R.id.dial_fragment_container, args = bundle)
        }
    }

}
