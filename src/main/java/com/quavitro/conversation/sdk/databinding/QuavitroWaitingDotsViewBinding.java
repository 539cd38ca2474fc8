/*
 * Holds typed references to the three dot ImageViews of the waiting-dots layout, under a
 * LinearLayout root. The inflate methods build R.layout.quavitro_waiting_dots_view and pass the
 * root to bind. bind looks up dot1, dot2 and dot3 in that order. It throws a NullPointerException
 * naming the first dot it cannot find, or builds the instance once all three are present.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroWaitingDotsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three dot fields follow the order of their ids, so quavitroWaitingDot1 is the view with id
   * quavitro_waiting_dot1.
   */
  @NonNull
  public final ImageView quavitroWaitingDot1;

  @NonNull
  public final ImageView quavitroWaitingDot2;

  @NonNull
  public final ImageView quavitroWaitingDot3;

  private QuavitroWaitingDotsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView quavitroWaitingDot1, @NonNull ImageView quavitroWaitingDot2,
      @NonNull ImageView quavitroWaitingDot3) {
    this.rootView = rootView;
    this.quavitroWaitingDot1 = quavitroWaitingDot1;
    this.quavitroWaitingDot2 = quavitroWaitingDot2;
    this.quavitroWaitingDot3 = quavitroWaitingDot3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroWaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroWaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.quavitro_waiting_dots_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroWaitingDotsViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // For example, if only the third dot is missing, the first two lookups pass and id holds
      // quavitro_waiting_dot3 at the break.
      id = R.id.quavitro_waiting_dot1;
      ImageView quavitroWaitingDot1 = rootView.findViewById(id);
      if (quavitroWaitingDot1 == null) {
        break missingId;
      }

      id = R.id.quavitro_waiting_dot2;
      ImageView quavitroWaitingDot2 = rootView.findViewById(id);
      if (quavitroWaitingDot2 == null) {
        break missingId;
      }

      id = R.id.quavitro_waiting_dot3;
      ImageView quavitroWaitingDot3 = rootView.findViewById(id);
      if (quavitroWaitingDot3 == null) {
        break missingId;
      }

      // The root is cast only after all three dots are found, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new QuavitroWaitingDotsViewBinding((LinearLayout) rootView, quavitroWaitingDot1,
          quavitroWaitingDot2, quavitroWaitingDot3);
    }
    // This line is reached only through a break, and it resolves id to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
