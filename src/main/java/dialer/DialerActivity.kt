package dialer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.inject.ComponentInjector

/**
 * Base of the dialer's secondary screens (call history of a number...): an AppCompat activity whose
 * `@Inject` fields the application fills before it is created, and whose toolbar's up arrow closes
 * the screen.
 */
open class DialerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as? ComponentInjector)?.injectMembers(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
