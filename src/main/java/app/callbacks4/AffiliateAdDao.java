package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AffiliateAd;
import coroutines.Continuation2;
import lanmenia.Unit;

import java.util.List;

/**
 * Each method delivers its result through the continuation.
 */
public interface AffiliateAdDao {
    Object insertAll(List<AffiliateAd> list, Continuation2<? super Unit> continuation);

    Object deleteAll(Continuation2<? super Unit> continuation);

    Object getAll(Continuation2<? super List<AffiliateAd>> continuation);
}
