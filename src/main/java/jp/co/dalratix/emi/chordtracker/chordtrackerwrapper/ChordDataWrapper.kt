/*
 * Holds a native chord object created from root, type and on-bass values. The three properties
 * query the native side on every read rather than caching. Equality compares those values, and
 * finalize releases the native object through its handle.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

class ChordDataWrapper(root: Int, type: Int, onBass: Int) {

  /**
   * Native object handle, set once in init and used by every native call, including deletion.
   */
  val handler: Long
  val root: Int
    get() = native_getRoot(handler)
  val type: Int
    get() = native_getType(handler)
  val onBass: Int
    get() = native_getOnBass(handler)

  init {
    handler = native_initChordDataWrapper(root, type, onBass)
  }

  /**
   * Makes six native reads, three per chord. The expression always yields true or false despite
   * the nullable return type.
   */
  fun isEqualChord(otherChord: ChordDataWrapper): Boolean? {
    return this.root == otherChord.root && this.type == otherChord.type && this.onBass == otherChord.onBass
  }

  fun finalize() {
    destruction()
  }

  private fun destruction() {
    native_deleteChordDataWrapper(handler)
  }

  fun getChordNameWithCapoTranspose(withCapo: Boolean): String {
    return native_getChordNameWithCapoTranspose(handler, withCapo)
  }

  /**
   * private external functions
   */
  private external fun native_initChordDataWrapper(root: Int, type: Int, onBass: Int): Long

  private external fun native_deleteChordDataWrapper(handle: Long)

  private external fun native_getChordNameWithCapoTranspose(handle: Long, withCapo: Boolean): String

  private external fun native_getRoot(handle: Long): Int

  private external fun native_getType(handle: Long): Int

  private external fun native_getOnBass(handle: Long): Int

}
