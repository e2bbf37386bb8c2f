/*
 * Handles completion of a task whose result is read as a GetTokenResult. When the task succeeds
 * and both the current Firebase user's phone number and the token are non-empty, it launches
 * server verification in the intro's lifecycle scope. Any other outcome shows the error_un_exp
 * string.
 */
package callstatus

import com.google.firebase.auth.GetTokenResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import coroutines.CoroutineLauncher
import lifecycle.LifecycleScopeHelper

class SignInCompleteListener(private val intro: CallStatusIntro) :
    OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            // A successful task whose result is not a GetTokenResult throws here instead of reaching
            // the error branch.
            val token: String? = (task.result as GetTokenResult).token
            val user = FirebaseAuth.getInstance().currentUser
            val phoneNumber = user?.phoneNumber ?: ""
            // A signed-out user yields an empty phone number, so it is reported through the same
            // error as a missing token.
            if (phoneNumber.isEmpty() || token.isNullOrEmpty()) {
                intro.showError(intro.getString(R.string.error_un_exp))
            } else {
                CoroutineLauncher.launch(LifecycleScopeHelper.lifecycleScope(intro)) {
                    verifyFromServerCoroutine(intro, phoneNumber, token)
                }
            }
        } else {
            intro.showError(intro.getString(R.string.error_un_exp))
        }
    }
}
