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

class AnsweringStyleAdapter(items: ArrayList<AnsweringStyle.AnswerStyleData>, context: Context, private val onStyleSelected: (styleData: AnsweringStyle.AnswerStyleData, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	var items: List<AnsweringStyle.AnswerStyleData> = items

	override fun getItemCount() = items.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val v = AnsweringStyleViewHolder(AnsweringStyleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
		val i = View.OnClickListener {
			val p = v.bindingAdapterPosition
			if (p != RecyclerView.NO_POSITION) onStyleSelected(items[p], p)
		}
		v.itemView.setOnClickListener(i)

		// isPressed limits this to user taps, because setting isChecked while binding also fires
		// this listener.
		v.binding.radio.setOnCheckedChangeListener { button, _ ->
			val p = v.bindingAdapterPosition
			if (button.isPressed && p != RecyclerView.NO_POSITION) {
				onStyleSelected(items[p], p)
			}
		}
		return v
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val style = items[holder.bindingAdapterPosition]
		var v = holder as AnsweringStyleViewHolder
		var binding = v.binding

		with(binding) {
			AppUtils.show(linearAnswerStyle)

			val name = style.name
			title.text = name

			val description = style.info
			info.text = description
			// The info view is hidden for styles with an empty description.
			AppUtils.showIf(info, description.length > 0)

			// Display name of the answering style saved in the preferences
			val app = AppContextHolder.application
			// Without an application, the saved style is not read and the label is an empty
			// string.
			val currentStyle = if (app != null) {
				// A missing or null preference falls back to AS_MATERIAL_3.
				var s = AppUtils.prefs(app).getString("ans_style", "AS_MATERIAL_3")
				if (s == null) s = "AS_MATERIAL_3"
				// Unknown keys get the same label as AS_DEFAULT.
				when(s) {
					"AS_MATERIAL_3" -> app.getString(2132083941)
					"AS_ASUS" -> app.getString(2132082774)
					"AS_DEFAULT" -> app.getString(2132082775)
					"AS_GOOGLE_L" -> app.getString(2132082777)
					"AS_HUAWEI" -> app.getString(2132082778)
					"AS_IPHONE" -> app.getString(2132082779)
					"AS_SAMSUNG" -> app.getString(2132082780)
					"AS_SIMPLE_YOU" -> app.getString(2132082781)
					"AS_SWIPE" -> app.getString(2132082782)
					else -> app.getString(2132082775)
				}
			} else {
				""
			}
			// The saved key becomes a display label that is compared with style.name, so a row is
			// checked only when its name equals that label exactly.
			val isEnabled = currentStyle == style.name
			radio.isChecked = isEnabled
		}
	}

	class AnsweringStyleViewHolder(itemBinding: AnsweringStyleItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
		val binding = itemBinding
	}
}
