package dialer

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the dialer's secondary screens (call history of a number...): an AppCompat activity whose
 * toolbar's up arrow closes the screen.
 */
open class DialerActivity : AppCompatActivity() {

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
