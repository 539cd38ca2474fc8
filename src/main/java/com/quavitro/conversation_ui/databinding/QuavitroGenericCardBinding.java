/*
 * Binds the generic card layout: inflate builds R.layout.quavitro_generic_card and hands its root
 * to bind, which can also wrap a tree inflated elsewhere. The root is used directly as the card
 * container, then six children are found by id in order: content text, image, image divider, link
 * row, title and the title-and-content group. The first id whose lookup returns null is reported
 * as a NullPointerException with its resource name, so an instance exists only with every view
 * present. Later children are not looked up once an earlier one fails, so the message names only
 * the first gap.
 */
package com.quavitro.conversation_ui.databinding;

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
 * Holds the views of R.layout.quavitro_generic_card. bind fails on the first absent child id, so no
 * field is ever null in a built instance.
 */
public final class QuavitroGenericCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the cast root rather than found by id.
   */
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

  private QuavitroGenericCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quavitroGenericCard, @NonNull TextView quavitroGenericCardContent,
      @NonNull ShapeableImageView quavitroGenericCardImage,
      @NonNull View quavitroGenericCardImageDivider,
      @NonNull LinearLayout quavitroGenericCardLinkLayout,
      @NonNull TextView quavitroGenericCardTitle,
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
    // Detached inflate: nothing is added to any parent and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it rather than the parent; parent must
    // be non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.quavitro_generic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before missing ids are checked.
      ConstraintLayout quavitroGenericCard = (ConstraintLayout) rootView;

      id = R.id.quavitro_generic_card_content;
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
      // Typed as plain View, so any view class carrying this id satisfies the lookup.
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

      return new QuavitroGenericCardBinding((ConstraintLayout) rootView, quavitroGenericCard,
          quavitroGenericCardContent, quavitroGenericCardImage, quavitroGenericCardImageDivider,
          quavitroGenericCardLinkLayout, quavitroGenericCardTitle,
          quavitroGenericCardTitleContentLayout);
    }
    // id holds whichever lookup broke out; if the card had no title, the message ends with
    // id/quavitro_generic_card_title while the content, image, divider and link row were already
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
