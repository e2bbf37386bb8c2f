package rows

import android.view.View

/** A tap on an action row (the contact detail screen's notes rows) runs its [action]. */
class AddRowClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
