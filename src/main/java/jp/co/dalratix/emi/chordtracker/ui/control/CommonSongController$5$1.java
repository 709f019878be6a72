/*
 * Last step of switchSong, run after the current song has been set. It reads the A and B points of
 * the audio A-B repeat and the repeat setup list. When both points equal their parameter defaults
 * and the first setup entry is 0, it posts $3 so that delegates reset their A-B repeat state. It
 * then clears changingSong and runs the completion given to switchSong.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import java.util.List;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamValueInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$5$1 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController$5 outer;

    public CommonSongController$5$1(CommonSongController$5 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        final CommonSongController controller = this.outer.controller;

        final ParamID id = ParamID.ParamID_AudioABRepeatA;
        int vol_start = (Integer) ParameterManager.getParamValue(id);
        final ParamValueInfo pmInfoStart = ParameterManager.getParamInfo(id);

        int vol_end = (Integer) ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatB);
        final ParamValueInfo pmInfoEnd = ParameterManager.getParamInfo(ParamID.ParamID_AudioABRepeatB);

        final List ABRepeatSetup = (List) ParameterManager.getParamValue(ParamID.ParamID_ABRepeatSetup);

        // notify delegates when the A-B repeat is back at its defaults
        if (vol_start == ((Integer) pmInfoStart.defaultValue).intValue()
                && vol_end == ((Integer) pmInfoEnd.defaultValue).intValue()
                && ((Integer) ABRepeatSetup.get(0)).intValue() == 0) {
            CommonUtility.runOnMainThread(new CommonSongController$3(controller));
        }
        // Clearing changingSong here lets onSongSelected act again after loadSong or $12 set the
        // flag.
        outer.controller.changingSong = false;
        outer.completion.run();
    }
}
