/*
 * Continuation frame for the startDownload suspend function of DownloadWork. When a suspended step
 * finishes, invokeSuspend stores the delivered value in result and calls startDownload again with
 * this same frame, so the function picks up where it stopped. The annotation links the frame to
 * that function for coroutine debugging.
 */
package background.workers;

import com.downloader.request.DownloadRequest;
import com.zenvovo.phoneapp.background.DownloadWork;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;
import java.util.List;

@DebugMetadata(
   c = "com.zenvovo.phoneapp.background.DownloadWork",
   f = "DownloadWork.kt",
   l = {81, 84, 87, 94, 114},
   m = "startDownload"
)
public final class DownloadWorkStartDownloadContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public DownloadWork work;
   public DownloadRequest downloadRequest;
   public List urls;
   public Iterator iterator;
   public int index;
   public final DownloadWork downloadWork;

   public DownloadWorkStartDownloadContinuation(DownloadWork downloadWork, Continuation<? super DownloadWorkStartDownloadContinuation> completion) {
      super((Continuation) completion);
      this.downloadWork = downloadWork;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of state flags this re-entry as a resumption, so startDownload reuses
      // this frame instead of allocating a new one. The remaining bits keep the resume point.
      this.state |= Integer.MIN_VALUE;
      return DownloadWork.startDownload(this.downloadWork, null, this);
   }
}
