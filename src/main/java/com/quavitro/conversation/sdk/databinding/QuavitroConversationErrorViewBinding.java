/*
 * Binds the conversation error view, whose layout is inflated straight into an existing parent
 * rather than built as a separate root. The binding exposes a title, a subtitle and a retry
 * control, all TextViews, and getRoot returns the view the layout was inflated into.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroConversationErrorViewBinding implements ViewBinding {
    public final TextView iadivzeConversationErrorSubtitle;
    public final TextView iadivzeConversationErrorTitle;
    public final TextView quavitroConversationRetryButton;
    /**
     * Typed as plain View because it holds whatever view was handed to bind; no cast is applied.
     */
    private final View rootView;

    private QuavitroConversationErrorViewBinding(View rootView, TextView iadivzeConversationErrorSubtitle, TextView iadivzeConversationErrorTitle, TextView quavitroConversationRetryButton) {
        this.rootView = rootView;
        this.iadivzeConversationErrorSubtitle = iadivzeConversationErrorSubtitle;
        this.iadivzeConversationErrorTitle = iadivzeConversationErrorTitle;
        this.quavitroConversationRetryButton = quavitroConversationRetryButton;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Unlike the other bindings, parent is required here. The two-argument inflate attaches the
     * layout to it, then bind searches the parent for the children.
     */
    public static QuavitroConversationErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.quavitro_conversation_error_view, parent);
            // The binding's root is the parent itself, so getRoot gives back the caller's view
            // group, not a new child.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    /**
     * Checks the subtitle, then the title, then the retry button, and reports only the first
     * absent one. Because rootView is never cast, any view containing these three IDs produces a
     * binding.
     */
    public static QuavitroConversationErrorViewBinding bind(View rootView) {
        TextView iadivzeConversationErrorSubtitle = rootView.findViewById(R.id.iadivze_conversation_error_subtitle);
        if (iadivzeConversationErrorSubtitle != null) {
            TextView iadivzeConversationErrorTitle = rootView.findViewById(R.id.iadivze_conversation_error_title);
            if (iadivzeConversationErrorTitle != null) {
                TextView quavitroConversationRetryButton = rootView.findViewById(R.id.quavitro_conversation_retry_button);
                if (quavitroConversationRetryButton != null) {
                    return new QuavitroConversationErrorViewBinding(rootView, iadivzeConversationErrorSubtitle, iadivzeConversationErrorTitle, quavitroConversationRetryButton);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_conversation_retry_button)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iadivze_conversation_error_title)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iadivze_conversation_error_subtitle)));
    }
}
