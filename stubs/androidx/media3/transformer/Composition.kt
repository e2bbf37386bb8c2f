// Stands in for androidx.media3.transformer.Composition (media3-transformer is not served here).
package androidx.media3.transformer

/** The items of one export, played one after the other (this stand-in exports the first). */
class Composition(@JvmField val items: List<EditedMediaItem>)
