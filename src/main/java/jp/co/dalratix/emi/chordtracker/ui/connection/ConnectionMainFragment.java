/*
 * Shows a list with fixed header rows, the connected instrument and the network MIDI ports found
 * by scanning, and keeps it current from broadcasts of MidiIOManagerWrapper_Android. onResume
 * registers the receiver and starts periodic scanning plus a rescan; onPause undoes both, so the
 * receiver is registered only between those two calls. The receiver hands all its work to the main
 * thread through CommonUtility. The connect path checks, in order, the scan permission, Bluetooth
 * and, before Android 12, location services, and it shows one settings dialog for the first of
 * these that is missing.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentConnectionMainBinding;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;
import jp.co.dalratix.emi.chordtracker.media.NotifyMidiNetworkPortInfo;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.PermissionDeniedView;
import jp.co.dalratix.emi.chordtracker.ui.common.android.view.RecyclerItemCellTouchListener;

/**
 * Connection screen: the connected instrument and the network instruments that the scan finds.
 * Touching a network instrument row connects to it ($4); the broadcasts of the MIDI manager
 * update the list ($11), end a connection attempt ($12) or report its error ($13).
 */
public class ConnectionMainFragment extends Fragment {

    public FragmentConnectionMainBinding binding;
    /**
     * A raw list of NotifyMidiNetworkPortInfo entries; the adapter casts each one and maps row n
     * to entry n - 3.
     */
    public ArrayList midiNetworkPorts = new ArrayList();
    /**
     * When set, a connect-change broadcast goes to the attempt-ending runnable instead of a plain
     * list refresh.
     */
    public boolean connecting = false;
    public int pressedPosition = -1;
    public int highlightState = -1;

    /**
     * A single receiver instance, so that onPause unregisters exactly what onResume registered.
     */
    private final NotificationCenter notificationCenter = new NotificationCenter();

    /**
     * Dispatches by action; every branch posts its work to the main thread instead of touching
     * views here.
     */
    public class NotificationCenter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            // A missing extras bundle becomes an empty one, so the posted runnables never get
            // null.
            final Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            switch (action) {
                case MidiIOManagerWrapper_Android.BROADCAST_ACTION_SCAN_NETWORK_PORT:
                    CommonUtility.runOnMainThread(new ConnectionMainFragment$11(ConnectionMainFragment.this, bundle));
                    break;
                case MidiIOManagerWrapper_Android.BROADCAST_ACTION_CONNECT_CHANGE:
                    // Only an attempt started here holds the interaction lock.
                    if (connecting) {
                        CommonUtility.runOnMainThread(new ConnectionMainFragment$12(ConnectionMainFragment.this));
                    } else {
                        CommonUtility.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked for null because the refresh is posted and runs later
                                // than the broadcast.
                                if (binding != null && binding.deviceList.getAdapter() != null) {
                                    binding.deviceList.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
                case MidiIOManagerWrapper_Android.BROADCAST_ACTION_CANNOT_CONNECT_PORT:
                    CommonUtility.runOnMainThread(new ConnectionMainFragment$13(ConnectionMainFragment.this, bundle));
                    break;
                default:
                    break;
            }
        }
    }

    public static class SelectListItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SelectListItemViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * Rows 0 to 2 are fixed: the header and the cell of the connected instrument (view type 1), and
     * the header of the network instruments. Rows from 3 are the network ports (view type 2).
     */
    public static class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SelectListItemViewHolder> {
        public final ConnectionMainFragment connectionFragment;

        public SimpleItemRecyclerViewAdapter(ConnectionMainFragment connectionFragment) {
            this.connectionFragment = connectionFragment;
        }

        /**
         * Position alone decides the view type, so onCreateViewHolder can size headers and rows
         * without looking at any data.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 1) {
                return 1;
            }
            if (position >= 3) {
                return 2;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // The three fixed rows are always present, so an empty scan still shows both headers
            // and the connected cell; two ports give five rows.
            return connectionFragment.midiNetworkPorts.size() + 3;
        }

        @Override
        public SelectListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Headers get 8dp vertical and 16dp horizontal padding with 13sp text; the connected
            // cell and port rows get 14dp and 28dp with 17sp.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewType == 0 ? 8 : 14, parent.getResources().getDisplayMetrics());
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == 0 ? 13 : 17);
            // Full width, so the row background spans the list.
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType != 0) {
                textView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.connection_row_normal));
            }
            return new SelectListItemViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(SelectListItemViewHolder holder, int position) {
            // The manager is read at bind time, so the connected name and the check mark reflect
            // its state when the row is drawn, not when the broadcast came.
            MidiIOManagerWrapper_Android manager = MidiIOManagerWrapper_Android.getInstance();
            switch (position) {
                case 0:
                    holder.textView.setText(R.string.connection_title);
                    break;
                case 1:
                    if (manager.isConnectedAnyInstrument()) {
                        holder.textView.setText(manager.getModelName());
                    } else {
                        holder.textView.setText(R.string.connection_not_connected_title);
                    }
                    break;
                case 2:
                    holder.textView.setText(R.string.connection_network_instruments_title);
                    break;
                default:
                    // Row 3 shows port 0, row 4 shows port 1, and so on.
                    NotifyMidiNetworkPortInfo info = (NotifyMidiNetworkPortInfo) connectionFragment.midiNetworkPorts.get(position - 3);
                    String text = info.portName;
                    // The port that is connected now is marked.
                    if (manager.isConnectedAnyInstrument() && info.portName != null && info.portName.equals(manager.getPortName())) {
                        text = "\u2713 " + text;
                    }
                    holder.textView.setText(text);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connection_main, container, false);
        // A clickable root takes taps itself, so they do not fall through to views underneath.
        rootView.setClickable(true);
        binding = DataBindingUtil.bind(rootView);
        binding.deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.deviceList.setAdapter(new SimpleItemRecyclerViewAdapter(this));
        binding.deviceList.addOnItemTouchListener(new RecyclerItemCellTouchListener(new ConnectionMainFragment$4(this)));
        binding.connectButton.setOnClickListener(new ConnectionClickListener(this, 0));
        // The back button is looked up by id and is only wired when the layout has it.
        final View backButton = rootView.findViewById(R.id.connectionBackButton);
        if (backButton != null) {
            backButton.setOnClickListener(new ConnectionMainFragment$2(this));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before the scans start, so port results from the immediate
        // rescan are not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MidiIOManagerWrapper_Android.BROADCAST_ACTION_SCAN_NETWORK_PORT);
        filter.addAction(MidiIOManagerWrapper_Android.BROADCAST_ACTION_CONNECT_CHANGE);
        filter.addAction(MidiIOManagerWrapper_Android.BROADCAST_ACTION_CANNOT_CONNECT_PORT);
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationCenter, filter);
        MidiIOManagerWrapper_Android.getInstance().enablePeriodicScan(true);
        MidiIOManagerWrapper_Android.getInstance().rescanInstruments();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, pairing with the registration in onResume; periodic
        // scanning is switched off at the same point.
        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(notificationCenter);
        MidiIOManagerWrapper_Android.getInstance().enablePeriodicScan(false);
        super.onPause();
    }

    /**
     * The connect button: asks for what a Bluetooth scan needs (permission, Bluetooth on, location
     * on), then scans for instruments.
     */
    public void onConnectionClick() {
        final FragmentActivity activity = getActivity();
        // A detached fragment has no activity to check permissions with or to show a dialog in, so
        // the click does nothing.
        if (activity == null) {
            return;
        }
        // From Android 12, scanning needs BLUETOOTH_SCAN; earlier versions need fine location
        // instead.
        final String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            showSettingDialog(R.string.common_alert_title_permission_settings, R.string.common_alert_message_permission_settings, 0);
            return;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter returns null here and passes this check.
        if (adapter != null && !adapter.isEnabled()) {
            showSettingDialog(R.string.common_alert_title_permission_settings, R.string.connection_alert_message_bluetooth_off, 1);
            return;
        }
        // Before Android 12, a Bluetooth scan also needs location services on. Either the GPS or
        // the network provider being enabled is enough, and a null LocationManager skips the
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showSettingDialog(R.string.common_alert_title_permission_settings, R.string.connection_alert_message_location_off, 2);
                return;
            }
        }
        // Reached only when every check passed. Each failed check shows its own dialog and
        // returns, so one click shows at most one dialog.
        new ConnectionMainFragment$3().onClick(binding.connectButton);
    }

    /**
     * kind 0 opens the app's settings, 1 the Bluetooth settings, 2 the location settings.
     */
    private void showSettingDialog(int title, int message, int kind) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ModalDialogFragment dialog = new ModalDialogFragment();
        // PermissionDeniedView supplies the title, the message and the two buttons whose listeners
        // are set below.
        final PermissionDeniedView view = new PermissionDeniedView(activity);
        view.setTitle(getString(title));
        view.setContentText(getString(message));
        // Kind values other than 0 and 1 take the default branch, with the same listeners as kind
        // 2. The settings listeners receive this fragment and the dialog; the cancel listeners
        // receive only the dialog.
        switch (kind) {
            case 0:
                view.setSettingButtonClickListener(new ConnectionMainFragment$5(this, dialog));
                view.setCancelButtonClickListener(new ConnectionMainFragment$6(dialog));
                break;
            case 1:
                view.setSettingButtonClickListener(new ConnectionMainFragment$7(this, dialog));
                view.setCancelButtonClickListener(new ConnectionMainFragment$8(dialog));
                break;
            default:
                view.setSettingButtonClickListener(new ConnectionMainFragment$9(this, dialog));
                view.setCancelButtonClickListener(new ConnectionMainFragment$10(dialog));
                break;
        }
        // The content and layout params go on the dialog before show. The width is fixed at 300dp
        // converted to pixels, and the height wraps the content.
        dialog.contentView = view;
        dialog.contentLayoutParams = new ViewGroup.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The class name serves as the fragment manager tag.
        dialog.show(activity.getSupportFragmentManager(), ModalDialogFragment.class.getName());
    }

    public void startSettingsActivity(Intent intent) {
        // With NEW_TASK, the settings activity can start in its own task instead of on this app's
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
