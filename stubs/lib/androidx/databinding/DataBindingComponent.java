// Stand-in for androidx.databinding:databinding-runtime (not served): the component type that
// binding classes pass around. This app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
