package app.iconpack

import android.content.Context
import com.maltaisn.icondialog.pack.IconPack
import com.maltaisn.icondialog.pack.IconPackLoader
import com.zenvovo.phoneapp.R

/**
 * The sound profiles' icon pack (res/xml/profile_icons.xml), loaded once with its drawables;
 * null when the pack can't be read.
 */
object ProfileIconPackProvider {

    @Volatile
    private var pack: IconPack? = null

    @JvmStatic
    fun getInstance(context: Context): IconPack? =
        pack ?: synchronized(this) { pack ?: load(context).also { pack = it } }

    private fun load(context: Context): IconPack? = try {
        val loader = IconPackLoader(context.applicationContext)
        loader.load(R.xml.profile_icons, R.xml.profile_icon_tags, emptyList(), null)
            .also { it.loadDrawables(loader.drawableLoader) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
