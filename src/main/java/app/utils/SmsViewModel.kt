/*
 * A ViewModel that only keeps the SMS repository passed in.
 */
package app.utils

import androidx.lifecycle.ViewModel
import com.zenvovo.phoneapp.data.repo.SMSRepo

class SmsViewModel(val repository: SMSRepo) : ViewModel()
