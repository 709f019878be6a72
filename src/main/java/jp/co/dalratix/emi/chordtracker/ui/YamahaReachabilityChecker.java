/*
 * Starts an asynchronous reachability check through FileManager and hands the boolean result to
 * the given completion via the adapter.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import jp.co.dalratix.emi.chordtracker.ui.common.FileManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

public class YamahaReachabilityChecker
{
	public static void checkReachability(final GenericCompletion completion) {
		FileManager.checkReachabilityAsync(new YamahaReachabilityChecker$1(completion));
	}
}
