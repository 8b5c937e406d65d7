// Generated-equivalent code: stands in for the mapper Android's data-binding compiler generates in the app,
// merging the app's mapper (com.valbebex.DataBinderMapperImpl) and the mappers it depends on.
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() { addMapper(new com.valbebex.DataBinderMapperImpl()); }
}
