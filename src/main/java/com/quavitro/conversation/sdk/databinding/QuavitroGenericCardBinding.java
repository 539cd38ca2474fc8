/*
 * Wraps one inflated card layout and finds its views: a ConstraintLayout root, plus a title,
 * content text, image, image divider, link container and title-and-content container. Callers get
 * an instance from either inflate overload, which inflates the layout and hands the root to bind,
 * or from bind on a view they already hold. bind looks up the views in a fixed order and throws on
 * the first id it cannot find, so any binding it returns has every field set. All fields are
 * final, so an instance refers to the same views for its whole life.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * Holds the views of the quavitro_generic_card layout so callers look each one up only once. The
 * root and quavitroGenericCard are the same ConstraintLayout instance.
 */
public final class QuavitroGenericCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout quavitroGenericCard;

  @NonNull
  public final TextView quavitroGenericCardContent;

  @NonNull
  public final ShapeableImageView quavitroGenericCardImage;

  @NonNull
  public final View quavitroGenericCardImageDivider;

  @NonNull
  public final LinearLayout quavitroGenericCardLinkLayout;

  @NonNull
  public final TextView quavitroGenericCardTitle;

  @NonNull
  public final ConstraintLayout quavitroGenericCardTitleContentLayout;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private QuavitroGenericCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quavitroGenericCard, @NonNull TextView quavitroGenericCardContent,
      @NonNull ShapeableImageView quavitroGenericCardImage,
      @NonNull View quavitroGenericCardImageDivider,
      @NonNull LinearLayout quavitroGenericCardLinkLayout, @NonNull TextView quavitroGenericCardTitle,
      @NonNull ConstraintLayout quavitroGenericCardTitleContentLayout) {
    this.rootView = rootView;
    this.quavitroGenericCard = quavitroGenericCard;
    this.quavitroGenericCardContent = quavitroGenericCardContent;
    this.quavitroGenericCardImage = quavitroGenericCardImage;
    this.quavitroGenericCardImageDivider = quavitroGenericCardImageDivider;
    this.quavitroGenericCardLinkLayout = quavitroGenericCardLinkLayout;
    this.quavitroGenericCardTitle = quavitroGenericCardTitle;
    this.quavitroGenericCardTitleContentLayout = quavitroGenericCardTitleContentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroGenericCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that parent type, and the
    // hard-coded false leaves adding to the code below. When attachToParent is true, parent must
    // not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.quavitro_generic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child still throws once the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout quavitroGenericCard = (ConstraintLayout) rootView;

      // id is assigned before each lookup, so on a null result it already holds the id to report.
      // findViewById searches the root and all of its descendants.
      id = R.id.quavitro_generic_card_content;
      // The target type comes from the variable, so a view with this id but of another type throws
      // ClassCastException instead of being reported as missing.
      TextView quavitroGenericCardContent = rootView.findViewById(id);
      if (quavitroGenericCardContent == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card_image;
      ShapeableImageView quavitroGenericCardImage = rootView.findViewById(id);
      if (quavitroGenericCardImage == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card_image_divider;
      View quavitroGenericCardImageDivider = rootView.findViewById(id);
      if (quavitroGenericCardImageDivider == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card_link_layout;
      LinearLayout quavitroGenericCardLinkLayout = rootView.findViewById(id);
      if (quavitroGenericCardLinkLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card_title;
      TextView quavitroGenericCardTitle = rootView.findViewById(id);
      if (quavitroGenericCardTitle == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card_title_content_layout;
      ConstraintLayout quavitroGenericCardTitleContentLayout = rootView.findViewById(id);
      if (quavitroGenericCardTitleContentLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new QuavitroGenericCardBinding((ConstraintLayout) rootView, quavitroGenericCard,
          quavitroGenericCardContent, quavitroGenericCardImage, quavitroGenericCardImageDivider,
          quavitroGenericCardLinkLayout, quavitroGenericCardTitle, quavitroGenericCardTitleContentLayout);
    }
    // getResourceName gives "package:id/entry". For example, a missing title yields "Missing
    // required view with ID: <package>:id/quavitro_generic_card_title".
    String missingId = rootView.getResources().getResourceName(id);
    // The reported id is the first that failed, in the order content, image, divider, link layout,
    // title, title-content layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
