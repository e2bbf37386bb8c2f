/*
 * Calls reload on the Backgrounds screen it holds, each time it is invoked.
 */
package app.background.callbacks

import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

class ReloadBackgroundsAction(screen: Backgrounds) : () -> Unit {
    private val screen: Backgrounds = screen
    override fun invoke() {
        screen.reload()
    }

}
