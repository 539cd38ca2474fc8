/*
 * GDPR is either disabled, or enabled with exactly one GDPREnabledOption.
 */
package com.quavitro.conversation.sdk.model.gdpr

sealed class GDPROption {

    class Enabled(val option: GDPREnabledOption): GDPROption()

    class Disabled : GDPROption()

}
