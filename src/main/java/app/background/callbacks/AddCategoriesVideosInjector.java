/*
 * The generated component is cast to this contract so it can fill the injected members of an
 * AddCategoriesVideos activity.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos;

public interface AddCategoriesVideosInjector {
   void injectAddCategoriesVideos(AddCategoriesVideos addCategoriesVideos);
}
