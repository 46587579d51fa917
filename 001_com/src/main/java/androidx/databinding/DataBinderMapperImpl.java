package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; the data-binding processor normally writes it.
 * Here it hands on to the app's hand-written bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new databinding.AppBindingMapper());
        addMapper(new com.ixvonex.ad.ad_business.DataBinderMapperImpl());
    }
}
