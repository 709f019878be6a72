package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads, as the data-binding compiler generates it: it
 * merges the app's mapper (which brings in the base adapters' mapper as a dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.co.dalratix.emi.chordtracker.DataBinderMapperImpl());
  }
}
