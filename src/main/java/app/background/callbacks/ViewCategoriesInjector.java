/*
 * Contract through which the generated component injects a ViewCategories activity.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories;

public interface ViewCategoriesInjector {
   void injectViewCategories(ViewCategories viewCategories);
}
