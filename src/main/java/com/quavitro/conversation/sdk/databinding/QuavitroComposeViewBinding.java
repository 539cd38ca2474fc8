/*
 * Binds the compose bar layout so code can reach its text field, zone and four action buttons
 * through typed final fields. inflate creates the tree without attaching it, adds it to the parent
 * only on request, and hands it to bind. bind resolves the six children by ID in a fixed order and
 * throws on the first one absent, so a binding exists only when all of them are present. Callers
 * that already hold an inflated tree can call bind directly.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binds the compose bar: the text field plus the send, image, file and translate buttons inside a
 * compose zone. quavitroComposeViewLayout is the ConstraintLayout root itself.
 */
public final class QuavitroComposeViewBinding implements ViewBinding {
    public final EditText quavitroComposeEdit;
    public final ConstraintLayout quavitroComposeViewLayout;
    /**
     * A separate ConstraintLayout inside the root, distinct from quavitroComposeViewLayout; it is
     * found by ID and must exist.
     */
    public final ConstraintLayout quavitroComposeZone;
    public final ImageButton quavitroFileButton;
    public final ImageButton quavitroImageButton;
    public final ImageButton quavitroSendButton;
    public final ImageButton quavitroTranslateButton;
    /**
     * Same object as quavitroComposeViewLayout; both are taken from the view passed to bind.
     */
    private final ConstraintLayout rootView;

    private QuavitroComposeViewBinding(ConstraintLayout rootView, EditText quavitroComposeEdit, ConstraintLayout quavitroComposeViewLayout, ConstraintLayout quavitroComposeZone, ImageButton quavitroFileButton, ImageButton quavitroImageButton, ImageButton quavitroSendButton, ImageButton quavitroTranslateButton) {
        this.rootView = rootView;
        this.quavitroComposeEdit = quavitroComposeEdit;
        this.quavitroComposeViewLayout = quavitroComposeViewLayout;
        this.quavitroComposeZone = quavitroComposeZone;
        this.quavitroFileButton = quavitroFileButton;
        this.quavitroImageButton = quavitroImageButton;
        this.quavitroSendButton = quavitroSendButton;
        this.quavitroTranslateButton = quavitroTranslateButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience form with no parent: the result is detached, and its root gets no layout params
     * from a parent.
     */
    public static QuavitroComposeViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuavitroComposeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below does that. A null parent with attachToParent
        // true throws NullPointerException there.
        View root = inflater.inflate(R.layout.quavitro_compose_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuavitroComposeViewBinding bind(View rootView) {
        // Lookup order is edit, zone, file, image, send, translate, and the first missing child
        // ends bind with a NullPointerException naming its resource. For example, a layout lacking
        // only the translate button fails at the last check after the other five succeed.
        EditText quavitroComposeEdit = rootView.findViewById(R.id.quavitro_compose_edit);
        if (quavitroComposeEdit != null) {
            // The root itself is used as the layout field, so rootView must be a ConstraintLayout,
            // or this cast throws ClassCastException before the remaining lookups.
            ConstraintLayout quavitroComposeViewLayout = (ConstraintLayout) rootView;
            ConstraintLayout quavitroComposeZone = rootView.findViewById(R.id.quavitro_compose_zone);
            if (quavitroComposeZone != null) {
                ImageButton quavitroFileButton = rootView.findViewById(R.id.quavitro_file_button);
                if (quavitroFileButton != null) {
                    ImageButton quavitroImageButton = rootView.findViewById(R.id.quavitro_image_button);
                    if (quavitroImageButton != null) {
                        ImageButton quavitroSendButton = rootView.findViewById(R.id.quavitro_send_button);
                        if (quavitroSendButton != null) {
                            ImageButton quavitroTranslateButton = rootView.findViewById(R.id.quavitro_translate_button);
                            if (quavitroTranslateButton != null) {
                                // Reached only when all six lookups returned non-null views.
                                return new QuavitroComposeViewBinding((ConstraintLayout) rootView, quavitroComposeEdit, quavitroComposeViewLayout, quavitroComposeZone, quavitroFileButton, quavitroImageButton, quavitroSendButton, quavitroTranslateButton);
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_translate_button)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_send_button)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_image_button)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_file_button)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_compose_zone)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.quavitro_compose_edit)));
    }
}
