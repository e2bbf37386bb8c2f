/*
 * Callback that receives a dialog and acts on the category currently selected in Backgrounds. It
 * deletes that category's images first, then deletes the category through the view model. It then
 * hands the constructor-supplied list to updateCategories, but only if that list has entries. It
 * always returns Unit.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.data.model.Categories;
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds;

import java.util.List;

public final class BackgroundsDeleteListener implements kotlin.jvm.functions.Function1 {
   public final Backgrounds backgrounds;
   public final List categoriesToAssign;

   public BackgroundsDeleteListener(Backgrounds backgrounds, List categoriesToAssign) {
      this.backgrounds = backgrounds;
      this.categoriesToAssign = categoriesToAssign;
   }

   @Override
   public final Object invoke(Object dialog) {
      Backgrounds backgrounds = this.backgrounds;
      Categories category = backgrounds.selectedCategory;
      // With no selection, nothing is deleted and the list is not passed on either.
      if (category != null) {
         category.deleteCategoryImages();
         backgrounds.getCategoryViewModel().deleteCategory(category);

         List categories = this.categoriesToAssign;
         // An empty list skips the update call entirely.
         if (!categories.isEmpty()) {
            backgrounds.getCategoryViewModel().updateCategories(categories);
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
