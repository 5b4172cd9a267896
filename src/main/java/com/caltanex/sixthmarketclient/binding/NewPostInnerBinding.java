/*
 * Abstract data-binding base for the new-post inner layout, holding the five views its subclass
 * resolves from a bindings array. It declares no bound variables, and the subclass chooses how
 * many local fields are observed.
 */
package com.caltanex.sixthmarketclient.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class NewPostInnerBinding extends ViewDataBinding {
  @NonNull
  public final TextView editTextAddComment;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageView imgNewPostAvatar;

  @NonNull
  public final ConstraintLayout mRootView;

  @NonNull
  public final TextView textNewPostUsername;

  /**
   * The views arrive already resolved. This constructor only stores them and forwards the
   * component, root and field count to ViewDataBinding.
   */
  protected NewPostInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView editTextAddComment, ImageButton imageButton2, ImageView imgNewPostAvatar,
      ConstraintLayout mRootView, TextView textNewPostUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextAddComment = editTextAddComment;
    this.imageButton2 = imageButton2;
    this.imgNewPostAvatar = imgNewPostAvatar;
    this.mRootView = mRootView;
    this.textNewPostUsername = textNewPostUsername;
  }
}
