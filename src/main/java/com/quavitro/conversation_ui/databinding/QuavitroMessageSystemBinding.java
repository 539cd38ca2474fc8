/*
 * Binds the system message layout: a LinearLayout root with an included date view, wrapped in
 * QuavitroMessageDateViewBinding, and a TextView for the system content. inflate creates the root
 * and passes it to bind, which finds the date view first and the content text second. It stops at
 * the first missing id and throws a NullPointerException that names it.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuavitroMessageDateViewBinding quavitroMessageDate;

  @NonNull
  public final TextView quavitroMessageSystemContent;

  private QuavitroMessageSystemBinding(@NonNull LinearLayout rootView,
      @NonNull QuavitroMessageDateViewBinding quavitroMessageDate,
      @NonNull TextView quavitroMessageSystemContent) {
    this.rootView = rootView;
    this.quavitroMessageDate = quavitroMessageDate;
    this.quavitroMessageSystemContent = quavitroMessageSystemContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done by addView below, which fails
    // with a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageSystemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id at the failed lookup. For example, if the date view
    // is found but the content text is not, id stays R.id.quavitro_message_system_content.
    missingId: {
      id = R.id.quavitro_message_date;
      View quavitroMessageDate = rootView.findViewById(id);
      if (quavitroMessageDate == null) {
        break missingId;
      }
      // The date binding is built before the content lookup, so a failure inside it propagates
      // even if the content view is also missing.
      QuavitroMessageDateViewBinding binding_quavitroMessageDate = QuavitroMessageDateViewBinding.bind(quavitroMessageDate);

      id = R.id.quavitro_message_system_content;
      TextView quavitroMessageSystemContent = rootView.findViewById(id);
      if (quavitroMessageSystemContent == null) {
        break missingId;
      }

      return new QuavitroMessageSystemBinding((LinearLayout) rootView, binding_quavitroMessageDate,
          quavitroMessageSystemContent);
    }
    // Builds a readable name like "<package>:id/quavitro_message_system_content" for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
