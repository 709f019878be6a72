/*
 * Finds a USB device whose vendor id equals USB_VID, gets the user's permission for it, opens a
 * connection and passes the connection's file descriptor plus its bulk MIDI and isochronous audio
 * endpoints to native code. RegisterBroadcastReceiver creates usb_manager and pending_intent,
 * which CheckUsb, requestUSB and setDevice all use, and registers usb_receiver so that attach,
 * permission and detach broadcasts drive setDevice and unsetDevice. usb_device, usb_connection and
 * the two iso interface ids are static state shared by every method; lock guards the connection
 * and the ids, and most public methods also hold the class monitor. init throws a RuntimeException
 * when native initialization reports failure.
 */
package jp.co.dalratix.emi.chordtracker.media.usbutil;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.Iterator;
import java.util.Objects;

public class UsbUtil {
    /**
     * Snapshot of which isochronous directions the last setup found, filled only by
     * getDeviceSupportedUSBAudioType.
     */
    public static class DeviceSupportedUSBAudioType {
        public boolean audioInSupported = false;
        public boolean audioOutSupported = false;
    }

    /**
     * Takes the class monitor and then lock, the same nesting order as unsetDevice. Connected
     * means setDevice opened a connection that unsetDevice has not yet closed.
     */
    public static boolean isConnected() {
        synchronized (UsbUtil.class) {
            synchronized (lock) { return usb_connection != null; }
        }
    }

    /**
     * The private synchronized wrappers below serialize native calls on the class monitor and
     * return the native result unchanged.
     */
    private static synchronized int UsbNotifyAttach(int fd) {
        return UsbUtil_UsbNotifyAttach(fd);
    }

    private static synchronized int UsbNotifyDetach() {
        return UsbUtil_UsbNotifyDetach();
    }

    private static synchronized int UsbSetMidiInInterface(int interface_no, int ep_addr, int size) {
        return UsbUtil_UsbSetMidiInInterface(interface_no, ep_addr, size);
    }

    private static synchronized int UsbSetMidiOutInterface(int interface_no, int ep_addr, int size) {
        return UsbUtil_UsbSetMidiOutInterface(interface_no, ep_addr, size);
    }

    private static synchronized int UsbSetAudioDevice(int audio_iso) {
        return UsbUtil_UsbSetAudioDevice();
    }
    private static synchronized int UsbSetAudioOutInterface(int interface_no, int ep_addr, int size) {
        return UsbUtil_UsbSetAudioOutInterface(interface_no, ep_addr, size);
    }

    private static synchronized int UsbSetAudioInInterface(int interface_no, int ep_addr, int size) {
        return UsbUtil_UsbSetAudioInInterface(interface_no, ep_addr, size);
    }

    /**
     * Leaves usb_device set to the last device in iteration order whose vendor id equals vendor,
     * or null if none match; with two matching devices the second one wins. Returns 1 only when
     * such a device exists and permission is already held, else 0.
     */
    public static synchronized int CheckUsb(int vendor) {
        Iterator<UsbDevice> iterator;
        iterator = usb_manager.getDeviceList().values().iterator();
        usb_device = null;
        while (iterator.hasNext()) {
            UsbDevice dev = iterator.next();
            int vid = dev.getVendorId();
            String name = dev.getDeviceName();
            String str = String.format("VendorID : %04x", vid);

            if (vid != vendor) {
                continue;
            }

            usb_device = dev;
        }

        if (usb_device != null) {
            boolean permission = usb_manager.hasPermission(usb_device);
            permission = usb_manager.hasPermission(usb_device);
            if (permission == false) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * On S and later a PendingIntent must state its mutability; FLAG_MUTABLE lets the system add
     * the device and the grant result to the permission broadcast.
     */
    public static synchronized int RegisterBroadcastReceiver(Context context) {
        usb_manager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_MUTABLE);
        } else {
            pending_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(usb_receiver, filter);

        // Drops any stale connection reference before looking for a device that was already
        // attached when registration ran.
        synchronized (lock) {
            usb_connection = null;
        }

        // A device attached before registration sends no attach broadcast, so it is looked for
        // here; CheckUsb also sets usb_device, which the no-argument setDevice reads.
        if (CheckUsb(USB_VID) != 0) {
            if (usb_manager.hasPermission(usb_device) != false) {
                setDevice();
            }
            else {
                unsetDevice();
            }
        }


        return 0;
    }

    /**
     * The connection is closed only if a matching device with permission is still present; the
     * receiver is unregistered in every case.
     */
    public static synchronized int UnRegisterBroadcastReceiver( Context context ) {
        if ( CheckUsb( USB_VID ) != 0)  {
            unsetDevice();        }

        context.unregisterReceiver(usb_receiver);

        return 0;
    }


    /**
     * The iso ids hold the interface id of the isochronous endpoint found for each direction, or
     * -1 when none was found or the device was released.
     */
    private static final Object lock = new Object();
    private static int m_interface_no_iso_out = -1;
    private static int m_interface_no_iso_in = -1;
    private static UsbManager usb_manager;
    private static PendingIntent pending_intent;
    private static UsbDevice usb_device;
    private static UsbDeviceConnection usb_connection;
    private static final int USB_VID = 0x0499;
    private static final String TAG = "UsbUtil";


    /**
     * The user's answer arrives later as an ACTION_USB_PERMISSION broadcast, sent through
     * pending_intent to usb_receiver.
     */
    public static void requestUSB(UsbDevice device) {
	if (usb_manager.hasPermission(device) == false) {
	    usb_manager.requestPermission(device, pending_intent);
	}
    }

    /**
     * Sets up whichever device the last CheckUsb call selected.
     */
    public static synchronized int setDevice() {
       UsbDevice dev = usb_device;
       return setDevice(dev);
    }

    /**
     * Returns 1 when the device has both a bulk IN and a bulk OUT endpoint and could be opened;
     * otherwise returns 0 and resets both iso ids to -1, except for a device with no interfaces,
     * which returns 0 at once.
     */
    private static synchronized int setDevice(UsbDevice dev) {
        UsbInterface[] iface;
        int count2;
        int i, j;
        int count = dev.getInterfaceCount();

        // An open connection is closed and native is detached before the device is set up again.
        if (isConnected()) {
            unsetDevice();
            UsbNotifyDetach();
        }

        synchronized (lock) {
            usb_connection = null;
        }

        if (count == 0) {
            return 0;
        }

        iface = new UsbInterface[count];

        UsbEndpoint midi_ep_out = null;
        UsbEndpoint midi_ep_in = null;
        UsbEndpoint audio_ep_in = null;
        UsbEndpoint audio_ep_out = null;
        int interface_no_midi_out = -1;
        int interface_no_midi_in = -1;
	boolean ret = true;


        // Only interfaces of class 1, the USB audio class, are inspected. Inside one interface the
        // first isochronous endpoint ends that interface's scan, while bulk endpoints do not; a
        // later interface overwrites earlier picks, so the last match of each kind is kept.
        for (i = 0; i < count; i++) {
            iface[i] = dev.getInterface(i);
            count2 = iface[i].getEndpointCount();
	    if( iface[i].getInterfaceClass() == 1 )
		{
	        for (j = 0; j < count2; j++) {
	            UsbEndpoint ep = iface[i].getEndpoint(j);
	            if (ep.getDirection() == UsbConstants.USB_DIR_IN && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_ISOC)  {
			showEp(i, j, ep);
			audio_ep_in = ep;
			// The iso interface ids persist in static fields and are reset to -1 by
			// unsetDevice or a failed setDevice. getDeviceSupportedUSBAudioType reads them.
			m_interface_no_iso_in = iface[i].getId();
			break;
		    }
		    else if (ep.getDirection() == UsbConstants.USB_DIR_OUT && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_ISOC) {
			showEp(i, j, ep);
			audio_ep_out = ep;
	                m_interface_no_iso_out = iface[i].getId();
			break;
		    }
	            else if (ep.getDirection() == UsbConstants.USB_DIR_IN && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
	                midi_ep_in = ep;
	                interface_no_midi_in = iface[i].getId();

			showEp(i, j, ep);
		    }
	            else if (ep.getDirection() == UsbConstants.USB_DIR_OUT && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
	                midi_ep_out = ep;
	                interface_no_midi_out = iface[i].getId();
			showEp(i, j, ep);
		    }
		}
	    }
        }

	// Both bulk endpoints are required, while isochronous audio is optional.
	if( midi_ep_in == null || midi_ep_out == null )
	{
	    ret = false;
	}

	if( ret == true )
	{
	    usb_device = dev;

            UsbDeviceConnection connection;

            connection = usb_manager.openDevice(usb_device);

            // Native code gets the file descriptor first, then MIDI out, MIDI in and any audio
            // endpoints; the audio calls pass the static iso ids found during the scan.
            if (connection != null) {
	        synchronized (lock) {
		    usb_connection = connection;
		}

	        UsbNotifyAttach(connection.getFileDescriptor());
	        UsbSetMidiOutInterface(interface_no_midi_out, midi_ep_out.getAddress(), midi_ep_out.getMaxPacketSize());
	        UsbSetMidiInInterface(interface_no_midi_in, midi_ep_in.getAddress(), midi_ep_in.getMaxPacketSize());

	        if( audio_ep_out != null )
	        {
	            UsbSetAudioOutInterface(m_interface_no_iso_out , audio_ep_out.getAddress(), audio_ep_out.getMaxPacketSize());
	        }
	        if( audio_ep_in != null )
	        {
	            UsbSetAudioInInterface(m_interface_no_iso_in, audio_ep_in.getAddress(), audio_ep_in.getMaxPacketSize());
	        }
            }
            else ret = false;
	}

	if( ret == false )
	{
	    synchronized (lock) {
		m_interface_no_iso_out = -1;
		m_interface_no_iso_in = -1;
	    }
	}

	return ret?1:0;
    }

    private static void showEp(int i, int j, UsbEndpoint ep)
    {
	String.valueOf(i);
	String.valueOf(j);

	String.valueOf(ep.getAddress());
	String.valueOf(ep.getAttributes());
	String.valueOf(ep.getDirection());
	String.valueOf(ep.getEndpointNumber());
	String.valueOf(ep.getInterval());
	String.valueOf(ep.getMaxPacketSize());
	String.valueOf(ep.getType());
    }

    /**
     * Native audio is unset before the connection is closed. With no open connection nothing
     * changes and 0 is still returned. No detach is sent to native here; callers that need it call
     * it afterwards.
     */
    public static int unsetDevice() {
	synchronized (UsbUtil.class) {
	    synchronized( lock ) {

		if( usb_connection != null ) {
                    UsbUtil_UsbUnsetAudioDevice();
	            usb_connection.close();
	            usb_connection = null;
		    m_interface_no_iso_out = -1;
		    m_interface_no_iso_in = -1;
	        }
	    }
	}
	return 0;
    }

    public static synchronized boolean setVolume(int volume) {
        // Any non-negative native result counts as success.
        return UsbUtil_UsbSetVolume(volume) >= 0? true : false;
    }

    public static synchronized int isVolume() {
        return UsbUtil_UsbGetIsVolume();
    }

    private static final BroadcastReceiver usb_receiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // CheckUsb is re-run to reselect usb_device; if no matching device with permission is
            // present, the broadcast is ignored.
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice dev = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (CheckUsb(USB_VID) == 0 ) {
			return;
                    }

                    // Setup runs only when the broadcast reports that permission was granted; a
                    // denial only reads the device and changes no state.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
			if( dev != null )
			{
			    String device_name = dev.toString();
			}
                        setDevice();
                    }
                    else {
			Objects.toString(dev);
		    }
                }
            }
            else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // Permission is requested for any attached device without a vendor check; the
                // vendor match happens when the permission result arrives.
                UsbDevice dev = (UsbDevice) intent.getParcelableExtra(
                        UsbManager.EXTRA_DEVICE);

                requestUSB(dev);
            }
            else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice dev = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

		if( dev != null )
		{
		    String device_name = dev.toString();
		}
                // A detach of the connected device tears down its open connection. Native is
                // notified only after the connection is closed.
                if(isConnected() && (dev == null || dev.equals(usb_device))) {
                    unsetDevice();
                    UsbUtil_UsbNotifyDetach();
                }
            }
        }
    };

    private static final String ACTION_USB_PERMISSION = "YAMAHA.USB_PERMISSION";

    private static native boolean UsbUtil_native_init();
    private static native int UsbUtil_UsbSetMidiInInterface(int interface_no, int ep_addr, int size);
    private static native int UsbUtil_UsbSetMidiOutInterface(int interface_no, int ep_addr, int size);
    private static native int UsbUtil_UsbSetAudioInInterface(int interface_no, int ep_addr, int size);
    private static native int UsbUtil_UsbSetAudioOutInterface(int interface_no, int ep_addr, int size);
    private static native int UsbUtil_UsbSetAudioDevice();
    private static native int UsbUtil_UsbUnsetAudioDevice();
    private static native int UsbUtil_UsbNotifyAttach(int fd);
    private static native int UsbUtil_UsbNotifyDetach();
    private static native int UsbUtil_UsbSetVolume(int n);
    private static native int UsbUtil_UsbGetIsVolume();

    /**
     * Example: if the last successful setup found only an isochronous OUT endpoint on interface 2,
     * m_interface_no_iso_out is 2 and m_interface_no_iso_in is -1, so only audioOutSupported is
     * true.
     */
    static public synchronized DeviceSupportedUSBAudioType getDeviceSupportedUSBAudioType() {
        DeviceSupportedUSBAudioType dev = new DeviceSupportedUSBAudioType();
        synchronized (lock) {

            if(m_interface_no_iso_in != -1) {
                dev.audioInSupported = true;
            }
            if(m_interface_no_iso_out != -1) {
                dev.audioOutSupported = true;
            }
        }
        return dev;
    }

    public static int init() {
        synchronized (UsbUtil.class) {

            if (UsbUtil_native_init() == false) {
                throw new RuntimeException("UsbUtil native init failed");
            }
        }
        return 0;
    }
}
