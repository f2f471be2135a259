// Stand-in for the unserved androidx data-binding runtime; written for this project only.
package androidx.databinding;

/**
 * Passed through to every binding. The project's bindings call only static adapters, so this
 * needs no members; callers pass null.
 */
public interface DataBindingComponent {
}
