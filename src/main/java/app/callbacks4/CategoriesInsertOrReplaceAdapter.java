/*
 * Binds a Categories entity into an INSERT OR REPLACE statement over six columns. When a stored
 * row conflicts, SQLite deletes it and writes the new values in its place. The binding matches the
 * ignore adapter position by position; only the conflict clause differs, so both must stay in step
 * with the Categories table.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CategoriesInsertOrReplaceAdapter extends EntityInsertAdapter {
    public CategoriesInsertOrReplaceAdapter() {
        super();
    }

    @Override
    public final String createQuery() {
        // The placeholder order fixes the indices in bind: positions 1 to 5 hold text from auto_id
        // to category_type, and position 6 holds datetime.
        return "INSERT OR REPLACE INTO `Categories` (`auto_id`,`category_images`,`category_name`,`category_owner`,`category_type`,`datetime`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object o) {
        Categories categories = (Categories) o;
        // Null text getters bind SQL NULL, so a replaced row can lose values the new entity leaves
        // unset.
        if (categories.getAuto_id() == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindText(1, categories.getAuto_id());
        }
        if (categories.getCategory_images() == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindText(2, categories.getCategory_images());
        }
        if (categories.getCategory_name() == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindText(3, categories.getCategory_name());
        }
        if (categories.getCategory_owner() == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindText(4, categories.getCategory_owner());
        }
        if (categories.getCategory_type() == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindText(5, categories.getCategory_type());
        }
        // datetime is always bound through bindLong, with no null branch.
        sqlStatement.bindLong(6, categories.getDatetime());
    }
}
