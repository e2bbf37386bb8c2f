/*
 * Contract for a list screen: switches for selection, animation, actions, swipe, search mode,
 * header and visibility; item delivery through submitItems with a matching empty state; scroll
 * control; and accessors for its ViewBinding, an IconPack, a Locale and a Navigator. It declares
 * no state and no required call order. All behaviour lives in the implementations.
 */
package list;

import androidx.viewbinding.ViewBinding;

import app.iconpack.IconPack;

import java.util.ArrayList;
import java.util.Locale;

public interface CallListView {
  void setTabPosition(int position);

  void setSelectable(boolean selectable);

  void setAnimationEnabled(boolean allow);

  void closeActions();

  void setActionsEnabled(boolean selectable);

  void setEnabledState(boolean allow);

  void updateMenu();

  void setOrientation(int orientation);

  void showEmptyState();

  void hideEmptyState();

  void submitItems(ArrayList list);

  void setModel(ReminderHost model);

  void resetScroll();

  void sync();

  void setHeaderVisible(boolean hide);

  void scrollToPosition(int position);

  void setSwipeEnabled(boolean b);

  void refreshList();

  ViewBinding getBinding();

  IconPack getScrollHelper();

  void setSearchMode(boolean enabled);

  void hideKeyboard();

  void clearSearch();

  void setVisible(boolean b);

  Locale getLocale();

  Navigator getNavigator();
}
