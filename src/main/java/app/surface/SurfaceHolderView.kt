package app.surface

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import app.callbacks.CallbackRunnable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A view that renders video into its own [surface]. Listeners hear when the surface comes and goes;
 * when the view leaves its window the surface is released on the main thread (CallbackRunnable
 * kind 4).
 */
class SurfaceHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    interface Listener {
        fun onSurfaceCreated(surface: Surface) {}
        fun onSurfaceDestroyed()
    }

    var surface: Surface? = null
    @JvmField
    var surfaceTexture: SurfaceTexture? = null
    val listeners = CopyOnWriteArrayList<Listener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        surfaceTextureListener = this
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture?.takeIf { it !== texture }?.release()
        surface?.release()
        surfaceTexture = texture
        val s = Surface(texture)
        surface = s
        for (listener in listeners) listener.onSurfaceCreated(s)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    /** The view releases the texture itself (kind 4), so the framework must not. */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        mainHandler.post(CallbackRunnable(this, 4))
        return false
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainHandler.post(CallbackRunnable(this, 4))
    }
}
