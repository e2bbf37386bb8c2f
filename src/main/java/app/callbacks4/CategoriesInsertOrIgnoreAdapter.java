/*
 * Binds a Categories entity into an INSERT OR IGNORE statement over six columns. An insert that
 * conflicts with a stored row is skipped without error, and the stored row keeps its values.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CategoriesInsertOrIgnoreAdapter extends EntityInsertAdapter {
    public CategoriesInsertOrIgnoreAdapter() {
        super();
    }

    @Override
    public final String createQuery() {
        // The placeholder order fixes the indices used by bind: auto_id through category_type are
        // text at positions 1 to 5, and datetime is a long at position 6.
        return "INSERT OR IGNORE INTO `Categories` (`auto_id`,`category_images`,`category_name`,`category_owner`,`category_type`,`datetime`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object o) {
        Categories categories = (Categories) o;
        // Each text field binds SQL NULL when its getter returns null, so a partly filled entity
        // still inserts.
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
        // datetime goes through bindLong and has no null branch, unlike the five text columns.
        sqlStatement.bindLong(6, categories.getDatetime());
    }
}
