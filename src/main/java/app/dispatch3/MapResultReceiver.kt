package app.dispatch3

/** Takes a keyed result (such as permission name to granted) that [FunctionAdapter] kind 0 forwards. */
interface MapResultReceiver {
    fun onMapResult(result: HashMap<*, *>)
}
