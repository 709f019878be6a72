/*
 * Finds DNS-SD services through NsdManager for a list of service types, resolves the found
 * services one at a time through a first-in-first-out pending queue, and keeps the resolved ones
 * in an insertion-ordered set. A Wi-Fi multicast lock is acquired when discovery starts and
 * released when it stops. If a resolve is still running at stop, the release waits for that
 * resolve's callback, or the next start reuses the held lock. The lock object serializes the NSD
 * callbacks with each other and with the stop path. A generation counter tags each resolve
 * listener so results from an earlier session are dropped.
 */
package jp.co.dalratix.emi.chordtracker.media.nss;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class NetSoundServiceBrowser {
    public final NsdManager nsdManager;
    /**
     * Lets multicast DNS-SD traffic through while a session runs. It is acquired in startDiscovery
     * only when no deferred release is being inherited, so acquires and releases stay paired.
     */
    public final WifiManager.MulticastLock multicastLock;

    /**
     * Monitor held by every found, lost and resolve callback and by
     * NetSoundServiceManager.getServiceInfoList while they touch the shared flags and collections.
     */
    public final Object lock = new Object();
    public boolean discovering = false;
    /**
     * True when stopDiscovery left the multicast lock held because a resolve was in flight. The
     * next resolve callback of the same generation releases the lock, or the next start takes it
     * over without acquiring again.
     */
    public boolean releaseLockPending = false;
    /**
     * Incremented at each start so resolve callbacks from an earlier discovery can be told apart.
     */
    private int generation = 0;

    /**
     * One listener per requested service type, kept so that stopDiscovery can unregister each one.
     */
    public final ArrayList<MyDiscoveryListener> discoveryListeners = new ArrayList<>();
    /**
     * Found but not yet resolved services. The head is the one currently being resolved, so only
     * one resolve is running at any time.
     */
    public final ArrayList<NsdServiceInfo> pendingServices = new ArrayList<>();
    /**
     * Equality is by normalized type and name, so a service found again keeps its first entry and
     * its original position.
     */
    public final LinkedHashSet<NetSoundServiceDescription> resolvedServices = new LinkedHashSet<>();

    /**
     * コンストラクタ.
     *
     * @param context
     *         コンテキスト
     */
    public NetSoundServiceBrowser(Context context) {
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The multicast lock is reference-counted by default, so every acquire needs a matching
        // release.
        this.multicastLock = wifiManager.createMulticastLock("NetSoundServiceBrowser");
    }

    public final void startDiscovery(List<String> target) {
        if (this.discovering) {
            // すでにブラウザーが動作していたらなにもしない
            return;
        }

        // Validation happens before any state changes, so a rejected list leaves the browser
        // stopped. NetSoundServiceManager.startBrowser turns this exception into false.
        if (target.isEmpty() || target.contains(null)) {
            throw new IllegalArgumentException("Need one or more element");
        }

        this.discoveryListeners.clear();
        this.pendingServices.clear();
        this.resolvedServices.clear();

        synchronized (this.lock) {
            // Any MyResolveListener created in an earlier session now holds a stale generation, so
            // its callbacks return immediately.
            this.generation++;
            this.discovering = true;
            if (this.releaseLockPending) {
                // 前回の解除待ちのロックをそのまま引き継ぐ
                this.releaseLockPending = false;
            } else {
                // マルチキャストのブロックを解除
                this.multicastLock.acquire();
            }
        }

        // A discovery that fails to start is reported only through onStartDiscoveryFailed, and its
        // listener stays in the list. That is why stopDiscovery tolerates
        // IllegalArgumentException.
        for (String type : target) {
            MyDiscoveryListener listener = new MyDiscoveryListener();

            // リスナーをリストに追加
            this.discoveryListeners.add(listener);

            // サービスを検索
            this.nsdManager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener);
        }
    }

    public final void stopDiscovery() {
        if (!this.discovering) {
            // ブラウザーが動作していないいならなにもしない
            return;
        }

        synchronized (this.lock) {
            this.discovering = false;
            // まだ未解決なリストが残っていたらロックを解除しない
            this.releaseLockPending = !this.pendingServices.isEmpty();
        }

        for (MyDiscoveryListener listener : this.discoveryListeners) {
            try {
                this.nsdManager.stopServiceDiscovery(listener);
            } catch (IllegalArgumentException e) {
                // 検索開始に失敗したリスナーは登録されていないので停止しない
            }
        }

        // When a resolve is outstanding, its callback performs this release instead, because it
        // sees discovering false and releaseLockPending true.
        if (!this.releaseLockPending) {
            // ロックが残っていなければロックを解除
            this.multicastLock.release();
        }

        // リスナーと解決済みリソースをクリア
        this.discoveryListeners.clear();
        // Clearing the queue does not cancel the outstanding resolve. Its callback checks only the
        // generation and the flags before returning.
        this.pendingServices.clear();
        this.resolvedServices.clear();
    }

    /**
     * The started, stopped and failure callbacks only format a message. Found and lost are the
     * only ones that change shared state.
     */
    public class MyDiscoveryListener implements NsdManager.DiscoveryListener {
        @Override
        public final void onDiscoveryStarted(String serviceType) {
            String message = String.format(Locale.getDefault(),
                    "Discovery started. Service type: %s", serviceType);
        }

        @Override
        public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
            synchronized (lock) {
                if (!NetSoundServiceBrowser.this.discovering) {
                    // ブラウザーが動作していないならなにもしない
                    return;
                }

                // 未解決なリストに追加
                NetSoundServiceBrowser.this.pendingServices.add(nsdServiceInfo);

                // A size of one means the queue was empty before this add, so no resolve is
                // running and this one starts. Example: if A, B and C arrive together, only A is
                // resolved now, and B then C are chained from the resolve callbacks.
                if (NetSoundServiceBrowser.this.pendingServices.size() == 1) {
                    // すでに未解決なインスタンスを持つリスナーが終わって次の未解決のインスタンスがなければ解決を開始
                    NetSoundServiceBrowser.this.nsdManager.resolveService(nsdServiceInfo, new MyResolveListener());
                }
            }
        }

        @Override
        public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
            synchronized (lock) {
                if (!NetSoundServiceBrowser.this.discovering) {
                    // ブラウザーが動作していないならなにもしない
                    return;
                }

                // 消えたサービスを解決済みリストから削除
                NetSoundServiceBrowser.this.resolvedServices.remove(new NetSoundServiceDescription(nsdServiceInfo));
            }
        }

        @Override
        public final void onDiscoveryStopped(String serviceType) {
            String message = String.format(Locale.getDefault(),
                    "Discovery stopped. Service type: %s", serviceType);
        }

        @Override
        public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
            String message = String.format(Locale.getDefault(),
                    "Start discovery failed. Service type: %s, error code: %d", serviceType, errorCode);
        }

        @Override
        public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
            String message = String.format(Locale.getDefault(),
                    "Stop discovery failed. Service type: %s, error code: %d", serviceType, errorCode);
        }
    }

    /**
     * Each instance resolves the head of the queue. Its callback either releases a deferred lock
     * after a stop, ignores a stale session, or pops the head and starts the next resolve.
     */
    public class MyResolveListener implements NsdManager.ResolveListener {
        /**
         * This captures the generation current at construction. Every instance is created inside
         * synchronized(lock), so the read is consistent.
         */
        private final int generation = NetSoundServiceBrowser.this.generation;

        @Override
        public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
            synchronized (lock) {
                if (this.generation != NetSoundServiceBrowser.this.generation) {
                    // 前回の検索の解決結果は無視
                    return;
                }

                // Same generation but stopped means this was the resolve still outstanding at
                // stop, so the deferred lock release happens here.
                if (!NetSoundServiceBrowser.this.discovering) {
                    if (NetSoundServiceBrowser.this.releaseLockPending) {
                        // 動作停止リクエスト済みならロックを解除
                        NetSoundServiceBrowser.this.multicastLock.release();
                        NetSoundServiceBrowser.this.releaseLockPending = false;
                    }

                    // ブラウザーが動作していないならなにもしない
                    return;
                }

                // A failed head is dropped without being added to the resolved set, and the chain
                // moves on so the remaining queue still gets resolved.
                if (!NetSoundServiceBrowser.this.pendingServices.isEmpty()) {
                    // 未解決なリストから先頭を削除
                    NetSoundServiceBrowser.this.pendingServices.remove(0);

                    if (!NetSoundServiceBrowser.this.pendingServices.isEmpty()) {
                        // 未解決のインスタンスが残っている場合解決を開始
                        NetSoundServiceBrowser.this.nsdManager.resolveService(
                                NetSoundServiceBrowser.this.pendingServices.get(0), new MyResolveListener());
                    }
                }

                String message = String.format(Locale.getDefault(),
                        "Resolve failed. Name: %s, Service type: %s, error code: %d", nsdServiceInfo.getServiceName(), nsdServiceInfo.getServiceType(), errorCode);
            }
        }

        @Override
        public final void onServiceResolved(NsdServiceInfo serviceInfo) {
            synchronized (lock) {
                if (this.generation != NetSoundServiceBrowser.this.generation) {
                    // 前回の検索の解決結果は無視
                    return;
                }

                if (!NetSoundServiceBrowser.this.discovering) {
                    if (NetSoundServiceBrowser.this.releaseLockPending) {
                        // 動作停止リクエスト済みならロックを解除
                        NetSoundServiceBrowser.this.multicastLock.release();
                        NetSoundServiceBrowser.this.releaseLockPending = false;
                    }

                    // ブラウザーが動作していないならなにもしない
                    return;
                }

                // This guards remove(0) against an empty queue, so an unexpected callback is
                // ignored.
                if (NetSoundServiceBrowser.this.pendingServices.isEmpty()) {
                    // なぜか未解決なインスタンスが存在しない場合なにもしない
                    return;
                }

                // 解決済みリストに追加
                NetSoundServiceBrowser.this.resolvedServices.add(new NetSoundServiceDescription(serviceInfo));
                // 未解決なリストから先頭を削除
                NetSoundServiceBrowser.this.pendingServices.remove(0);

                if (!NetSoundServiceBrowser.this.pendingServices.isEmpty()) {
                    // 未解決のインスタンスが残っている場合解決を開始
                    NetSoundServiceBrowser.this.nsdManager.resolveService(NetSoundServiceBrowser.this.pendingServices.get(0), new MyResolveListener());
                }
            }
        }
    }
}
