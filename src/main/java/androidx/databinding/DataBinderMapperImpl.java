package androidx.databinding;

/**
 * The app's merged mapper, the class DataBindingUtil loads by this name; it adds the app's own
 * mapper so the app's layouts find their bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melrodor.aivp.DataBinderMapperImpl());
    }
}
