/*
 * Wraps the attachment screen's layout so callers get typed access to its toolbar and fragment
 * container without repeated lookups. An instance comes either from inflate, which builds the view
 * tree and may attach it to a parent, or from bind on a tree that already exists. Both paths end
 * in bind, which checks every required child before the private constructor runs.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroAttachmentActivityBinding implements ViewBinding {
    public final FrameLayout quavitroAttachmentFragmentContainer;
    public final Toolbar quavitroAttachmentToolbar;
    /**
     * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of any other type
     * fails with ClassCastException.
     */
    private final LinearLayout rootView;

    private QuavitroAttachmentActivityBinding(LinearLayout rootView, FrameLayout quavitroAttachmentFragmentContainer, Toolbar quavitroAttachmentToolbar) {
        this.rootView = rootView;
        this.quavitroAttachmentFragmentContainer = quavitroAttachmentFragmentContainer;
        this.quavitroAttachmentToolbar = quavitroAttachmentToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static QuavitroAttachmentActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuavitroAttachmentActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params.
        // Attaching happens below, and attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.quavitro_attachment_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuavitroAttachmentActivityBinding bind(View rootView) {
        // The container is checked before the toolbar, so when both are absent the exception names
        // the container ID.
        FrameLayout quavitroAttachmentFragmentContainer = rootView.findViewById(R.id.quavitro_attachment_fragment_container);
        if (quavitroAttachmentFragmentContainer != null) {
            Toolbar quavitroAttachmentToolbar = rootView.findViewById(R.id.quavitro_attachment_toolbar);
            if (quavitroAttachmentToolbar != null) {
                return new QuavitroAttachmentActivityBinding((LinearLayout) rootView, quavitroAttachmentFragmentContainer, quavitroAttachmentToolbar);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_attachment_toolbar)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_attachment_fragment_container)));
    }
}
