/*
 * Inflates or wraps quavitro_waiting_dots_view and exposes its root LinearLayout plus three dot
 * ImageViews. bind looks up dot1, dot2 and dot3 in that order. It stops at the first missing one
 * with a NullPointerException naming its resource, and casts the root to LinearLayout only once
 * all three are found.
 */
package com.quavitro.conversation_ui.databinding;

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
 * Binding for quavitro_waiting_dots_view, which holds three dot images under a LinearLayout root.
 */
public final class QuavitroWaitingDotsViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field repeats it.
   */
  @NonNull
  private final LinearLayout rootView;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroWaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's root, which bind later casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.quavitro_waiting_dots_view, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroWaitingDotsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If only quavitro_waiting_dot2 is missing, dot1 resolves, id is then set to dot2's id and
      // the break fires, so the message names quavitro_waiting_dot2 and dot3 is never looked up.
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

      // The cast comes last, so a root that is not a LinearLayout throws ClassCastException only
      // after all three dots are found.
      return new QuavitroWaitingDotsViewBinding((LinearLayout) rootView, quavitroWaitingDot1,
          quavitroWaitingDot2, quavitroWaitingDot3);
    }
    // Reached only through a break; the message carries the resource name of the first missing
    // dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
