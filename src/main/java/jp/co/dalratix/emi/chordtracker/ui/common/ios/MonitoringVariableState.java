/*
 * Holds one untyped value. replaceValue swaps it through the overridable setValue, then passes the
 * previous value to onChanged.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios;

// 値を保持し、値が置き換えられた時に旧値を onChanged へ渡す
@SuppressWarnings({"unused", "WeakerAccess"})
public class MonitoringVariableState<T> {
    // Writing this field or calling setValue directly does not trigger onChanged. Only
    // replaceValue does.
    public Object value;
    public MonitoringVariableState(Object value) { this.value = value; }
    // 値を置き換えてから、旧値を渡して onChanged を呼ぶ
    public final void replaceValue(Object value) {
        final Object old = this.value;
        setValue(value);
        onChanged(old);
        return;
    }
    // サブクラスで値の変更を受け取るためのフック
    public void onChanged(Object oldValue) {}
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
