/*
 * Implements AffiliateAdDao on a RoomDatabase. Each of its three operations wraps a connection
 * callback and hands it, with the caller's Continuation, to RoomDatabaseUtilsKt.performSuspending.
 * The constructor builds a seven-column insert adapter once and keeps it in a public field. That
 * adapter stores the expiry date as JSON produced by the shared ExpiryDateConverter's Gson.
 * insertAll gives its callback this DAO together with the list.
 */
package app.callbacks4;

import androidx.room.RoomDatabase;
import app.data.RoomDatabaseUtilsKt;
import com.zenvovo.phoneapp.data.model.AffiliateAd;
import com.zenvovo.phoneapp.data.model.ExpiryDate;
import converters.ExpiryDateConverter;
import kotlin.coroutines.Continuation;
import androidx.room.EntityInsertAdapter;
import kotlin.Unit;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

public final class AffiliateAdDaoImpl implements AffiliateAdDao {
    public final RoomDatabase __db;
    public final EntityInsertAdapter __insertAdapterOfAffiliateAd;
    /**
     * Shared by the adapter's bind, whose gson instance turns an ExpiryDate into the text stored
     * at position 6.
     */
    public final ExpiryDateConverter expiryDateConverter = new ExpiryDateConverter();

    public AffiliateAdDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // bind must follow the column order in createQuery: 1 type, 2 title, 3 description, 4
        // media, 5 redirectLink, 6 expiryDate, 7 id. Because the statement is INSERT OR REPLACE, a
        // row that conflicts with a stored one replaces it instead of failing.
        this.__insertAdapterOfAffiliateAd = new EntityInsertAdapter() {
            @Override
            public final void bind(SQLiteStatement statement, Object o) {
                AffiliateAd entity = (AffiliateAd) o;
                // Each nullable text getter binds SQL NULL on null, so bindText never receives a
                // null value.
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getType());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTitle());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDescription());
                }
                if (entity.getMedia() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getMedia());
                }
                if (entity.getRedirectLink() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getRedirectLink());
                }
                // Expiry date is stored as JSON
                ExpiryDateConverter converter = AffiliateAdDaoImpl.this.expiryDateConverter;
                ExpiryDate expiryDate = entity.getExpiryDate();
                String _tmp;
                // A null expiry date is never passed to Gson; it stays null and binds SQL NULL at
                // position 6.
                if (expiryDate == null) {
                    _tmp = null;
                } else {
                    _tmp = converter.gson.toJson(expiryDate);
                }
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmp);
                }
                // The id comes last, at position 7, matching its place in the column list.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getId());
                }
            }

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `AffiliateAd` (`type`,`title`,`description`,`media`,`redirectLink`,`expiryDate`,`id`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public final Object insertAll(List<AffiliateAd> affiliateAds, Continuation<? super Unit> continuation) {
        // Both write methods pass the flags false, true to performSuspending, while getAll passes
        // true, false.
        BackupFrequencyCallback _call = new BackupFrequencyCallback(0, this, affiliateAds);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        DeleteAllAffiliateAdsAction _call = new DeleteAllAffiliateAdsAction();
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, false, true);
    }

    @Override
    public final Object getAll(Continuation<? super List<AffiliateAd>> continuation) {
        // getAll gives its callback this DAO and 0; only the flag order differs from the writes.
        QueryAndDialogAction _call = new QueryAndDialogAction(this, 0);
        return RoomDatabaseUtilsKt.performSuspending(this.__db, continuation, _call, true, false);
    }
}
