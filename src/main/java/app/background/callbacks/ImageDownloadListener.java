package app.background.callbacks;

/**
 * Hears how an image download ends.
 */
public interface ImageDownloadListener {
   void onDownloadFailed();

   void onDownloadComplete();
}
