package androidx.databinding;

/** DataBindingUtil instantiates this class by name; the data-binding processor normally writes it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
