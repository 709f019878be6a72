/*
 * Adapts a FileManager reachability result to a GenericCompletion by boxing the boolean into its
 * value field and then running it.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import jp.co.dalratix.emi.chordtracker.ui.common.FileManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class YamahaReachabilityChecker$1 implements FileManager.Reachability {
    public final GenericCompletion completion;

    public YamahaReachabilityChecker$1(GenericCompletion genericCompletion) {
        this.completion = genericCompletion;
    }

    @Override
    public final void onReachabilityResult(boolean reachable) {
        // value is set before run so the completion reads this result.
        this.completion.value = Boolean.valueOf(reachable);
        this.completion.run();
    }
}
