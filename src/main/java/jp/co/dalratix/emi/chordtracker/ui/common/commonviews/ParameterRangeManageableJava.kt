/*
 * An empty interface, so implementers such as DualOrientationSeekBar need no members.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.commonviews

interface ParameterRangeManageableJava {
}
