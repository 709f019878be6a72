/*
 * Wraps an NsdServiceInfo so that services compare equal by normalized type and service name,
 * ignoring host and port. This is what lets the browser's set merge duplicates and remove lost
 * services. The getters read straight from the wrapped info.
 */
package jp.co.dalratix.emi.chordtracker.media.nss;

import android.net.nsd.NsdServiceInfo;

import androidx.annotation.NonNull;

import java.net.InetAddress;

public class NetSoundServiceDescription implements Comparable<NetSoundServiceDescription> {
    private NsdServiceInfo mNsdServiceInfo;

    /**
     * The hash is computed on first use and reused afterwards, which assumes the wrapped type and
     * name do not change.
     */
    private boolean mHashCodeCached;
    private int mHashCode;

    public NetSoundServiceDescription(NsdServiceInfo serviceInfo) {
        mNsdServiceInfo = serviceInfo;
        mHashCodeCached = false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof NsdServiceInfo) {
            return mNsdServiceInfo.equals(other);
        }

        if (other instanceof NetSoundServiceDescription) {
            NetSoundServiceDescription description = (NetSoundServiceDescription) other;
            return getServiceType().equals(description.getServiceType())
                    && getServiceName().equals(description.getServiceName());
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (!mHashCodeCached) {
            // Built from the same two values that equals compares, so equal descriptions hash
            // alike.
            mHashCode = (getServiceType() + getServiceName()).hashCode();
            mHashCodeCached = true;
        }

        return mHashCode;
    }

    @Override
    public int compareTo(@NonNull NetSoundServiceDescription description) {
        // Orders by name only, so two services with the same name but different types compare as
        // zero.
        return getServiceName().compareTo(description.getServiceName());
    }

    public InetAddress getHost() {
        return mNsdServiceInfo.getHost();
    }

    public byte[] getHostAddress() {
        // Requires a resolved service whose host is set.
        return mNsdServiceInfo.getHost().getAddress();
    }

    public int getPort() {
        return mNsdServiceInfo.getPort();
    }

    public String getServiceName() {
        return mNsdServiceInfo.getServiceName();
    }

    public String getServiceType() {
        // Strips one leading dot and one trailing dot. For example, "_http._tcp." becomes
        // "_http._tcp".
        return mNsdServiceInfo.getServiceType()
                .replaceFirst("^\\.", "")
                .replaceFirst("\\.$", "");
    }

    @Override
    public String toString() {
        return mNsdServiceInfo.toString();
    }
}
