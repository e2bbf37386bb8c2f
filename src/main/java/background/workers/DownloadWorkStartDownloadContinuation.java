package background.workers;

import com.zenvovo.phoneapp.background.DownloadWork;

import java.util.Iterator;
import java.util.List;

/**
 * Saved frame for one suspended startDownload call. The fields keep its locals between resumes.
 */
@Qe.e_2(
   c = "com.zenvovo.phoneapp.background.DownloadWork",
   f = "DownloadWork.kt",
   l = {81, 84, 87, 94, 114},
   m = "startDownload"
)
public final class DownloadWorkStartDownloadContinuation extends Qe.c_2 {
   public Object result;
   public int state;
   public DownloadWork work;
   public D2.a_2 downloadRequest;
   public List urls;
   public Iterator iterator;
   public int index;
   public final DownloadWork downloadWork;

   public DownloadWorkStartDownloadContinuation(DownloadWork downloadWork, Oe.f_2<? super DownloadWorkStartDownloadContinuation> completion) {
      super((Oe.f_2) completion);
      this.downloadWork = downloadWork;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is added here. The lower bits of state are kept.
      this.state |= Integer.MIN_VALUE;
      return DownloadWork.startDownload(this.downloadWork, null, this);
   }
}
