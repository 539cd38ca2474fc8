/*
 * Models one shared file as filename, MIME type and URL in three forms: an XML element with one
 * child per field, an Android Parcel, and a UI message kind. The file event extensions embed it,
 * and FileExtensionProvider rebuilds it from the same child names, so both sides depend on the
 * constants here.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.conversation.sdk.utils.extensions.unescapeForXmlText
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class FileExtension(
    val filename: String = "", val mimeType: String = "", val url: String = ""
) : ProtocolExtension(), Parcelable {

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/file"

        const val ELEMENT = "file"

        const val FILENAME_ELEMENT = "filename"
        const val MIME_TYPE_ELEMENT = "mime-type"
        const val URL_ELEMENT = "url"

        @JvmField
        val CREATOR: Parcelable.Creator<FileExtension> = object : Parcelable.Creator<FileExtension> {
            override fun createFromParcel(parcel: Parcel): FileExtension {
                return FileExtension(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FileExtension?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getElementName(): String {
        return ELEMENT
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    /**
     * Always writes all three children, empty ones included, so an empty url still produces an
     * empty url child; text() escapes each value.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence? {
        val xml = XmlStringBuilder(this, xmlEnvironment).rightAngleBracket()

        xml.openElement(FILENAME_ELEMENT).text(filename).closeElement(FILENAME_ELEMENT)
        xml.openElement(MIME_TYPE_ELEMENT).text(mimeType).closeElement(MIME_TYPE_ELEMENT)
        xml.openElement(URL_ELEMENT).text(url).closeElement(URL_ELEMENT)

        xml.closeElement(this)
        return xml
    }

    fun toMessageKind(): MessageKind {
        // Chooses the kind by a case-sensitive prefix: image/png gives an image message, while
        // application/pdf or IMAGE/PNG gives a file message; only url goes through
        // unescapeForXmlText.
        return if (mimeType.startsWith("image/")) {
            MessageKind.ImageMessage(MessageAttachment.Image(filename, mimeType, url.unescapeForXmlText()))
        } else {
            MessageKind.FileMessage(MessageAttachment.File(filename, mimeType, url.unescapeForXmlText()))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(mimeType)
        parcel.writeString(url)
    }
}
