/*
 * Binds the views of a LinearLayout-rooted layout holding an avatar, a logo with a spacer, and a
 * message text, and exposes them as typed final fields. inflate creates the view tree and passes
 * it to bind. bind looks up each view by id in a fixed order and wraps the avatar view in its own
 * nested binding. It constructs the instance only when every lookup succeeded. The first id not
 * found stops the search and is reported by resource name in a NullPointerException, so a binding
 * object never holds a null field.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageSnoozeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    /**
     * Holds a nested binding built from the view found under the avatar id, not the raw view
     * itself.
     */
    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final ConstraintLayout quavitroMessageContentLayout;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    @NonNull
    public final AppCompatImageView quavitroSnoozeLogo;

    @NonNull
    public final Space quavitroSnoozeLogoSpace;

    @NonNull
    public final TextView quavitroSnoozeMessage;

    /**
     * Private so instances only come from bind, which checks every argument first.
     */
    private QuavitroMessageSnoozeBinding(@NonNull LinearLayout rootView,
                                        @NonNull Barrier quavitroAvatarBarrier,
                                        @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
                                        @NonNull ConstraintLayout quavitroMessageContentLayout,
                                        @NonNull ConstraintLayout quavitroMessageLayout,
                                        @NonNull AppCompatImageView quavitroSnoozeLogo,
                                        @NonNull Space quavitroSnoozeLogoSpace,
                                        @NonNull TextView quavitroSnoozeMessage) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroSnoozeLogo = quavitroSnoozeLogo;
        this.quavitroSnoozeLogoSpace = quavitroSnoozeLogoSpace;
        this.quavitroSnoozeMessage = quavitroSnoozeMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageSnoozeBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate from attaching, while the parent still supplies layout parameters
        // for the root's layout attributes. attachToParent true with a null parent throws from
        // addView.
        View root = inflater.inflate(R.layout.quavitro_message_snooze, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageSnoozeBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Labeled block: every break jumps past the return to the error path, and id still holds
        // the id whose lookup failed. For example, if both the logo and the message are absent,
        // the logo is checked first, so its name is the one reported.
        missingId: {
            id = R.id.quavitro_avatar_barrier;
            Barrier quavitroAvatarBarrier = rootView.findViewById(id);
            if (quavitroAvatarBarrier == null) {
                break missingId;
            }

            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar == null) {
                break missingId;
            }
            // The nested bind runs as soon as its view is found. It has therefore already run even
            // if a later lookup fails, and its result is then discarded.
            QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

            id = R.id.quavitro_message_content_layout;
            ConstraintLayout quavitroMessageContentLayout = rootView.findViewById(id);
            if (quavitroMessageContentLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_message_layout;
            ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
            if (quavitroMessageLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_snooze_logo;
            AppCompatImageView quavitroSnoozeLogo = rootView.findViewById(id);
            if (quavitroSnoozeLogo == null) {
                break missingId;
            }

            id = R.id.quavitro_snooze_logo_space;
            Space quavitroSnoozeLogoSpace = rootView.findViewById(id);
            if (quavitroSnoozeLogoSpace == null) {
                break missingId;
            }

            id = R.id.quavitro_snooze_message;
            TextView quavitroSnoozeMessage = rootView.findViewById(id);
            if (quavitroSnoozeMessage == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout's root is
            // another type.
            return new QuavitroMessageSnoozeBinding((LinearLayout) rootView, quavitroAvatarBarrier,
                    binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
                    quavitroSnoozeLogo, quavitroSnoozeLogoSpace, quavitroSnoozeMessage);
        }
        // Turns the numeric id into its full resource name (package, type and entry) for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
