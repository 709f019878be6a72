/*
 * Holds the fields of one network MIDI port, which connectNetworkPort passes to native code.
 */
package jp.co.dalratix.emi.chordtracker.media;

/**
 * ネットワーク用MIDIポートの構成情報を保持するクラス
 */
public class NotifyMidiNetworkPortInfo {
    public String portName;
    public String uuid;
    public String ipAddress;
    public Integer port;
    public Integer type;
}
