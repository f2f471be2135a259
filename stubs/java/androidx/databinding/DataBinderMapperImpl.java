// Stand-in for the unserved androidx data-binding runtime (the app-level mapper its compiler would generate); written for this project only.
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
