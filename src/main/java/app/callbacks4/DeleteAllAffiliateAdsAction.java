/*
 * A connection callback that empties the AffiliateAd table with one DELETE and finishes with Unit;
 * AffiliateAdDaoImpl.deleteAll hands it to performSuspending.
 */
package app.callbacks4;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class DeleteAllAffiliateAdsAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM AffiliateAd");
            try {
                // One step runs the DELETE. The statement is closed in finally whether or not the
                // step succeeds, and an empty table is not an error.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
