/*
 * Holds a tag and a work spec id as two read-only fields.
 */
package app.dispatch3

class WorkSpecTag(

    @JvmField val tag: String,

    @JvmField val workSpecId: String,
)
