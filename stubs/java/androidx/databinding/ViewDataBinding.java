// Stand-in for the unserved androidx data-binding runtime; written for this project only.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the data-bound layout classes. A subclass finds its views with mapBindings, keeps dirty
 * flags of its own and writes the views in executeBindings. This class decides when that runs:
 * a change calls requestRebind, which posts one pass to the main thread (or waits for the
 * lifecycle owner to start); executePendingBindings runs it at once.
 */
public abstract class ViewDataBinding implements ViewBinding {

    /**
     * View tag key under which a root view keeps its binding. View.setTag(int, Object) wants an
     * application-style id (top byte 2 or more); package 0x7e is never given out by aapt for this
     * app (its ids start with 0x7f), so the key cannot clash with a real resource.
     */
    static final int BINDING_TAG_KEY = 0x7eff0001;

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static Handler mainHandler;

    private final View root;

    /** Set by setContainedBinding: an included binding hands its rebinds to the including one. */
    private ViewDataBinding containingBinding;

    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver startObserver;

    private boolean rebindScheduled;
    private boolean executing;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindScheduled = false;
            }
            ViewDataBinding container = containingBinding;
            if (container != null) {
                // Became an included binding after posting: the including binding runs it.
                container.requestRebind();
                return;
            }
            if (!isOwnerStarted()) {
                // The start observer runs the pass once the owner starts.
                return;
            }
            // Unlike the library, which holds the pass until a detached root is attached to a
            // window again, this runs the pass even while the root is detached.
            executePendingBindings();
        }
    };

    /**
     * @param bindingComponent passed on by the generated classes; unused here
     * @param root the layout's top view
     * @param localFieldCount number of observable fields; none is observed by this project's
     *                        bindings, so it is unused
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** The layout's top view. */
    @Override
    public View getRoot() {
        return root;
    }

    /** Marks every expression dirty and asks for a pass. */
    public abstract void invalidateAll();

    /** True while some change has not yet been written to the views. */
    public abstract boolean hasPendingBindings();

    /** Sets a layout variable by id; false if the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Called when an observed field changes; returns true if a rebind is needed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty values to the views. */
    protected abstract void executeBindings();

    /**
     * Would tell property listeners that a variable changed. Nothing can register such a listener
     * in this stand-in (no caller does), so there is no one to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Schedules one pass on the main thread. An included binding asks its including binding, which
     * runs the included one from its own executeBindings (executeBindingsOn).
     */
    protected void requestRebind() {
        ViewDataBinding container = containingBinding;
        if (container != null) {
            container.requestRebind();
            return;
        }
        if (!isOwnerStarted()) {
            return;
        }
        synchronized (this) {
            if (rebindScheduled) {
                return;
            }
            rebindScheduled = true;
        }
        // The library waits for the next frame through Choreographer, but this posts a plain
        // main-thread message, which may run before that frame.
        mainHandler().post(rebindRunnable);
    }

    /** Runs a pending pass now, on the calling thread. */
    public void executePendingBindings() {
        ViewDataBinding container = containingBinding;
        if (container != null) {
            container.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (executing) {
            // A change made while binding gets its own pass afterwards.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /** Runs an included binding's pending pass from within the including one's executeBindings. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Marks an included layout's binding as part of this one. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    /**
     * Passes wait until the owner has started, and run when it starts. Null removes the owner:
     * passes then run whenever asked for.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (owner == lifecycleOwner) {
            return;
        }
        if (lifecycleOwner != null && startObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            if (startObserver == null) {
                // The library's start listener holds the binding weakly, but this one holds it
                // strongly. The owner's lifecycle then keeps the binding reachable until unbind or
                // a new owner.
                startObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            owner.getLifecycle().addObserver(startObserver);
        }
    }

    /** Stops following the lifecycle owner and drops a pass that is still queued. */
    public void unbind() {
        // The library's unbind only drops observable field listeners, while this also forgets the
        // lifecycle owner and cancels a queued pass.
        if (lifecycleOwner != null && startObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        lifecycleOwner = null;
        synchronized (this) {
            if (rebindScheduled) {
                rebindScheduled = false;
                mainHandler().removeCallbacks(rebindRunnable);
            }
        }
    }

    /** Records this binding on its root view, so DataBindingUtil.getBinding/bind find it again. */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    /** A color resource for the view's context. */
    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    private boolean isOwnerStarted() {
        LifecycleOwner owner = lifecycleOwner;
        return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Collects the layout's bound views into an array of numBindings slots:
     * slot 0 is the root; a view tagged "binding_N" goes to slot N; a view whose id is a key of
     * viewsWithIds goes to that slot; an included layout's root (tag "layout/NAME_k") inside the view
     * of slot P is bound with its own binding class when includes lists NAME for P, and that binding
     * goes to the listed slot. The walk does not enter an included layout.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapView(DataBindingComponent component, View view, Object[] bindings,
                                IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot) {
            index = 0;
        } else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
            index = parseSlot(tagText, bindings.length);
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
            if (index >= bindings.length) {
                throw new IllegalArgumentException("id slot " + index + " is outside the "
                        + bindings.length + " slots of this layout");
            }
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            Object childTag = child.getTag();
            // Unlike the library, which treats only tags ending in _0 as includes and walks into a
            // layout root it does not list, this stops at every layout root.
            if (childTag instanceof String && isLayoutTag((String) childTag)) {
                // Root of another data-bound layout: bind it if this layout includes it here,
                // never take its inner binding_N views as ours.
                bindInclude(component, child, (String) childTag, index, bindings, includes);
            } else {
                mapView(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static void bindInclude(DataBindingComponent component, View includedRoot, String tag,
                                    int parentIndex, Object[] bindings, IncludedLayouts includes) {
        if (includes == null || parentIndex < 0 || includes.layouts[parentIndex] == null) {
            return;
        }
        String name = layoutName(tag);
        String[] names = includes.layouts[parentIndex];
        for (int i = 0; i < names.length; i++) {
            int slot = includes.indexes[parentIndex][i];
            if (names[i].equals(name) && bindings[slot] == null) {
                bindings[slot] = DataBindingUtil.bind(component, includedRoot, includes.layoutIds[parentIndex][i]);
                return;
            }
        }
    }

    /** True for a layout root tag: "layout/NAME_k" or, for a resource variant, "layout-land/NAME_k". */
    private static boolean isLayoutTag(String tag) {
        return tag.startsWith(LAYOUT_TAG_PREFIX) && tag.indexOf('/') > 0;
    }

    /** "layout/v_plist_item_v2_0" (or "layout-land/...") gives "v_plist_item_v2". */
    private static String layoutName(String tag) {
        String name = tag.substring(tag.indexOf('/') + 1);
        int underscore = name.lastIndexOf('_');
        if (underscore > 0) {
            String suffix = name.substring(underscore + 1);
            if (!suffix.isEmpty() && suffix.chars().allMatch(Character::isDigit)) {
                name = name.substring(0, underscore);
            }
        }
        return name;
    }

    private static int parseSlot(String tag, int slots) {
        int index;
        try {
            index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad binding tag: " + tag, e);
        }
        if (index < 0 || index >= slots) {
            throw new IllegalArgumentException("tag " + tag + " is outside the " + slots
                    + " slots of this layout");
        }
        return index;
    }

    /**
     * Which layouts are included where: for the view of slot P, the included layout names, the
     * slots their bindings go to, and their layout ids.
     */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
