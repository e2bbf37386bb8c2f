package core

import android.content.Context
import com.zenvovo.phoneapp.AppClass

/** The running Application, for code that has no Context of its own. AppClass sets it in onCreate. */
object AppContextHolder {

    @JvmStatic
    var application: AppClass? = null

    @JvmStatic
    val context: Context?
        get() = application
}
