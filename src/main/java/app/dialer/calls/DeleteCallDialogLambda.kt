package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem

class DeleteCallDialogLambda(
    val fragment: RecentTabFragment,
    val call: CallItem
) : (AlertDialogBuilder) -> Unit {
    /**
     * Its positive button runs DeleteCallLambda, which removes only this single entry through the
     * view model.
     */
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(2132082912)
        builder.setPositiveButton(
            fragment.getString(2132084724), FunctionClickListener(
                DeleteCallLambda(
                    call, fragment
                )
            )
        )
        val cancelText = fragment.getString(2132084082)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
