/*
 * An empty final class with no members.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios;

public final class CommonBroadcastActionDefine {
}
