/*
 * Binds the attachment item layout, a RelativeLayout holding a border image and the attachment
 * image, so code can reach both children as typed fields. inflate creates the tree unattached,
 * optionally adds it to a parent, then delegates to bind. bind resolves each child by ID and
 * throws before construction if one is absent.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroAttachmentLayoutBinding implements ViewBinding {
    public final ImageView quavitroAttachmentItemBorder;
    /**
     * Same object as rootView: the layout root doubles as the item container.
     */
    public final RelativeLayout quavitroAttachmentItemContainer;
    public final ImageView quavitroAttachmentItemImage;
    private final RelativeLayout rootView;

    private QuavitroAttachmentLayoutBinding(RelativeLayout rootView, ImageView quavitroAttachmentItemBorder, RelativeLayout quavitroAttachmentItemContainer, ImageView quavitroAttachmentItemImage) {
        this.rootView = rootView;
        this.quavitroAttachmentItemBorder = quavitroAttachmentItemBorder;
        this.quavitroAttachmentItemContainer = quavitroAttachmentItemContainer;
        this.quavitroAttachmentItemImage = quavitroAttachmentItemImage;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static QuavitroAttachmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuavitroAttachmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params. With attachToParent true it must be non-null,
        // or addView throws.
        View root = inflater.inflate(R.layout.quavitro_attachment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuavitroAttachmentLayoutBinding bind(View rootView) {
        // The border is looked up before the image, so when both are missing the exception reports
        // the border ID. The message uses getResourceName to show the full resource name.
        ImageView quavitroAttachmentItemBorder = rootView.findViewById(R.id.quavitro_attachment_item_border);
        if (quavitroAttachmentItemBorder != null) {
            RelativeLayout quavitroAttachmentItemContainer = (RelativeLayout) rootView;
            ImageView quavitroAttachmentItemImage = rootView.findViewById(R.id.quavitro_attachment_item_image);
            if (quavitroAttachmentItemImage != null) {
                return new QuavitroAttachmentLayoutBinding((RelativeLayout) rootView, quavitroAttachmentItemBorder, quavitroAttachmentItemContainer, quavitroAttachmentItemImage);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_attachment_item_image)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_attachment_item_border)));
    }
}
