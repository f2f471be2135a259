// The app-level mapper that the data-binding compiler would generate for this app; DataBindingUtil loads it by name.
package androidx.databinding;

/**
 * The root mapper DataBindingUtil loads by name. It holds the app's mapper, which pulls in the
 * mappers it lists in collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.dalredor.pedigree.DataBinderMapperImpl());
    }
}
