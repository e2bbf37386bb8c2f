package app.clicks

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.modules.incallui.CallReminder

/**
 * The "remind me to call back" sheet: the caller picks a delay ([reminderTime], in milliseconds),
 * then remind-me, cancel or close. The number comes in the arguments under [ARG_NUMBER].
 */
class ReminderFragment : BottomSheetDialogFragment() {

    /** The chosen delay before the reminder, in milliseconds. */
    var reminderTime: Long = DELAYS_MINUTES[0] * 60_000L

    private val model: ReminderViewModel by viewModels()

    fun viewModel(): ReminderViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        model.number = arguments?.getString(ARG_NUMBER)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply { text = "Remind me to call back in" })
        val group = RadioGroup(context)
        DELAYS_MINUTES.forEachIndexed { index, minutes ->
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = "$minutes min"
                isChecked = index == 0
                setOnClickListener { reminderTime = minutes * 60_000L }
            })
        }
        root.addView(group)
        root.addView(Button(context).apply {
            text = "Remind me"
            setOnClickListener(OptionClickListener(this@ReminderFragment, 0))
        })
        root.addView(Button(context).apply {
            text = "Cancel reminder"
            setOnClickListener(ReferralClickListener(this@ReminderFragment, 0))
        })
        root.addView(Button(context).apply {
            text = "Close"
            setOnClickListener(RewardClickListener(this@ReminderFragment, 0))
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.closed.observe(viewLifecycleOwner) { closed -> if (closed == true) dismissAllowingStateLoss() }
    }

    companion object {
        const val ARG_NUMBER = "number"
        val DELAYS_MINUTES = longArrayOf(5, 15, 30, 60)

        fun newInstance(number: String?): ReminderFragment = ReminderFragment().apply {
            arguments = Bundle().apply { putString(ARG_NUMBER, number) }
        }
    }
}

/**
 * Holds the pending call-back reminder: [remindMe] posts the missed-call style reminder for
 * [number] after the delay, [cancel] drops a pending one, and each closes the sheet ([closed]).
 */
class ReminderViewModel(application: Application) : AndroidViewModel(application) {
    var number: String? = null
    val closed = MutableLiveData(false)

    fun remindMe(delayMs: Long) {
        dropPending()
        val target = number
        val app = getApplication<Application>()
        val task = Runnable {
            pending = null
            CallReminder.post(app, target)
        }
        pending = task
        handler.postDelayed(task, delayMs.coerceAtLeast(0L))
        closed.value = true
    }

    fun cancel() {
        dropPending()
        closed.value = true
    }

    fun dismiss() {
        closed.value = true
    }

    private fun dropPending() {
        pending?.let(handler::removeCallbacks)
        pending = null
    }

    private companion object {
        // Kept for the process, not the sheet, so a later sheet's cancel drops the reminder that
        // an earlier, closed sheet set.
        val handler = Handler(Looper.getMainLooper())
        var pending: Runnable? = null
    }
}
