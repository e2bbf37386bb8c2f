/*
 * Shows answering styles as rows with a title, an optional description and a radio button, and
 * reports taps to onStyleSelected with the item and its adapter position. Each row's radio is
 * checked on every bind by comparing the row's name with the display name of the style key stored
 * under "ans_style", so the adapter itself keeps no selection state. AnsweringStyleDiffCallback
 * reads items as the old list, so a diff against a new list must run before items is reassigned.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.AnsweringStyleItemBinding
import app.analytics.AppUtils
import core.AppContextHolder
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import android.view.LayoutInflater
import java.util.ArrayList
import com.zenvovo.phoneapp.R

class AnsweringStyleAdapter(items: ArrayList<AnsweringStyle.AnswerStyleData>, context: Context, private val onStyleSelected: (styleData: AnsweringStyle.AnswerStyleData, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	var items: List<AnsweringStyle.AnswerStyleData> = items

	override fun getItemCount() = items.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder = AnsweringStyleViewHolder(AnsweringStyleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
		val listener = View.OnClickListener {
			// The position is read at tap time rather than captured here, because a holder is
			// reused for different rows; NO_POSITION means the row is being removed or is not laid
			// out yet.
			val position = holder.bindingAdapterPosition
			if (position != RecyclerView.NO_POSITION) onStyleSelected(items[position], position)
		}
		holder.itemView.setOnClickListener(listener)

		holder.binding.radio.setOnCheckedChangeListener { button, _ ->
			val position = holder.bindingAdapterPosition
			// isPressed is true only for a user touch, so setting radio.isChecked while binding
			// does not fire the callback a second time.
			if (button.isPressed && position != RecyclerView.NO_POSITION) {
				onStyleSelected(items[position], position)
			}
		}
		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val style = items[holder.bindingAdapterPosition]
		with((holder as AnsweringStyleViewHolder).binding) {
			AppUtils.show(linearAnswerStyle)

			val name = style.name
			title.text = name

			val description = style.info
			info.text = description
			// Rows whose info is empty hide the description view instead of leaving a blank gap.
			AppUtils.showIf(info, description.length > 0)

			// Display name of the answering style saved in the preferences
			val app = AppContextHolder.application
			// Without an application context currentStyle is empty, so no radio is checked unless
			// a style's name is also empty.
			val currentStyle = if (app != null) {
				var s = AppUtils.prefs(app).getString("ans_style", "AS_MATERIAL_3")
				// getString already falls back to AS_MATERIAL_3 for a missing key; this check
				// covers a stored null. Unknown keys map to the default style's name, e.g. a
				// stored "AS_SAMSUNG" yields the answer_style_samsung string.
				if (s == null) s = "AS_MATERIAL_3"
				when(s) {
					"AS_MATERIAL_3" -> app.getString(R.string.answer_style_material)
					"AS_ASUS" -> app.getString(R.string.answer_style_asus)
					"AS_DEFAULT" -> app.getString(R.string.answer_style_default)
					"AS_GOOGLE_L" -> app.getString(R.string.answer_style_google)
					"AS_HUAWEI" -> app.getString(R.string.answer_style_huawei)
					"AS_IPHONE" -> app.getString(R.string.answer_style_iphone)
					"AS_SAMSUNG" -> app.getString(R.string.answer_style_samsung)
					"AS_SIMPLE_YOU" -> app.getString(R.string.answer_style_simple)
					"AS_SWIPE" -> app.getString(R.string.answer_style_swipe)
					else -> app.getString(R.string.answer_style_default)
				}
			} else {
				""
			}
			// Matching is by displayed text, so a row is checked only if its name equals the
			// localized string chosen above.
			val isEnabled = currentStyle == style.name
			radio.isChecked = isEnabled
		}
	}

	class AnsweringStyleViewHolder(itemBinding: AnsweringStyleItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
		val binding = itemBinding
	}
}
