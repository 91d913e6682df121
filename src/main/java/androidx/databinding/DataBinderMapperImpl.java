package androidx.databinding;

/**
 * Written by hand: the data-binding compiler generates this class in the app. DataBindingUtil loads it to
 * find the app's bindings (br.com.renlavio.ponto.DataBinderMapperImpl, checked in).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new br.com.renlavio.ponto.DataBinderMapperImpl());
    }
}
