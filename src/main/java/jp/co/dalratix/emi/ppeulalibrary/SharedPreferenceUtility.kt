/*
 * Declares an empty public class with no members or behaviour.
 */
package jp.co.dalratix.emi.ppeulalibrary

class SharedPreferenceUtility
