/*
 * Holds typed references to the link-preview layout: a title, a description, an image and its
 * divider, a progress bar, a content group and the title's container. Either inflate method builds
 * R.layout.quavitro_preview_link and calls bind. bind treats the root itself as the
 * quavitroPreviewLink view, then resolves the seven children by id in a fixed order. The first
 * absent child ends the lookups, and bind throws a NullPointerException with that child's resource
 * name. Otherwise it creates an instance whose references are final.
 */
package com.quavitro.conversation.sdk.databinding;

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
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroPreviewLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is not looked up by id. bind casts the root and stores it here, so it is the same
   * view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout quavitroPreviewLink;

  /**
   * A ConstraintLayout Group applies visibility and similar changes to the views it references. It
   * is not a parent that contains them.
   */
  @NonNull
  public final Group quavitroPreviewLinkContentGroup;

  @NonNull
  public final TextView quavitroPreviewLinkDescription;

  @NonNull
  public final ShapeableImageView quavitroPreviewLinkImage;

  /**
   * Because the field is typed only as View, it offers no subclass-specific methods.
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
      @NonNull ShapeableImageView quavitroPreviewLinkImage,
      @NonNull View quavitroPreviewLinkImageDivider,
      @NonNull ProgressBar quavitroPreviewLinkLoader,
      @NonNull TextView quavitroPreviewLinkTitle,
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
    // With no parent and no attachment, the root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroPreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is left to addView. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroPreviewLinkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      ConstraintLayout quavitroPreviewLink = (ConstraintLayout) rootView;

      // id is updated before each lookup so that, after a break, it names the view that failed.
      // For example, if the loader is missing, the group, description, image and divider lookups
      // succeed, and id holds quavitro_preview_link_loader.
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
      ConstraintLayout quavitroPreviewLinkTitleContentLayout = rootView.findViewById(id);
      if (quavitroPreviewLinkTitleContentLayout == null) {
        break missingId;
      }

      // rootView and quavitroPreviewLink are passed as the same object.
      return new QuavitroPreviewLinkBinding((ConstraintLayout) rootView, quavitroPreviewLink,
          quavitroPreviewLinkContentGroup, quavitroPreviewLinkDescription, quavitroPreviewLinkImage,
          quavitroPreviewLinkImageDivider, quavitroPreviewLinkLoader, quavitroPreviewLinkTitle,
          quavitroPreviewLinkTitleContentLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
