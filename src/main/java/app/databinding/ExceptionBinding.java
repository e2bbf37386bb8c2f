/*
 * Gives the SIM picker code its remember box as fields: inflate builds the layout, adds it to the
 * parent only when asked, and binds the root and its check box.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvovo.phoneapp.R;

/** The extra view of the in-call SIM picker (layout sim_picker_remember): the "remember this choice" box. */
public final class ExceptionBinding implements ViewBinding {
  public final LinearLayout container;
  public final CheckBox rememberCheck;

  public ExceptionBinding(LinearLayout container, CheckBox rememberCheck) {
    this.container = container;
    this.rememberCheck = rememberCheck;
  }

  public static ExceptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // With attachToRoot false the call returns the layout's own root, which the constructor call
    // below casts to LinearLayout; any attaching is then done by hand.
    View view = inflater.inflate(R.layout.sim_picker_remember, parent, false);
    if (attach && parent != null) {
      parent.addView(view);
    }
    return new ExceptionBinding((LinearLayout) view, view.findViewById(R.id.sim_picker_remember_check));
  }

  @Override
  public View getRoot() {
    return container;
  }
}
