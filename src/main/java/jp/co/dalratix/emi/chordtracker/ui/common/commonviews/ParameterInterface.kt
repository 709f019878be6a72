/*
 * An empty interface that extends ParameterRangeManageableJava and adds no members.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.commonviews

interface ParameterInterface : ParameterRangeManageableJava  {
}
