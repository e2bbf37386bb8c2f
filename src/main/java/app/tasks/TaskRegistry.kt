package app.tasks

/** Tasks kept under a key until they are taken to run. */
class TaskRegistry {

    /** One registered task. */
    class Entry(val key: String, val task: Runnable)

    private val entries = LinkedHashMap<String, Entry>()

    @Synchronized
    fun register(key: String, task: Runnable): Entry = Entry(key, task).also { entries[key] = it }

    @Synchronized
    fun take(key: String): Entry? = entries.remove(key)
}
