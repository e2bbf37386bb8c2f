/*
 * Single-method callback that receives an ItemChange value and a boolean flag.
 */
package list;

import model.ItemChange;

public interface ChangeListener {

  void onChanged(ItemChange type, boolean selected);

}
