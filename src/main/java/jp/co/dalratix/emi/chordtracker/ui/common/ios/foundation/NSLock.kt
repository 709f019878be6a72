/*
 * Holds one ReentrantLock, exposed as the lock property.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios.foundation

import java.util.concurrent.locks.ReentrantLock

class NSLock {
  val lock = ReentrantLock()
}
