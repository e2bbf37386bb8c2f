package com.zenvovo.phoneapp.modules.incallui.Fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.data.CallViewModel
import app.dialer.calls.ActionHandler
import app.incall2.ActionClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * The in-call dialpad: each key pressed plays its DTMF tone on the live call (held down for as
 * long as the key is) and is added to the digits shown above the keys. The hide button steps the
 * screen back to the call card. The root is padded by the screen's bottom inset.
 */
class DialpadFragment : Fragment() {

    /** The panel's root, padded by the bottom inset; null when no view exists. */
    var rootLayout: View? = null
        private set

    var digits: TextView? = null
        private set

    private val viewModel: CallViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            id = R.id.incall_dialpad_root
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val header = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        val digitsView = TextView(context).apply {
            id = R.id.incall_dialpad_digits
            textSize = 28f
            gravity = Gravity.CENTER
        }
        header.addView(digitsView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val hide = ImageView(context).apply {
            id = R.id.incall_dialpad_hide
            setImageResource(R.drawable.ic_baseline_call_end_24)
            contentDescription = getString(R.string.incall_dialpad_hide)
            setOnClickListener(ActionClickListener(this@DialpadFragment, 2))
        }
        header.addView(hide, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(header)
        val grid = GridLayout(context).apply { columnCount = 3 }
        for (key in KEYS) {
            val button = Button(context).apply {
                text = key.toString()
                tag = key
                setOnTouchListener(KeyTouch(key))
            }
            grid.addView(button, GridLayout.LayoutParams().apply {
                width = 0
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            })
        }
        root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootLayout = root
        digits = digitsView
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val padding = ActionHandler(this, 3)
        viewModel.callLiveData.observe(viewLifecycleOwner, Observer { padding.invoke(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootLayout = null
        digits = null
    }

    /** Presses [key]: its tone starts on the live call and it is added to the digits. */
    fun pressKey(key: Char) {
        digits?.append(key.toString())
        liveCall()?.playDtmfTone(key)
    }

    /** Releases the key pressed last: its tone stops. */
    fun releaseKey() {
        liveCall()?.stopDtmfTone()
    }

    private fun liveCall() = CallManager.getInstance().callList.activeCall?.telecomCall

    private inner class KeyTouch(private val key: Char) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    pressKey(key)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    releaseKey()
                    if (event.actionMasked == MotionEvent.ACTION_UP) v.performClick()
                }
            }
            return true
        }
    }

    companion object {
        val KEYS = charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#')
    }
}
