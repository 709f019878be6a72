/*
 * Declares DataBindingTriggerClass, a memberless class annotated with the data binding library's
 * BindingBuildInfo.
 */
package jp.co.dalratix.emi.chordtracker;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
