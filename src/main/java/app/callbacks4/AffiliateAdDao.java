/*
 * Declares the suspending access to stored AffiliateAd rows: bulk insert, delete everything and
 * read all, each finishing through the caller's Continuation.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AffiliateAd;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface AffiliateAdDao {
    Object insertAll(List<AffiliateAd> list, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<AffiliateAd>> continuation);
}
