/*
 * Binds the introduce layout to its views. The constructor maps the root's views into an array and
 * keeps two of them: the root LinearLayout and the ImageView registered under R.id.textView. The
 * inflate and bind factories either inflate the layout through DataBindingUtil or check the tag on
 * an existing view before wrapping it. mDirtyFlags is read and written while locked on this
 * instance: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it.
 */
package com.privezo.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privezo.ticket.R;

public class IntroduceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; textView goes to slot 1 and the root takes
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout introduce;
    /**
     * Starts with all bits set, before the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private String mUser;
    public final ImageView textView;

    static {
        IntroduceBinding.sViewsWithIds.put(R.id.textView, 1);
    }

    public IntroduceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 2 covers the root and textView, so the returned array has slots 0 and 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.introduce = (LinearLayout) bindings[0];
        // The root's layout tag is cleared here, and setRootTag then attaches this binding to the
        // root.
        this.introduce.setTag(null);
        this.textView = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static IntroduceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static IntroduceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (IntroduceBinding) DataBindingUtil.inflate(inflater, R.layout.introduce, root, attachToRoot, bindingComponent);
    }

    public static IntroduceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static IntroduceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind must still find the layout tag on the returned view.
        return bind(inflater.inflate(R.layout.introduce, null, false), bindingComponent);
    }

    public static IntroduceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IntroduceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, makes bind throw.
        if (!"layout/introduce_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IntroduceBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The nonzero value makes hasPendingBindings return true until executeBindings sets it
            // back to 0.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only id 1 is accepted; the value is cast to String, so any other type throws
            // ClassCastException.
            case 1:
                setUser((String) variable);
                return true;
            default:
                return false;
        }
    }

    public String getUser() {
        return this.mUser;
    }

    public void setUser(String User) {
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
