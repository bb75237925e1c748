// Stand-in for androidx.databinding:databinding-runtime (not served): the base of generated
// data-binding classes. mapBindings collects the layout's views into slots the way the real
// runtime does: by the tags "layout/<name>_N" (root) and "binding_N", else by id.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    /** Layouts included with a binding; the app's only data-binding layout includes none. */
    public static class IncludedLayouts {
    }

    private final View mRoot;
    private boolean mRebindPending;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout/")) {
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring("binding_".length()));
            }
        }
        if (index < 0 && isRoot) {
            // The root takes slot 0 even when the layout left out its "layout/..._0" tag.
            index = 0;
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Runs executeBindings once, on the root's next frame, for all requests made before it. */
    protected void requestRebind() {
        if (mRebindPending) {
            return;
        }
        mRebindPending = true;
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                mRebindPending = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            }
        });
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return mRoot;
    }
}
