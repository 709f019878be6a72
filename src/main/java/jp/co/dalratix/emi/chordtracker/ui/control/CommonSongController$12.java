/*
 * Step of loadSong that runs, through runOnMainThread, after the audio file has been copied to the
 * temp path. It marks the controller as changing song. It clears SongSetupWrapper's score create
 * manager unless the tempo type is normal. Then, for kinds 1 and 2, it writes the song id to the
 * SongSelect parameter. $14 handles the result of that write, and the $12$1 or $12$2 wrapper
 * passes the outcome to the loadSong completion.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$12 implements Runnable
{
    public final CommonSongController controller;
    public final SongDataInfo info;
    public final GenericCompletion completion;

    public CommonSongController$12(final SongDataInfo info, final GenericCompletion completion, final CommonSongController controller) {
        this.controller = controller;
        this.info = info;
        this.completion = completion;
    }

    @Override
    public final void run()
    {
        // While changingSong is set, onSongSelected does nothing; $5$1 clears the flag once
        // switchSong has finished.
        this.controller.changingSong = true;

        final SongSetupWrapper x = SongSetupWrapper.instance;
        if (x.getTempoType() != ChordDefine.MahaTempoType.MahaTempoType_NormalTempo)
            x.getScoreCreateManager().clear();

        switch (this.info.kind) {
            default: {
                break;
            }
            case 1: {
                final GenericCompletion completion = new CommonSongController$12$1(this);
                controller.parameterManager.setParamValue(ParamID.ParamID_SongSelect, this.info.id, new CommonSongController$14(info, completion, controller));
                break;
            }
            case 2: {
                final GenericCompletion completion2 = new CommonSongController$12$2(this);
                controller.parameterManager.setParamValue(ParamID.ParamID_SongSelect, this.info.id, new CommonSongController$14(info, completion2, controller));
                break;
            }
        } // switch
    }
}
