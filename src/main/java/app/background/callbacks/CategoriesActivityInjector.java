/*
 * Contract used by the generated component to inject a CategoriesActivity.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity;

public interface CategoriesActivityInjector {
   void injectCategoriesActivity(CategoriesActivity categoriesActivity);
}
