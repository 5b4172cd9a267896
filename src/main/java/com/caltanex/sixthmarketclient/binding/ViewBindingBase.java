package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.orange.viewmodel.FormViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

/**
 * Shared base for form bindings. It holds the view references that subclasses pass in, each
 * assigned once in the constructor.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    protected FormViewModel viewModel;
    public final Button actionButton;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final SxcProgressFullScreenView progressView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    public final TextView sixthTextView;

    /**
     * localFieldCount must equal the number of observed fields that the subclass registers and
     * handles in onFieldChange.
     */
    protected ViewBindingBase(Object bindingComponent, View root, int localFieldCount, Button actionButton,
            CheckBox firstCheckBox, CheckBox secondCheckBox, TextView firstTextView, TextView secondTextView,
            LinearLayout firstLayout, LinearLayout secondLayout, ImageView imageView, RecyclerView recyclerView,
            SxcProgressFullScreenView progressView, TextView thirdTextView, TextView fourthTextView,
            TextView fifthTextView, TextView sixthTextView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.progressView = progressView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
    }

    /**
     * viewModel is protected so that subclass binding code can read it after this call stores it.
     */
    public abstract void setViewModel(FormViewModel viewModel);
}
