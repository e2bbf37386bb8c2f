package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the in-call screen and its fragments: the system-bar insets of the screen's window.
 * [MainCallActivity][com.zenvovo.phoneapp.modules.incallui.MainCallActivity] reports them with
 * [updateInsets]; the fragments pad their roots by the bottom inset they observe.
 */
class CallViewModel : ViewModel() {

    private val topInset = MutableLiveData(0)
    private val bottomInset = MutableLiveData(0)

    /** The bottom inset (pixels), which the answer and call fragments pad their roots by. */
    val callLiveData: LiveData<Int> get() = bottomInset

    /** The same bottom inset, under the name the answer screen reads it by. */
    val liveData: LiveData<Int> get() = bottomInset

    /** The top inset (pixels). */
    val topInsetData: LiveData<Int> get() = topInset

    fun updateInsets(top: Int, bottom: Int) {
        if (topInset.value != top) topInset.value = top
        if (bottomInset.value != bottom) bottomInset.value = bottom
    }
}
