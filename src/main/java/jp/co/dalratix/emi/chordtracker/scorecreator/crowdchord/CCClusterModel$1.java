/*
 * Runnable that triggers sendUnsentData on the CCClusterModel it holds each time it runs.
 */
package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord;

class CCClusterModel$1 implements Runnable {
    public final CCClusterModel model;

    public CCClusterModel$1(CCClusterModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        this.model.sendUnsentData();
    }
}
