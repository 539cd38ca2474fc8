/*
 * Inflates R.layout.quavitro_load_past_conversation_view, optionally adds it to a parent and binds
 * its one required child, the quavitro_load button, beneath a LinearLayout root.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binds a LinearLayout root holding the quavitro_load button. No instance exists without that
 * button.
 */
public final class QuavitroLoadPastConversationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button quavitroLoad;

  private QuavitroLoadPastConversationViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button quavitroLoad) {
    this.rootView = rootView;
    this.quavitroLoad = quavitroLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroLoadPastConversationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroLoadPastConversationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the LinearLayout root and not the parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_load_past_conversation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroLoadPastConversationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.quavitro_load;
      // findViewById checks the root and its descendants, so the button may sit at any depth.
      Button quavitroLoad = rootView.findViewById(id);
      if (quavitroLoad == null) {
        break missingId;
      }

      // The root is cast only after the button is found, so a missing button is reported before a
      // wrong root type.
      return new QuavitroLoadPastConversationViewBinding((LinearLayout) rootView, quavitroLoad);
    }
    // Only reachable through the break, with id still set to quavitro_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
