/*
 * Binds a Categories entity into an UPDATE that rewrites all six columns of every row whose
 * category_name equals the entity's own category_name.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.data.model.Categories;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class CategoriesUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public CategoriesUpdateAdapter() {
        super();
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes. The new
        // name at position 3 is also the lookup key at position 7, so this statement cannot rename
        // a category. If no row has that name, nothing changes; if several rows share it, all of
        // them are overwritten.
        return "UPDATE OR ABORT `Categories` SET `auto_id` = ?,`category_images` = ?,`category_name` = ?,`category_owner` = ?,`category_type` = ?,`datetime` = ? WHERE `category_name` = ?";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object o) {
        Categories categories = (Categories) o;
        // Positions 1 to 6 follow the SET list; a null text field writes NULL into that column.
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
        sqlStatement.bindLong(6, categories.getDatetime());
        // WHERE clause key
        if (categories.getCategory_name() == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindText(7, categories.getCategory_name());
        }
    }
}
