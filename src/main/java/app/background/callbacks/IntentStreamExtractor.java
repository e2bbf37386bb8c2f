package app.background.callbacks;

import android.content.Intent;
import android.net.Uri;

public final class IntentStreamExtractor {

   // Reads the shared stream Uri using the typed getParcelableExtra overload.
   public static Object getStreamUri(Intent intent) {
      // Returns null when there is no STREAM extra or it is not a Uri. This overload needs API
      // level 33.
      return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
   }
}
