/*
 * Defines the closed set of message payload kinds and makes each one travel through an Android
 * Parcel. Every kind writes its fields in a fixed order in writeToParcel, and its companion
 * CREATOR reads them back in that same order. Composite kinds call the writers and CREATORs of
 * their nested attachments, cards or offers, so a single Parcel stream holds the whole nested
 * structure with no per-object length prefix. Optional nested objects get an int flag first (0
 * absent, 1 present), and lists and arrays get their length first. Any change to field order on
 * one side must be matched on the other, or every later read shifts.
 */
package com.quavitro.conversation_ui.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Custom types for Messages.
 */
sealed class MessageKind : Parcelable {

    /**
     * Basic text content
     */
    class Text(val content: String) : MessageKind() {
        /**
         * Returns 0, declaring that the written data carries no file descriptors; every kind below
         * does the same.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(content)
        }

        /**
         * Naming the companion CREATOR exposes the static field Android looks up to rebuild a
         * Parcelable; it reads back the single string written above.
         */
        companion object CREATOR : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text = Text(parcel.readString())

            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }

    class LinkSent(val text: String, val link: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            out.writeString(link)
        }

        companion object CREATOR : Parcelable.Creator<LinkSent> {
            /**
             * Kotlin evaluates arguments left to right, so text is read before link, matching the
             * write order.
             */
            override fun createFromParcel(parcel: Parcel): LinkSent = LinkSent(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<LinkSent?> = arrayOfNulls(size)
        }
    }

    /**
     * Basic image content
     */
    class ImageMessage(val image: MessageAttachment.Image) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Image writes its own fields directly with no flag or prefix, so the reader must
            // call the Image CREATOR at exactly this position.
            image.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<ImageMessage> {
            override fun createFromParcel(parcel: Parcel): ImageMessage =
                ImageMessage(MessageAttachment.Image.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ImageMessage?> = arrayOfNulls(size)
        }

        /**
         * Accepts a File attachment and stores only the Image that toImage returns from it, so the
         * message keeps no File.
         */
        constructor(file: MessageAttachment.File) : this(file.toImage())
    }

    /**
     * Basic file content
     */
    class FileMessage(val file: MessageAttachment.File) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // As with ImageMessage, the File's fields are written inline and read back by the File
            // CREATOR at the same position.
            file.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<FileMessage> {
            override fun createFromParcel(parcel: Parcel): FileMessage =
                FileMessage(MessageAttachment.File.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<FileMessage?> = arrayOfNulls(size)
        }
    }

    /**
     * Basic system message content
     */
    class SystemMessage(val content: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<SystemMessage> {
            override fun createFromParcel(parcel: Parcel): SystemMessage = SystemMessage(parcel.readString())

            override fun newArray(size: Int): Array<SystemMessage?> = arrayOfNulls(size)
        }
    }

    /**
     * A request to load past conversation messages
     */
    class LoadPastConversation : MessageKind() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // createFromParcel reads this int and discards it; removing the write or the read
            // alone would misalign any data read after this message in the same parcel.
            out.writeInt(1) // Placeholder value, read back and ignored
        }

        companion object CREATOR : Parcelable.Creator<LoadPastConversation> {
            override fun createFromParcel(parcel: Parcel): LoadPastConversation {
                parcel.readInt()
                return LoadPastConversation()
            }

            override fun newArray(size: Int): Array<LoadPastConversation?> = arrayOfNulls(size)
        }
    }

    /**
     * Basic typing indicator message
     */
    class TypingIndicatorMessage(val content: String?, val isComposing: Boolean) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // content may be null; Parcel.writeString accepts null and readString gives null back,
            // so the null round-trips.
            out.writeString(content)
            // Stored as an int: true becomes 1 and false becomes 0, and the reader treats any
            // non-zero value as true.
            out.writeInt(if (isComposing) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<TypingIndicatorMessage> {
            override fun createFromParcel(parcel: Parcel): TypingIndicatorMessage {
                val content = parcel.readString()
                val isComposing = parcel.readInt() != 0
                return TypingIndicatorMessage(content, isComposing)
            }

            override fun newArray(size: Int): Array<TypingIndicatorMessage?> = arrayOfNulls(size)
        }
    }

    /**
     * Basic quick reply message
     */
    class QuickReplyMessage(val message: String, val choices: Array<String>) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(message)
            // writeStringArray writes the length and then each element, and createStringArray
            // builds a new array from them on the way back.
            out.writeStringArray(choices)
        }

        companion object CREATOR : Parcelable.Creator<QuickReplyMessage> {
            override fun createFromParcel(parcel: Parcel): QuickReplyMessage =
                QuickReplyMessage(parcel.readString(), parcel.createStringArray())

            override fun newArray(size: Int): Array<QuickReplyMessage?> = arrayOfNulls(size)
        }
    }

    /**
     * Card message
     */
    class Card(
        val image: MessageAttachment.CardImage?,
        val title: String?,
        val text: String?,
        val actions: Array<MessageAttachment.Action>
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Presence flag for the optional image: 0 means nothing more is written for it, and 1
            // means the CardImage fields follow right after.
            if (image == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                image.writeToParcel(out, flags)
            }
            out.writeString(title)
            out.writeString(text)
            // The count comes before the actions so the reader knows how many Action records to
            // read, for example int 2 followed by two Action records.
            val size = actions.size
            out.writeInt(size)
            for (i in 0 until size) {
                actions[i].writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                // Mirrors the writer: the flag is read first, and the CardImage is read only when
                // the flag is non-zero.
                val image = if (parcel.readInt() == 0) null else MessageAttachment.CardImage.CREATOR.createFromParcel(parcel)
                val title = parcel.readString()
                val text = parcel.readString()
                val size = parcel.readInt()
                // The Array constructor runs the lambda size times in index order, and each call
                // reads the next Action record from the stream.
                val actions = Array(size) { MessageAttachment.Action.CREATOR.createFromParcel(parcel) }
                return Card(image, title, text, actions)
            }

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }
    }

    /**
     * Multiple cards message
     */
    class CardBundle(val cards: List<Card>) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Each Card is written inline with its own flag and count, so reading depends on each
            // Card reader consuming exactly what its writer produced.
            val size = cards.size
            out.writeInt(size)
            for (i in 0 until size) {
                cards[i].writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<CardBundle> {
            override fun createFromParcel(parcel: Parcel): CardBundle {
                val size = parcel.readInt()
                // The capacity is set to the count read from the stream; a count of 0 gives an
                // empty list and the loop does not run.
                val cards = ArrayList<Card>(size)
                for (i in 0 until size) {
                    cards.add(Card.CREATOR.createFromParcel(parcel))
                }
                return CardBundle(cards)
            }

            override fun newArray(size: Int): Array<CardBundle?> = arrayOfNulls(size)
        }
    }

    /**
     * Product offer with an optional image, offer price, availability and description, encoded
     * like Card: a flag before each optional nested object and a count before the actions.
     */
    class ProductOffer(
        val image: MessageAttachment.CardImage?,
        val name: String,
        val price: String,
        val offerPrice: String?,
        val availability: MessageAttachment.ProductOffer.Availability?,
        val description: String?,
        val actions: Array<MessageAttachment.Action>
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (image == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                image.writeToParcel(out, flags)
            }
            out.writeString(name)
            out.writeString(price)
            // offerPrice and description are nullable strings, so writeString's own null handling
            // covers them; availability is an object and needs the explicit flag below.
            out.writeString(offerPrice)
            if (availability == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                availability.writeToParcel(out, flags)
            }
            out.writeString(description)
            val size = actions.size
            out.writeInt(size)
            for (i in 0 until size) {
                actions[i].writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ProductOffer> {
            override fun createFromParcel(parcel: Parcel): ProductOffer {
                val image = if (parcel.readInt() == 0) null else MessageAttachment.CardImage.CREATOR.createFromParcel(parcel)
                val name = parcel.readString()
                val price = parcel.readString()
                val offerPrice = parcel.readString()
                // Example stream for an offer with no image, no availability and one action: int
                // 0, name, price, offerPrice, int 0, description, int 1, then one Action record.
                val availability =
                    if (parcel.readInt() == 0) null else MessageAttachment.ProductOffer.Availability.CREATOR.createFromParcel(
                        parcel
                    )
                val description = parcel.readString()
                val size = parcel.readInt()
                val actions = Array(size) { MessageAttachment.Action.CREATOR.createFromParcel(parcel) }
                return ProductOffer(image, name, price, offerPrice, availability, description, actions)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductOffer>(size)
        }
    }

    /**
     * Bundle of offers, written as a count followed by each ProductOffer inline, in list order.
     */
    class ProductOfferBundle(val productOffers: List<ProductOffer>) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The order of the offers in the list is kept, since the reader appends them in the
            // order they are read.
            val size = productOffers.size
            out.writeInt(size)
            for (i in 0 until size) {
                productOffers[i].writeToParcel(out, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ProductOfferBundle> {
            override fun createFromParcel(parcel: Parcel): ProductOfferBundle {
                val size = parcel.readInt()
                val productOffers = ArrayList<ProductOffer>(size)
                for (i in 0 until size) {
                    productOffers.add(ProductOffer.CREATOR.createFromParcel(parcel))
                }
                return ProductOfferBundle(productOffers)
            }

            override fun newArray(size: Int) = arrayOfNulls<ProductOfferBundle>(size)
        }
    }

    /**
     * reason defaults to null when omitted; both strings are written in declared order, and the
     * reader passes them back positionally.
     */
    class TransferMessage(
        val fromName: String,
        val reason: String? = null
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(fromName)
            out.writeString(reason)
        }

        companion object CREATOR : Parcelable.Creator<TransferMessage> {
            override fun createFromParcel(parcel: Parcel): TransferMessage {
                return TransferMessage(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TransferMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries only a name string, written and read as a single value.
     */
    class SnoozeMessage(
        val fromName: String
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(fromName)
        }

        companion object CREATOR : Parcelable.Creator<SnoozeMessage> {
            override fun createFromParcel(parcel: Parcel): SnoozeMessage {
                return SnoozeMessage(parcel.readString())
            }

            override fun newArray(size: Int): Array<SnoozeMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    class TranslatedMessage(
        val translation: Translation
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writing is handed entirely to Translation, and the reader calls Translation.CREATOR
            // at the same position.
            translation.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<TranslatedMessage> {
            override fun createFromParcel(parcel: Parcel): TranslatedMessage {
                return TranslatedMessage(Translation.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<TranslatedMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
