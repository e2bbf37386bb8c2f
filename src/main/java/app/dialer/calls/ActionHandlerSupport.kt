package app.dialer.calls

import app.ui.binding.ContactDetailBinding
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** The contact detail screen's view binding. */
fun ContactDetailActivity.getBinding(): ContactDetailBinding = binding
