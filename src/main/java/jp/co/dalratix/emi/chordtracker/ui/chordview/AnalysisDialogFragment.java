package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;

/**
 * Modal dialog holding the analysis settings (AnalysisSettingsView).
 */
public class AnalysisDialogFragment extends ModalDialogFragment {
}
