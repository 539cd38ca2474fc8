/*
 * Models the kinds of content a conversation message can carry as a closed set of subtypes of one
 * sealed base, most tagged with a TYPE_NAME string constant. Image, File, CardImage, Action and
 * Availability can be written to an Android Parcel and rebuilt by their CREATOR, which reads
 * fields back in the same order writeToParcel wrote them. The companion parser turns an XMPP JSON
 * payload into an Image or a File, chosen by the MIME type inside its data object, and returns
 * null for any other payload type. A File can also be turned into an Image.
 */
package com.quavitro.conversation_ui.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Because the class is sealed, every subtype is declared here, so a when over MessageAttachment
 * can cover all cases without an else branch.
 */
sealed class MessageAttachment {
    class Image(
            val fileName: String,
            val mimeType: String,
            val url: String) : MessageAttachment(), Parcelable {

        companion object {
            const val TYPE_NAME = "IMAGE"

            @JvmField
            val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
                // Reads fileName, mimeType and url in the order writeToParcel writes them;
                // reordering either side silently swaps field values.
                override fun createFromParcel(parcel: Parcel): Image = Image(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )

                override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
            }

            /**
             * Maps the JSON keys name, type and url onto the fields; getString throws
             * JSONException if any key is missing.
             */
            fun parseFromXMPP(data : JSONObject): Image =
                    Image(
                            fileName = data.getString("name"),
                            mimeType = data.getString("type"),
                            url = data.getString("url")
                    )
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(fileName)
            out.writeString(mimeType)
            out.writeString(url)
        }

    }

    class File(
            val fileName: String,
            val mimeType: String,
            val url: String) : MessageAttachment(), Parcelable {

        companion object {
            const val TYPE_NAME = "FILE"

            @JvmField
            val CREATOR: Parcelable.Creator<File> = object : Parcelable.Creator<File> {
                override fun createFromParcel(parcel: Parcel): File = File(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
                override fun newArray(size: Int): Array<File?> = arrayOfNulls(size)
            }

            /**
             * Uses the same key mapping as Image.parseFromXMPP, so one data object can build
             * either type.
             */
            fun parseFromXMPP(data : JSONObject): File =
                    File(
                            fileName = data.getString("name"),
                            mimeType = data.getString("type"),
                            url = data.getString("url")
                    )
        }

        /**
         * Substring test on the MIME type: "image/png" gives true, "application/pdf" gives false,
         * and "IMAGE/PNG" gives false because contains is case-sensitive here.
         */
        fun isImage(): Boolean = mimeType.contains("image")

        /**
         * Builds a new Image from the same three values; this File is not changed.
         */
        fun toImage() = Image(fileName, mimeType, url)

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(fileName)
            out.writeString(mimeType)
            out.writeString(url)
        }
    }

    class QuickReplyMenu(val message: String, val choices: Array<String>): MessageAttachment() {
        companion object {
            const val TYPE_NAME = "QUICK_REPLY_MENU"
        }
    }

    class Link(val name: String, val url: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "LINK"
        }
    }

    class Offer(val description: String, val url: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "OFFER"
        }
    }

    class Product(val title: String, val productUrl: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT"
        }
    }

    /**
     * Holds the type string and correlationId shared by the three escalation subclasses; the type
     * is passed in by the caller and is not checked against any TYPE_NAME.
     */
    abstract class EscalationAttachment(val type: String, val correlationId: String): MessageAttachment()

    class EscalationInvitation(type: String, correlationId: String) : EscalationAttachment(type, correlationId) {
        companion object {
            const val TYPE_NAME = "ESCALATION_INVITATION_SENT"
        }
    }

    class EscalationAccept(type: String, correlationId: String) : EscalationAttachment(type, correlationId) {
        companion object {
            const val TYPE_NAME = "ESCALATION_ACCEPTED"
        }
    }

    /**
     * Only this escalation subclass adds a field, the reason the escalation ended.
     */
    class EscalationEnded(type: String, correlationId: String, val reason: String) : EscalationAttachment(type, correlationId) {
        companion object {
            const val TYPE_NAME = "ESCALATION_ENDED"
        }
    }

    /**
     * Carries no data at all.
     */
    class Unsupported : MessageAttachment()

    /**
     * Image, title and text may each be null, but actions is always a non-null array, possibly
     * empty.
     */
    class Card(
            val image: CardImage?,
            val title: String?,
            val text: String?,
            val actions: Array<Action>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD"
        }
    }

    class CardBundle(val cards: List<Card>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD_BUNDLE"
        }
    }

    class ProductOffer(
            val image: CardImage?,
            val name: String,
            val price: String,
            val offerPrice: String?,
            val availability: Availability?,
            val description: String?,
            val actions: Array<Action>) : MessageAttachment() {
        enum class AvailabilityStatus {
            AVAILABLE,
            UNAVAILABLE;
        }

        /**
         * Parcels the status by its enum constant name rather than by ordinal.
         */
        class Availability(val status: AvailabilityStatus) : Parcelable {
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(status.name)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Availability> {
                    override fun createFromParcel(parcel: Parcel): Availability {
                        // valueOf throws IllegalArgumentException if the stored string matches
                        // neither AVAILABLE nor UNAVAILABLE.
                        return Availability(AvailabilityStatus.valueOf(parcel.readString()))
                    }

                    override fun newArray(size: Int): Array<Availability?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER"
        }
    }

    class ProductOfferBundle(val productOffers: List<ProductOffer>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER_BUNDLE"
        }
    }

    class CardImage(
            val url: String,
            val description: String) : Parcelable {
        /**
         * Writes url then description; createFromParcel reads them back in that same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CardImage> {
                override fun createFromParcel(parcel: Parcel): CardImage {
                    return CardImage(
                            parcel.readString(),
                            parcel.readString())
                }

                override fun newArray(size: Int): Array<CardImage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * type defaults to LINK and title to null, so a caller that omits type must pass url by name.
     */
    class Action(
            val type: ActionType = ActionType.LINK,
            val url: String,
            val title: String? = null)
        : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type.name)
            out.writeString(url)
            // title may be null; writeString accepts null and readString returns it as null.
            out.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Action> {
                override fun createFromParcel(parcel: Parcel): Action {
                    // Rebuilds the type from the name written by writeToParcel, then reads url and
                    // title in the same order they were written.
                    return Action(
                            ActionType.valueOf(parcel.readString()),
                            parcel.readString(),
                            parcel.readString())
                }

                override fun newArray(size: Int): Array<Action?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    enum class ActionType {
        LINK,
        UNSUPPORTED;
    }

    companion object {
        /**
         * Reads the data object before checking the outer type, so a payload with no "data" key
         * throws JSONException even when its type is not "upload". Example:
         * {"type":"upload","data":{"type":"image/jpeg",...}} gives an Image, the same with
         * "application/pdf" gives a File, and an outer type of "text" gives null.
         */
        fun parseFromXMPP(content: String): MessageAttachment? {
            val data = JSONObject(content).getJSONObject("data")

            // Only the outer type "upload" produces an attachment; the inner MIME type then
            // chooses between Image and File with the same substring test as File.isImage.
            return if (JSONObject(content).getString("type")  == "upload")
                if (data.getString("type").contains("image"))
                    Image.parseFromXMPP(data)
                else
                    File.parseFromXMPP(data)
            else null
        }
    }
}
