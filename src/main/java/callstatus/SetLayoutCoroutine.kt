/*
 * Suspending wrapper that delegates layout loading to CallStatusIntro.loadLayout.
 */
package callstatus

import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

suspend fun setLayoutCoroutine(intro: CallStatusIntro) {
    CallStatusIntro.loadLayout(intro)
}
