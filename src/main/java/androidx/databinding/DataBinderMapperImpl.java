package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name: it merges the app module's mapper
 * (com.belravel.nba.mobileapp) with the one of the binding adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belravel.nba.mobileapp.DataBinderMapperImpl());
  }
}
