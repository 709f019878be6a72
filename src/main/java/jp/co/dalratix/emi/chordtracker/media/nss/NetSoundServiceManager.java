/*
 * Static facade over a single NetSoundServiceBrowser and the WifiManager. init must run first,
 * because the other methods dereference these static fields. init also calls two native hooks,
 * first to signal that initialization is done and then to pass the app package name. The getters
 * copy the browser's resolved set into a new list or array while holding the browser's lock, so
 * callers get a snapshot while discovery callbacks keep changing the set.
 */
package jp.co.dalratix.emi.chordtracker.media.nss;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NetSoundServiceManager {
    private static WifiManager mWifiManager;
    private static NetSoundServiceBrowser mServiceBrowser;

    /**
     * NetSoundServiceBrowser.discoveringを外部に見せる用.
     * @return
     *         ブラウザーが動作中か停止中かを表すtrue/false
     */
    public static synchronized boolean browserIsWorking() {
        // Read under this class's monitor only, not under the browser's lock.
        return NetSoundServiceManager.mServiceBrowser.discovering;
    }

    /**
     * サービス情報配列のゲッター.
     * @return
     *         NetSoundServiceDescription型配列
     */
    public static synchronized NetSoundServiceDescription[] getServiceInfoArray() {
        List<NetSoundServiceDescription> list = NetSoundServiceManager.getServiceInfoList();
        return list.toArray(new NetSoundServiceDescription[ list.size() ]);
    }

    /**
     * サービス情報リストのゲッター.
     * @return
     *         NetSoundServiceDescription型のリスト
     */
    public static synchronized List<NetSoundServiceDescription> getServiceInfoList() {
        NetSoundServiceBrowser browser = NetSoundServiceManager.mServiceBrowser;
        ArrayList<NetSoundServiceDescription> list = new ArrayList<>();
        // The copy keeps the set's insertion order.
        synchronized (browser.lock) {
            // 解決済みサービスをコピー
            Iterator<NetSoundServiceDescription> iterator = browser.resolvedServices.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            return list;
        }
    }

    /**
     * wifiから割り当てられたホストのIPアドレス取得.
     * @return
     *         wifiから割り当てられたホストのIPアドレス
     */
    public static byte[] getWifiIpAddress() {
        // Stays zero when Wi-Fi is off, which yields four zero bytes.
        int ipAddress = 0;
        if (NetSoundServiceManager.mWifiManager.isWifiEnabled()) {
            ipAddress  = NetSoundServiceManager.mWifiManager.getConnectionInfo().getIpAddress();
        }

        // The four bytes follow native order. On a little-endian device, 0x0100A8C0 becomes C0 A8
        // 00 01, which is 192.168.0.1.
        return ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(ipAddress).array();
    }

    /**
     * 初期化関数.
     *
     * @param context
     *         コンテキスト
     */
    public static synchronized void init(@NonNull Context context ) {
        // A repeated init is ignored, including any different context it passes.
        if (NetSoundServiceManager.mServiceBrowser != null) {
            // すでに初期化済みならなにもしない
            return;
        }

        // The application context keeps the static fields from referencing a shorter-lived
        // context.
        NetSoundServiceManager.mServiceBrowser = new NetSoundServiceBrowser(context.getApplicationContext());
        NetSoundServiceManager.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        NetSoundServiceManager.onNSSMInitialized();
        NetSoundServiceManager.setPackageName(context.getApplicationContext().getPackageName());
    }

    /**
     *　サービスブラウザ起動.
     *
     * @param target
     *         対象のNetworkService文字配列
     * @return
     *         ブラウザ起動できたかどうかを表すtrue/false
     */
    public static synchronized boolean startBrowser(@NonNull String[] target ) {
        // Any exception, such as an empty target or a null entry, maps to false. A call made while
        // discovery is already running returns true without changing anything.
        try {
            NetSoundServiceManager.mServiceBrowser.startDiscovery( Arrays.asList(target) );
        } catch (Exception exception) {
            return false;
        }

        return true;
    }


    /**
     * サービスブラウザを停止.
     */
    public static synchronized void stopBrowser() {
        NetSoundServiceManager.mServiceBrowser.stopDiscovery();
    }

    /**
     * Implemented in native code.
     */
    private static native void setPackageName(@NonNull String packageName);

    private static native void onNSSMInitialized();
}
