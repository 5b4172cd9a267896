/*
 * Base class holding the seven views of a post layout for data binding. Subclasses pass the views
 * in, and ViewDataBinding runs the rebind cycle.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PostLayoutBinding extends ViewDataBinding {

    public final Button commentButton;
    public final Button extraButton;
    public final Button rateButton;
    public final ConstraintLayout rootLayout;
    public final View separator;
    public final TextView commentsText;
    public final TextView votesText;

    protected PostLayoutBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button commentButton,
            Button shareButton,
            Button voteButton,
            ConstraintLayout rootLayout,
            View separator,
            TextView commentsCountText,
            TextView votesCountText) {
        super(bindingComponent, root, localFieldCount);
        this.commentButton = commentButton;
        // Parameter names differ from the fields. shareButton is stored as extraButton and
        // voteButton as rateButton. The two count texts become commentsText and votesText.
        this.extraButton = shareButton;
        this.rateButton = voteButton;
        this.rootLayout = rootLayout;
        this.separator = separator;
        this.commentsText = commentsCountText;
        this.votesText = votesCountText;
    }
}
