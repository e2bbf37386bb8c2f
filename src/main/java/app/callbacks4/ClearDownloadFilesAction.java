/*
 * A connection callback whose work is chosen by mode. With mode 0 it deletes every row of
 * downloadfile and finishes with Unit; DownloadFileDaoImpl.deleteAll builds it with 0.
 */
package app.callbacks4;

import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ClearDownloadFilesAction implements Function1 {
    /**
     * Selects the branch in invoke; only the value 0 touches the database.
     */
    public final int mode;

    public ClearDownloadFilesAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Mode 0 clears the download table; any other mode takes an Integer and only reads the fragment's static state.
            switch (this.mode) {
                case 0:
                    {
                        // The argument is cast to SQLiteConnection. A ClassCastException from the
                        // cast, like any other failure, reaches the outer catch.
                        SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("DELETE FROM downloadfile");
                        try {
                            // A DELETE returns no rows, so a single step runs it. finally closes
                            // the statement even when step throws.
                            _stmt.step();
                            return Unit.INSTANCE;
                        } finally {
                            _stmt.close();
                        }
                    }
                default:
                    {
                        int state = NotesSearchFragment.state;
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked failures alike leave unchanged, not wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
