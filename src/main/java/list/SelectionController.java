/*
 * Contract that saves and restores state through a Bundle and sets query, title, subtitle and
 * page. It has open, close, reset and clear calls, registers listeners per int item, and answers
 * per-position id, type, span and selection queries. The interface fixes no call order.
 */
package list;

import android.os.Bundle;

public interface SelectionController {

    void restoreState(ListOwner view, Bundle outState);

    void saveState(Bundle outState);

    void setQuery(String query);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setCurrentPage(int currentPageController);

    void finishAction();

    void close();

    void open();

    void clearSelections();

    void reset();

    void setOnScrollListener(int item, ChangeListener listener);

    void setOnItemClickListener(int item, ActionListener listener);

    int compareItems(int left, int right);

    boolean isSelected(int item);

    long getItemId(int position);

    int getItemType(int position);

    int getColumnSpan(int position);

    int getSelectedCount();

    void refresh();
}
