package app.data;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The DAO implementations' entry to Room's connection handling, with the argument order they
 * call it in: the work runs on a connection of {@code db}, read-only or writing, in a transaction
 * or not.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class RoomDatabaseUtilsKt {
    private RoomDatabaseUtilsKt() {
    }

    /** Suspends the caller's coroutine until {@code block} has run on a connection. */
    public static Object performSuspending(RoomDatabase db, Continuation continuation, Function1 block,
            boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, block, continuation);
    }

    /** Runs {@code block} on a connection, blocking the calling thread (not the main one). */
    public static Object performBlocking(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
            Function1 block) {
        return DBUtil.performBlocking(db, isReadOnly, inTransaction, block);
    }
}
