/*
 * A two-tab popup that edits the analysis data of the song held by SongSetupWrapper and asks for a
 * reanalysis. The constructor inflates the layout, sets the first segment selections and wires
 * every listener, then loads the stored tempo and time signature. Beat shift and key edits are
 * written straight into the AnalyzedInfoWrapper by changeBeatShift and changeKeySignature. Each of
 * these also refreshes which step buttons are enabled and notifies updateCallback. Tempo and time
 * signature stay in fields until the done button passes them to SongSetupWrapper, and the open tab
 * is saved in ParameterManager and restored on the next construction.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.databinding.LayoutSongChordAnalysisSettingsBinding;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.SegmentedControlButton;

public class AnalysisSettingsView extends FrameLayout {
    public static final int defaultIndex = 0;

    public LayoutSongChordAnalysisSettingsBinding binding;
    /**
     * Stays null until setUpdateCallback is called, which can only happen after the constructor,
     * so the constructor's own calls to changeBeatShift and changeKeySignature notify nobody.
     */
    public ChordUpdateCallback updateCallback;
    /**
     * These defaults match the segments checked in the constructor, are overwritten from the
     * analysis data when it exists, and are read only by the done button.
     */
    public ChordDefine.MahaTempoType tempoType = ChordDefine.MahaTempoType.MahaTempoType_NormalTempo;
    public ChordDefine.MRACATimeSignature timeSignature = ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4;

    public AnalysisSettingsView(FragmentActivity activity) {
        super(activity);

        // In the layout editor the constructor stops here, so binding stays null and no listener
        // is attached.
        if (isInEditMode()) {
            return;
        }

        //XML読み込み
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Attaching to this FrameLayout makes the inflated layout its child, and the binding gives
        // typed access to the buttons and segments used below.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_song_chord_analysis_settings, this, true);

        // ボタンの横幅からテキストがはみ出すかどうかを計算し、ボタンのフォントを小さくする
        getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measuring runs once, on the first
                    // pre-draw, when the button widths are known rather than zero.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    Paint paint = new Paint();
                    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.kFontSize12));
                    float padding = CommonUtility.dpToPx(getContext(), 4);
                    float w = paint.measureText(binding.sixthButton.getText().toString());
                    // Text width is measured at kFontSize12 plus 4dp padding; if the sixth button
                    // is narrower than that, both the fifth and sixth shrink to kFontSizeSmall, so
                    // the pair shares one size.
                    if (binding.sixthButton.getWidth() < w + padding) {
                        binding.fifthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.kFontSizeSmall));

                        binding.sixthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.kFontSizeSmall));
                    }
                    w = paint.measureText(binding.firstButton.getText().toString());
                    // The same test on the first button shrinks the first and fourth buttons
                    // together.
                    if (binding.firstButton.getWidth() < w + padding) {
                        binding.firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.kFontSizeSmall));

                        binding.fourthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.kFontSizeSmall));
                    }

                    // Returning true lets the current frame draw with the new sizes.
                    return true;
                }
            });

        //SegmentedButtonsの初期値設定
        binding.secondGroup.check(R.id.eighth_segment);  // normal tempo
        // These checks run before the group listeners are attached, so they don't fire them; the
        // fields already hold the matching defaults.
        binding.firstGroup.check(R.id.first_segment);   // 4-4 time
        // Update changes no value; it only refreshes the enabled states, the key title and the
        // callback.
        changeBeatShift(ChangeParam.Update);
        changeKeySignature(ChangeParam.Update);

        // タブの選択状態を復元する(=Modelから値を取得する)。
        ParameterManager paramManager = ParameterManager.instance;
        // The stored index is cast to int; any value other than 0 or 1 makes selectTab do nothing,
        // leaving the panels as the layout defines them.
        selectTab((int) paramManager.getParamValue(ParamID.ParamID_ChordSettingMenuIndex));
        // [再解析]ボタンタップ時、ポップアップのタブを、再解析メニュータブに変更。
        binding.seventhButton.setOnClickListener(view -> selectTab(0));
        // [設定]ボタンタップ時、ポップアップのタブを、設定メニュータブに変更。
        binding.thirdButton.setOnClickListener(view -> selectTab(1));

        //テンポの選択
        binding.secondGroup.setOnCheckedChangeListener((group, checkID) -> {
            binding.ninthSegment.invalidate();
            binding.tenthSegment.invalidate();
            binding.eighthSegment.invalidate();
            // A checked id not listed here leaves tempoType as it was.
            switch (checkID) {
                case R.id.ninth_segment:
                    tempoType = ChordDefine.MahaTempoType.MahaTempoType_HalfTempo;
                    break;
                case R.id.tenth_segment:
                    tempoType = ChordDefine.MahaTempoType.MahaTempoType_DoubleTempo;
                    break;
                case R.id.eighth_segment:
                    tempoType = ChordDefine.MahaTempoType.MahaTempoType_NormalTempo;
                    break;
            }
        });

        //拍子の選択
        binding.firstGroup.setOnCheckedChangeListener((group, checkID) -> {
            binding.sixthSegment.invalidate();
            binding.seventhSegment.invalidate();
            // Only two time signatures are handled; any other id keeps the current one.
            switch (checkID) {
                case R.id.first_segment:
                    timeSignature = ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4;
                    break;
                case R.id.second_segment:
                    timeSignature = ChordDefine.MRACATimeSignature.MRACATimeSignature_3_4;
                    break;
            }
        });

        //前半後半拍リセットボタンが押されたときの処理
        binding.firstButton.setOnClickListener(view -> changeBeatShift(ChangeParam.Reset));
        //前半拍押されたときの処理
        binding.firstSegment.setOnTouchListener((view, event) -> {
            // The listener returns true, which consumes the event and skips the view's own click
            // handling, so performClick is called by hand on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }

            // handleButtonTouch is true only on ACTION_UP, so one press and release moves the
            // shift by exactly one step; a cancelled gesture moves nothing.
            if (handleButtonTouch(binding.firstSegment, event)) {
                // Dec adds one to the stored beat shift (see changeBeatShift).
                changeBeatShift(ChangeParam.Dec);
            }
            return true;
        });
        //後半拍押されたときの処理
        binding.secondSegment.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }

            if (handleButtonTouch(binding.secondSegment, event)) {
                changeBeatShift(ChangeParam.Inc);
            }
            return true;
        });
        //キーリセットボタンが押されたときの処理
        binding.fourthButton.setOnClickListener(view -> changeKeySignature(ChangeParam.Reset));
        //-が押されたときの処理
        binding.thirdSegment.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }

            if (handleButtonTouch(binding.thirdSegment, event)) {
                changeKeySignature(ChangeParam.Dec);
            }
            return true;
        });
        //+が押されたときの処理
        binding.fourthSegment.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }

            if (handleButtonTouch(binding.fourthSegment, event)) {
                changeKeySignature(ChangeParam.Inc);
            }
            return true;
        });
        //長短を変えるときの処理
        binding.fifthSegment.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }

            if (handleButtonTouch(binding.fifthSegment, event)) {
                // Any type other than major, including minor, becomes major, and major becomes
                // minor.
                AnalyzedInfoWrapper analysisData = getAnalyzedInfoWrapper();
                if (analysisData != null && analysisData.isNotDestructed()) {
                    ChordInfoWrapper.CIKeySignatureType keySignatureType = analysisData.getKeySignatureType();
                    if (keySignatureType == ChordInfoWrapper.CIKeySignatureType.CIKeySignatureTypeMajor) {
                        keySignatureType = ChordInfoWrapper.CIKeySignatureType.CIKeySignatureTypeMinor;
                    } else {
                        keySignatureType = ChordInfoWrapper.CIKeySignatureType.CIKeySignatureTypeMajor;
                    }
                    analysisData.setKeySignatureType(keySignatureType);
                }
                // changeKeySignature reads the type back from the analysis data, so the toggled
                // value is kept and shown.
                changeKeySignature(ChangeParam.Update);
            }
            return true;
        });

        //SongAnalysisDataに保存されているテンポ/拍子で初期化する
        AnalyzedInfoWrapper analysisData = getAnalyzedInfoWrapper();
        // The group listeners are attached by now, so the check calls below fire them, and they
        // set the same values again.
        if (analysisData != null && analysisData.isNotDestructed()) {
            tempoType = analysisData.getTempoType();
            switch (tempoType) {
                case MahaTempoType_HalfTempo:
                    binding.secondGroup.check(R.id.ninth_segment);
                    break;
                case MahaTempoType_DoubleTempo:
                    binding.secondGroup.check(R.id.tenth_segment);
                    break;
                case MahaTempoType_NormalTempo:
                    binding.secondGroup.check(R.id.eighth_segment);
                    break;
                // For any other tempo type the earlier check on the normal-tempo segment stays,
                // even though tempoType holds another value.
                default:
                    break;
            }
            // Only a numerator of exactly 3 selects 3/4; any other numerator, such as 6, falls
            // back to 4/4.
            timeSignature = (analysisData.getTimeSignatureNumerator() == 3)
                            ? ChordDefine.MRACATimeSignature.MRACATimeSignature_3_4
                            : ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4;
            switch (timeSignature) {
                case MRACATimeSignature_4_4:
                    binding.firstGroup.check(R.id.first_segment);
                    break;
                case MRACATimeSignature_3_4:
                    binding.firstGroup.check(R.id.second_segment);
                    break;
            }
        }
    }

    //拍シフトを変更します。
    public final void changeBeatShift(ChangeParam param) {
        AnalyzedInfoWrapper analysisData = getAnalyzedInfoWrapper();
        // With no analysis or a destructed one, nothing changes and the callback isn't called.
        if (analysisData == null || !analysisData.isNotDestructed()) {
            return;
        }

        //拍シフトの設定
        switch (param) {
            // Dec raises the stored shift by one and Inc lowers it by one; Reset sets it to zero.
            case Dec:
                analysisData.setBeatShift(analysisData.getBeatShift() + 1);
                break;
            case Inc:
                analysisData.setBeatShift(analysisData.getBeatShift() - 1);
                break;
            case Reset:
                analysisData.setBeatShift(0);
                break;
            default:
                break;
        }

        final int beatShift = analysisData.getBeatShift();
        // Because beatShift equals getBeatShift(), the right side is beatShift minus the first
        // measure's beat index, so this holds exactly when that index is zero or below; e.g. shift
        // 1 and index 2 gives 1 <= -1, false, and the second segment stays enabled.
        final boolean isFullEnabled = beatShift <= -1 * (analysisData.beatIndexOfMeasureAtIndex(0) - analysisData.getBeatShift());
        // A shift of 4 or more disables the Dec segment; e.g. 3 plus one Dec gives 4 and turns it
        // off.
        final boolean isHalfEnabled = beatShift >= 4;

        // Android only calls a touch listener while its view is enabled, so a disabled segment
        // stops its steps.
        binding.firstSegment.setEnabled(!isHalfEnabled);
        binding.secondSegment.setEnabled(!isFullEnabled);

        // This notification happens for every change type, Update included.
        if (updateCallback != null) {
            updateCallback.onChordUpdate();
        }
    }

    //キーを変更します。
    public final void changeKeySignature(ChangeParam param) {
        AnalyzedInfoWrapper analysisData = getAnalyzedInfoWrapper();
        if (analysisData == null || !analysisData.isNotDestructed()) {
            return;
        }

        //キーの設定
        ChordDefine.CIChordRoot rootNew = analysisData.getKeySignatureRoot();
        ChordInfoWrapper.CIKeySignatureType typeNew = analysisData.getKeySignatureType();

        switch (param) {
            case Dec:
                // Steps the root's raw value down by one; the minus segment is disabled at C and
                // plus at B, which keeps the buttons from asking past those ends.
                rootNew = ChordDefine.CIChordRoot.getEnum(analysisData.getKeySignatureRoot().rawValue() - 1); //前の調号
                break;
            case Inc:
                rootNew = ChordDefine.CIChordRoot.getEnum(analysisData.getKeySignatureRoot().rawValue() + 1); //次の調号
                break;
            case Reset:
                // Reset restores both the root and the major or minor type to the originals.
                rootNew = analysisData.getKeySignatureRootOriginal();
                typeNew = analysisData.getKeySignatureTypeOriginal();
                break;
            default:
                break;
        }

        analysisData.setKeySignatureRoot(rootNew);
        analysisData.setKeySignatureType(typeNew);

        // The shared ChordInfoWrapper gets the same root and type, so the key name below and
        // getCurrentKeySignatureForModel reflect the new key.
        ChordInfoWrapper wrapper = ChordInfoWrapper.INSTANCE;
        wrapper.setKeySignatureRoot(rootNew);
        wrapper.setKeySignatureType(typeNew);
        ChordInfoWrapper.CIKeySignatureType keySignatureType = wrapper.getKeySignatureType();
        ChordInfoWrapper.ChordRootTextData rootTextData = wrapper.keySignatureName(true);
        // The title is blank when there is no text data or no accidental; otherwise it joins root
        // text, accidental text and "m" for any type other than major, e.g. root "A" with a minor
        // type gives "A" plus the accidental text plus "m".
        String key = "";
        if (rootTextData != null) {
            ChordDefine.CIAccidental accidental = rootTextData.getMAccidental();
            if (accidental != null) {
                key = rootTextData.getMText() + wrapper.textOfAccidental(accidental.getValue())
                        + ((keySignatureType == ChordInfoWrapper.CIKeySignatureType.CIKeySignatureTypeMajor) ? "" : "m");
            }
        }
        binding.titleText.setText(key);

        // Any other type leaves the segment's text unchanged.
        switch (keySignatureType) {
            case CIKeySignatureTypeMajor:
                binding.fifthSegment.setText(R.string.title_major);
                break;
            case CIKeySignatureTypeMinor:
                binding.fifthSegment.setText(R.string.title_minor);
                break;
        }

        ChordDefine.CIChordRoot keyRoot = wrapper.getKeySignatureRoot();
        // True means the root is at C, the lowest key, so the minus segment is disabled; at B the
        // plus segment is disabled.
        boolean isMinEnabled = keyRoot.rawValue() == ChordDefine.CIChordRoot.CIChordRoot_C.rawValue();
        boolean isMaxEnabled = keyRoot.rawValue() == ChordDefine.CIChordRoot.CIChordRoot_B.rawValue();

        binding.thirdSegment.setEnabled(!isMinEnabled);
        binding.fourthSegment.setEnabled(!isMaxEnabled);

        // Listeners are notified before the key is saved to the parameters.
        if (updateCallback != null) {
            updateCallback.onChordUpdate();
        }

        // 実際にModelに保存されるコードを定義する。
        Integer paramValue = ChordInfoWrapper.getCurrentKeySignatureForModel();
        // The key is saved on every call, including the Update calls made by the constructor and
        // by the major/minor toggle.
        ParameterManager.saveParamValue(ParamID.ParamID_SongScoreKeySig, paramValue);
    }

    //done押されたときの処理
    public void setDoneButtonClickProcess(Runnable doneAction) {
        // Each call replaces the earlier listener; doneAction runs even when there is no song
        // data, so it must not be null.
        binding.sixthButton.setOnClickListener(view -> {
            SongSetupWrapper songSetup = SongSetupWrapper.instance;
            SongDataInfo songDataInfo = songSetup.songData;
            if (songDataInfo != null) {
                // 選択されたテンポ/拍子を渡して曲データを処理する
                songSetup.setReanalyze(true);
                songSetup.setTempoType(tempoType);
                songSetup.setTimeSignature(timeSignature);
                songSetup.selectSong(songDataInfo);
            }
            doneAction.run();
        });
    }

    //ボタンの押下状態を切り替え、指が離れたときにtrueを返す
    private static boolean handleButtonTouch(@NonNull SegmentedControlButton button,
                                             @NonNull MotionEvent event) {
        // getAction is compared whole, so pointer actions from a second finger and ACTION_MOVE
        // take the default branch and leave the pressed state as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setChecked(true);
                return false;
            case MotionEvent.ACTION_UP:
                button.setChecked(false);
                // Only a release reports a completed tap; a cancel clears the pressed look without
                // one.
                return true;
            case MotionEvent.ACTION_CANCEL:
                button.setChecked(false);
                return false;
            default:
                return false;
        }
    }

    /**
     * Set after construction, so the constructor's first refresh isn't reported here.
     */
    public void setUpdateCallback(ChordUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * Update makes no change and only refreshes the display and notifies the callback.
     */
    public enum ChangeParam {Inc, Dec, Reset, Update}

    public interface ChordUpdateCallback {
        void onChordUpdate();
    }

    @Nullable
    private AnalyzedInfoWrapper getAnalyzedInfoWrapper() {
        // Can return null; every caller here checks for null and for isNotDestructed before use.
        return SongSetupWrapper.instance.getAnalyzedInfo();
    }

    public void setCloseButtonClickListener(OnClickListener listener) {
        // The close and back buttons share one listener, so both close the popup the same way.
        binding.secondButton.setOnClickListener(listener);  // ×ボタン
        binding.fifthButton.setOnClickListener(listener);   // 戻るボタン
    }

    /**
     * [再解析][設定]タブ切り替え
     * @param tab 0:[再解析]タブを表示 、1:[設定]タブを表示
     */
    public final void selectTab(int tab) {
        ParameterManager paramManager = ParameterManager.instance;
        // Any value other than 0 or 1 is ignored: nothing is shown, saved or logged.
        if (tab == 0) {
            // [再解析]タブ
            binding.secondPanel.setVisibility(VISIBLE);
            binding.firstPanel.setVisibility(INVISIBLE);
            // The tab buttons swap selected and unselected backgrounds, loaded with no theme.
            binding.seventhButton.setBackground(getResources().getDrawable(R.drawable.bg_tab_popover_tab_bt_selected, null));
            binding.thirdButton.setBackground(getResources().getDrawable(R.drawable.bg_tab_popover_tab_bt_unselected, null));

            // 現在表示中のタブを記憶
            paramManager.saveParamValue(ParamID.ParamID_ChordSettingMenuIndex, 0);

            //  FirebaseAnalyticsスクリーン名送信
            FIRAnalyticsWrapper.INSTANCE.logScreen("AnalysisSettingsView_ReanalysisTab");
        } else if (tab == 1) {
            // [設定]タブ
            binding.secondPanel.setVisibility(INVISIBLE);
            binding.firstPanel.setVisibility(VISIBLE);
            binding.seventhButton.setBackground(getResources().getDrawable(R.drawable.bg_tab_popover_tab_bt_unselected, null));
            binding.thirdButton.setBackground(getResources().getDrawable(R.drawable.bg_tab_popover_tab_bt_selected, null));

            // 現在表示中のタブを記憶
            paramManager.saveParamValue(ParamID.ParamID_ChordSettingMenuIndex, 1);

            //  FirebaseAnalyticsスクリーン名送信
            FIRAnalyticsWrapper.INSTANCE.logScreen("AnalysisSettingsView_SettingsTab");
        }
    }
}
