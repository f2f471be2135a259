// Stand-in for the unserved androidx data-binding runtime; written for this project only.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates data-bound layouts and attaches their bindings. The layout id is turned into a binding
 * class by the root mapper, androidx.databinding.DataBinderMapperImpl, loaded by name on first use.
 */
public final class DataBindingUtil {

    private static final String ROOT_MAPPER = "androidx.databinding.DataBinderMapperImpl";

    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    /**
     * Inflates the layout and binds it. With attachToParent the views go into parent, and the
     * binding is made over the views the layout added there.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        if (attachToParent && parent != null) {
            int before = parent.getChildCount();
            inflater.inflate(layoutId, parent, true);
            return bindAdded(parent, before, layoutId);
        }
        View root = inflater.inflate(layoutId, parent, false);
        // Every path here binds with a null component, while the library passes the default set by
        // setDefaultComponent, which this stub does not offer.
        return bind(null, root, layoutId);
    }

    /** Sets the activity's content to the layout and binds it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindAdded(content, 0, layoutId);
    }

    /**
     * Binding of a view inflated from a data-bound layout: the one already made for it, else a new
     * one for the layout named by the view's tag ("layout/NAME_0").
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a data-bound layout root (tag " + tag + ")");
        }
        int layoutId = mapper().getLayoutId((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("No binding for layout tag " + tag);
        }
        return bind(null, root, layoutId);
    }

    /**
     * The binding whose root is this view, or null. Not called by the app's own code: it is how a
     * view holder (BRVAH's BaseViewHolder.getBinding()) gets back the binding made by bind(itemView).
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        if (view == null) {
            return null;
        }
        return (T) view.getTag(ViewDataBinding.BINDING_TAG_KEY);
    }

    /** New binding of the given layout over root; also used by mapBindings for included layouts. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        return (T) mapper().getDataBinder(component, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindAdded(ViewGroup parent, int firstAdded, int layoutId) {
        int added = parent.getChildCount() - firstAdded;
        if (added == 1) {
            return bind(null, parent.getChildAt(firstAdded), layoutId);
        }
        View[] views = new View[added];
        for (int i = 0; i < added; i++) {
            views[i] = parent.getChildAt(firstAdded + i);
        }
        return (T) mapper().getDataBinder(null, views, layoutId);
    }

    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName(ROOT_MAPPER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + ROOT_MAPPER, e);
            }
        }
        return mapper;
    }
}
