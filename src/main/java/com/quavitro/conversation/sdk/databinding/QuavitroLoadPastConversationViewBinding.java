/*
 * Inflates or binds a layout and requires one Button, quavitro_load, somewhere under its root.
 * bind finds the button first and casts the root to LinearLayout afterwards. A missing button is
 * therefore reported by its resource name, while a root of the wrong type shows up as
 * ClassCastException only once the button has been found. Both inflate overloads end in bind.
 */
package com.quavitro.conversation.sdk.databinding;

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
 * Binding for a LinearLayout root that must contain the quavitroLoad button.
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
    // Inflates without a parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroLoadPastConversationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws. If bind fails after
    // that, the root stays in the parent.
    View root = inflater.inflate(R.layout.quavitro_load_past_conversation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroLoadPastConversationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // Searches the root and its descendants. A view with this id that is not a Button throws
      // ClassCastException.
      Button quavitroLoad = rootView.findViewById(R.id.quavitro_load);
      if (quavitroLoad == null) {
        // id is set only on this failure path, which is the only way out of the block, so it is
        // always assigned when the code after the block reads it.
        id = R.id.quavitro_load;
        break missingId;
      }

      return new QuavitroLoadPastConversationViewBinding((LinearLayout) rootView, quavitroLoad);
    }
    // For this layout the only possible name ends in id/quavitro_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
