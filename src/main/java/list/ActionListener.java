/*
 * Single-method callback that is handed an ItemAction value when invoked.
 */
package list;

import model.ItemAction;

public interface ActionListener {

  void onActionSelected(ItemAction action);
}
