// Stand-in for the unserved androidx data-binding runtime; written for this project only.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. Each module has one; MergedDataBinderMapper asks
 * them in turn.
 */
public abstract class DataBinderMapper {

    /** Binding for a layout inflated as one root view, or null when this mapper doesn't know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** Binding for a layout whose top level is several views (a merge layout), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** Layout resource id for a root tag such as "layout/v_user_item_0", or 0 when unknown. */
    public abstract int getLayoutId(String tag);

    /** Name of a variable id, or null when unknown. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one builds on; MergedDataBinderMapper adds them too. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
