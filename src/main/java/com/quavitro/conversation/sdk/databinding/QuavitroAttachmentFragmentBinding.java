/*
 * Gives typed access to the attachment image, whose layout is a single TouchImageView, either by
 * inflating that layout or by wrapping an existing view in bind.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation.sdk.view.conversation.TouchImageView;

/**
 * The layout's root is itself the TouchImageView, so getRoot() and quavitroAttachmentImage return
 * the same instance.
 */
public final class QuavitroAttachmentFragmentBinding implements ViewBinding {
    public final TouchImageView quavitroAttachmentImage;
    private final TouchImageView rootView;

    private QuavitroAttachmentFragmentBinding(TouchImageView rootView, TouchImageView quavitroAttachmentImage) {
        this.rootView = rootView;
        this.quavitroAttachmentImage = quavitroAttachmentImage;
    }

    @Override
    public TouchImageView getRoot() {
        return this.rootView;
    }

    public static QuavitroAttachmentFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuavitroAttachmentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is created unattached and added to parent only when attachToParent is true, in
        // which case parent must be non-null.
        View root = inflater.inflate(R.layout.quavitro_attachment_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuavitroAttachmentFragmentBinding bind(View rootView) {
        // No child lookup is needed and the only check is for null. A view that is not a
        // TouchImageView fails the cast with ClassCastException.
        if (rootView != null) {
            TouchImageView quavitroAttachmentImage = (TouchImageView) rootView;
            return new QuavitroAttachmentFragmentBinding(quavitroAttachmentImage, quavitroAttachmentImage);
        }
        throw new NullPointerException("rootView");
    }
}
