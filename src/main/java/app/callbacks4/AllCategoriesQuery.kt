/*
 * Reads every row of the categories table into Categories objects, latest datetime first. The
 * function takes the connection untyped and returns the list untyped too.
 */
package app.callbacks4

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvovo.phoneapp.data.model.Categories

/** Every Categories row, newest first: the query behind CategoriesDao.observeAll. */
class AllCategoriesQuery : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        // The connection arrives untyped, so anything other than a SQLiteConnection throws
        // ClassCastException here.
        val statement = (connection as SQLiteConnection).prepare("SELECT * FROM categories order by datetime desc")
        try {
            // Indices are found by column name, so a missing column throws before any row is read.
            val autoId = getColumnIndexOrThrow(statement, "auto_id")
            val images = getColumnIndexOrThrow(statement, "category_images")
            val name = getColumnIndexOrThrow(statement, "category_name")
            val owner = getColumnIndexOrThrow(statement, "category_owner")
            val type = getColumnIndexOrThrow(statement, "category_type")
            val datetime = getColumnIndexOrThrow(statement, "datetime")
            val result = ArrayList<Categories>()
            while (statement.step()) {
                result.add(
                    Categories(
                        statement.getText(autoId), statement.getText(images), statement.getText(name),
                        statement.getText(owner), statement.getText(type), statement.getLong(datetime)
                    )
                )
            }
            return result
        } finally {
            // Runs on success and on failure alike, so the statement never outlives the call.
            statement.close()
        }
    }
}
