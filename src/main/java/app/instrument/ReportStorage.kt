package app.instrument

import com.facebook.internal.instrument.InstrumentUtility

/** The Facebook SDK's stored instrument reports (crash, ANR and error reports kept as files). */
object ReportStorage {

    /** Deletes the stored report file [name]; false when there was none or it could not go. */
    @JvmStatic
    fun delete(name: String?): Boolean = InstrumentUtility.deleteFile(name)
}
