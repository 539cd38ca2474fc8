/*
 * Binds the conversation fragment layout: a RelativeLayout root with the compose view, an error
 * view, a progress loader and the message RecyclerView. The layout is either inflated or bound
 * from an existing tree, and either way bind must find all four children before any binding
 * exists. A layout edit that removes or renames one of these IDs therefore fails inside bind with
 * a NullPointerException naming that ID. The fields are final and never reassigned, so one binding
 * stays tied to the tree it was built from.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation.sdk.view.common.ConversationErrorView;
import com.quavitro.conversation_ui.views.ComposeView;

public final class QuavitroChatboxFragmentBinding implements ViewBinding {
    public final ComposeView quavitroConversationComposeview;
    public final ConversationErrorView quavitroConversationErrorView;
    public final ProgressBar quavitroConversationLoader;
    public final RecyclerView quavitroConversationRecyclerView;
    /**
     * Returned by getRoot. bind casts the passed view to RelativeLayout, which fails if the layout
     * root changes type.
     */
    private final RelativeLayout rootView;

    private QuavitroChatboxFragmentBinding(RelativeLayout rootView, ComposeView quavitroConversationComposeview, ConversationErrorView quavitroConversationErrorView, ProgressBar quavitroConversationLoader, RecyclerView quavitroConversationRecyclerView) {
        this.rootView = rootView;
        this.quavitroConversationComposeview = quavitroConversationComposeview;
        this.quavitroConversationErrorView = quavitroConversationErrorView;
        this.quavitroConversationLoader = quavitroConversationLoader;
        this.quavitroConversationRecyclerView = quavitroConversationRecyclerView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static QuavitroChatboxFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the parent may be null. With true it must not be, since addView is
     * called on it.
     */
    public static QuavitroChatboxFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quavitro_chatbox_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order: compose view, error view, loader, recycler view. They stop at
     * the first absent child, so only that ID is reported even if several are missing.
     */
    public static QuavitroChatboxFragmentBinding bind(View rootView) {
        ComposeView quavitroConversationComposeview = rootView.findViewById(R.id.quavitro_conversation_composeview);
        if (quavitroConversationComposeview != null) {
            ConversationErrorView quavitroConversationErrorView = rootView.findViewById(R.id.quavitro_conversation_error_view);
            if (quavitroConversationErrorView != null) {
                ProgressBar quavitroConversationLoader = rootView.findViewById(R.id.quavitro_conversation_loader);
                if (quavitroConversationLoader != null) {
                    RecyclerView quavitroConversationRecyclerView = rootView.findViewById(R.id.quavitro_conversation_recycler_view);
                    if (quavitroConversationRecyclerView != null) {
                        // All four children were found. The cast of rootView happens only at this
                        // point, after the lookups.
                        return new QuavitroChatboxFragmentBinding((RelativeLayout) rootView, quavitroConversationComposeview, quavitroConversationErrorView, quavitroConversationLoader, quavitroConversationRecyclerView);
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_recycler_view)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_loader)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_error_view)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_composeview)));
    }
}
