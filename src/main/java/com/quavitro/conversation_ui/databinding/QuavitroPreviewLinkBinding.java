/*
 * Wraps the quavitro_preview_link layout, whose ConstraintLayout root holds a content Group, title
 * and description texts, an image with a divider, a loader and a nested title layout. inflate
 * builds the view tree and, when asked, adds it to a parent; both overloads then call bind. bind
 * casts the root first and then resolves the seven children in a fixed order. The first lookup
 * that returns null ends the search with a NullPointerException naming that id, so a binding
 * either has every field set or is never created.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * Binding for quavitro_preview_link. The root ConstraintLayout doubles as quavitroPreviewLink, and
 * the other seven fields are looked up by id beneath it.
 */
public final class QuavitroPreviewLinkBinding implements ViewBinding {
  /**
   * The same object as quavitroPreviewLink; getRoot returns it typed as ConstraintLayout rather
   * than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout quavitroPreviewLink;

  /**
   * A ConstraintLayout Group is itself a view in the tree, so findViewById resolves it like any
   * other child.
   */
  @NonNull
  public final Group quavitroPreviewLinkContentGroup;

  @NonNull
  public final TextView quavitroPreviewLinkDescription;

  @NonNull
  public final ShapeableImageView quavitroPreviewLinkImage;

  /**
   * Typed as plain View, so any view class placed under this id passes the lookup.
   */
  @NonNull
  public final View quavitroPreviewLinkImageDivider;

  @NonNull
  public final ProgressBar quavitroPreviewLinkLoader;

  @NonNull
  public final TextView quavitroPreviewLinkTitle;

  @NonNull
  public final ConstraintLayout quavitroPreviewLinkTitleContentLayout;

  private QuavitroPreviewLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quavitroPreviewLink,
      @NonNull Group quavitroPreviewLinkContentGroup,
      @NonNull TextView quavitroPreviewLinkDescription,
      @NonNull ShapeableImageView quavitroPreviewLinkImage, @NonNull View quavitroPreviewLinkImageDivider,
      @NonNull ProgressBar quavitroPreviewLinkLoader, @NonNull TextView quavitroPreviewLinkTitle,
      @NonNull ConstraintLayout quavitroPreviewLinkTitleContentLayout) {
    this.rootView = rootView;
    this.quavitroPreviewLink = quavitroPreviewLink;
    this.quavitroPreviewLinkContentGroup = quavitroPreviewLinkContentGroup;
    this.quavitroPreviewLinkDescription = quavitroPreviewLinkDescription;
    this.quavitroPreviewLinkImage = quavitroPreviewLinkImage;
    this.quavitroPreviewLinkImageDivider = quavitroPreviewLinkImageDivider;
    this.quavitroPreviewLinkLoader = quavitroPreviewLinkLoader;
    this.quavitroPreviewLinkTitle = quavitroPreviewLinkTitle;
    this.quavitroPreviewLinkTitleContentLayout = quavitroPreviewLinkTitleContentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroPreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to read the root's layout attributes against,
    // so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroPreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here, so the call always returns this layout's root,
    // which bind then expects.
    View root = inflater.inflate(R.layout.quavitro_preview_link, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroPreviewLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Narrowed before any id is checked, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The lookups run in this order and id is reassigned before each, so on a break it names the
      // first missing view; a layout lacking both the image and the loader reports
      // quavitro_preview_link_image.
      id = R.id.quavitro_preview_link_content_group;
      Group quavitroPreviewLinkContentGroup = rootView.findViewById(id);
      if (quavitroPreviewLinkContentGroup == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_description;
      TextView quavitroPreviewLinkDescription = rootView.findViewById(id);
      if (quavitroPreviewLinkDescription == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_image;
      ShapeableImageView quavitroPreviewLinkImage = rootView.findViewById(id);
      if (quavitroPreviewLinkImage == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_image_divider;
      View quavitroPreviewLinkImageDivider = rootView.findViewById(id);
      if (quavitroPreviewLinkImageDivider == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_loader;
      ProgressBar quavitroPreviewLinkLoader = rootView.findViewById(id);
      if (quavitroPreviewLinkLoader == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_title;
      TextView quavitroPreviewLinkTitle = rootView.findViewById(id);
      if (quavitroPreviewLinkTitle == null) {
        break missingId;
      }

      id = R.id.quavitro_preview_link_title_content_layout;
      // findViewById searches the root and all its descendants, so this nested layout is found
      // wherever it sits below the root.
      ConstraintLayout quavitroPreviewLinkTitleContentLayout = rootView.findViewById(id);
      if (quavitroPreviewLinkTitleContentLayout == null) {
        break missingId;
      }

      // rootView_ and the cast root are one object, so getRoot() and quavitroPreviewLink return the
      // same view.
      return new QuavitroPreviewLinkBinding((ConstraintLayout) rootView, rootView_,
          quavitroPreviewLinkContentGroup, quavitroPreviewLinkDescription, quavitroPreviewLinkImage,
          quavitroPreviewLinkImageDivider, quavitroPreviewLinkLoader, quavitroPreviewLinkTitle,
          quavitroPreviewLinkTitleContentLayout);
    }
    // Reached only by a break; the name is read from the root's Resources so the message shows a
    // resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
