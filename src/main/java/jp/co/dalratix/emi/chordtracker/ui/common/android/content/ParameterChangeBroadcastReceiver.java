package jp.co.dalratix.emi.chordtracker.ui.common.android.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;

/**
 * Receiver for parameter broadcasts: reads the "paramID" int extra and hands the parameter to
 * onParameterChanged. Intents without extras or with an unknown id are dropped.
 */
public abstract class ParameterChangeBroadcastReceiver extends BroadcastReceiver {

    public abstract void onParameterChanged(ParamID paramID);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;

        ParamID paramID = ParamID.fromValue(bundle.getInt("paramID", Integer.MIN_VALUE));
        if (paramID == null) return;

        onParameterChanged(paramID);
    }
}
