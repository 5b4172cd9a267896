/*
 * Abstract data binding base that holds fourteen view references and an OrangeCartViewModel for
 * its subclasses. Subclasses pass the views in through the constructor and implement setViewModel.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.sixthmarketclient.orange.viewmodel.OrangeCartViewModel;
import com.caltanex.sixthmarketclient.widget.SxcProgressFullScreenView;

/**
 * Several fields take their value from a parameter with a different name, so subclasses must keep
 * the constructor's argument order.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    /**
     * Protected so subclasses can read it in their bindings; this class never assigns it.
     */
    protected OrangeCartViewModel mViewModel;
    public final Button payButton;
    public final CheckBox acceptTermsBox;
    public final CheckBox privacyBox;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout firstLayout;
    public final LinearLayout contentLayout;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final SxcProgressFullScreenView progressView;
    public final TextView thirdTextView;
    public final TextView secondLabel;
    public final TextView fifthTextView;
    public final TextView fourthLabel;

    protected ViewBindingBase(Object bindingComponent, View root, int localFieldCount, Button actionButton,
            CheckBox firstCheckBox, CheckBox secondCheckBox, TextView firstTextView, TextView secondTextView,
            LinearLayout firstLayout, LinearLayout secondLayout, ImageView imageView, RecyclerView recyclerView,
            SxcProgressFullScreenView progressView, TextView thirdTextView, TextView fourthTextView,
            TextView fifthTextView, TextView sixthTextView) {
        // localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.payButton = actionButton;
        // The first check box becomes acceptTermsBox and the second becomes privacyBox.
        this.acceptTermsBox = firstCheckBox;
        this.privacyBox = secondCheckBox;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.firstLayout = firstLayout;
        // secondLayout is stored as contentLayout.
        this.contentLayout = secondLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.progressView = progressView;
        this.thirdTextView = thirdTextView;
        // fourthTextView becomes secondLabel and sixthTextView becomes fourthLabel, so argument
        // position, not name, decides which view each field refers to.
        this.secondLabel = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.fourthLabel = sixthTextView;
    }

    public abstract void setViewModel(OrangeCartViewModel viewModel);
}
