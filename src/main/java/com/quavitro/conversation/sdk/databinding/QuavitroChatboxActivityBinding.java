/*
 * Binds the conversation screen layout, exposing its toolbar and the frame that hosts the
 * conversation fragment. Both inflate overloads route through bind. The one-argument form passes a
 * null parent with attachToParent false, so the returned root stays detached until the caller adds
 * it.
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

public final class QuavitroChatboxActivityBinding implements ViewBinding {
    public final Toolbar conversationToolbar;
    public final FrameLayout quavitroConversationFragmentContainer;
    /**
     * Held as LinearLayout because bind casts the root to that type; any other root class fails
     * with ClassCastException.
     */
    private final LinearLayout rootView;

    private QuavitroChatboxActivityBinding(LinearLayout rootView, Toolbar conversationToolbar, FrameLayout quavitroConversationFragmentContainer) {
        this.rootView = rootView;
        this.conversationToolbar = conversationToolbar;
        this.quavitroConversationFragmentContainer = quavitroConversationFragmentContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static QuavitroChatboxActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is passed false and addView is called afterwards, so attachToParent true
     * requires a non-null parent.
     */
    public static QuavitroChatboxActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quavitro_chatbox_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuavitroChatboxActivityBinding bind(View rootView) {
        // The toolbar is checked first and the fragment container second. Whichever is missing
        // first decides which resource name appears in the NullPointerException.
        Toolbar conversationToolbar = rootView.findViewById(R.id.conversation_toolbar);
        if (conversationToolbar != null) {
            FrameLayout quavitroConversationFragmentContainer = rootView.findViewById(R.id.quavitro_conversation_fragment_container);
            if (quavitroConversationFragmentContainer != null) {
                return new QuavitroChatboxActivityBinding((LinearLayout) rootView, conversationToolbar, quavitroConversationFragmentContainer);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_fragment_container)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.conversation_toolbar)));
    }
}
