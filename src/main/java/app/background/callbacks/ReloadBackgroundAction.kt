/*
 * Calls reload on the BackgroundPage it holds, each time it is invoked.
 */
package app.background.callbacks

import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage

class ReloadBackgroundAction(page: BackgroundPage) : () -> Unit {
    private val page: BackgroundPage = page
    override fun invoke() {
        page.reload()
    }

}
