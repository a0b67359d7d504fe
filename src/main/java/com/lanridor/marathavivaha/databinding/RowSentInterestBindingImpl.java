/*
 * Wraps the inflated row_sent_interest root so the binding framework can recover it from a list
 * row's view. Each update hook does nothing, and every query reports no pending work and no
 * variable taken.
 */
package com.lanridor.marathavivaha.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

// Binding for layout row_sent_interest; the app declares no binding variables, so there is nothing to bind.
public class RowSentInterestBindingImpl extends ViewDataBinding {

    /**
     * The 0 tells ViewDataBinding that no observable local fields need listeners.
     */
    public RowSentInterestBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Clears the inflation tag so that setRootTag can store this binding on the row's root
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
