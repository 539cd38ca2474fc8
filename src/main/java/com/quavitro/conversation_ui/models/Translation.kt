/*
 * Pairs an original and a translated text with their two languages, and makes the pair Parcelable
 * by hand. writeToParcel and CREATOR must keep the same field order.
 */
package com.quavitro.conversation_ui.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Translation(
    val originalText: String,
    val translatedText: String,
    val sourceLanguage: Language,
    val targetLanguage: Language
) : Parcelable {
    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(originalText)
            writeString(translatedText)
            // Each language writes itself, matching the parcelableCreator reads in CREATOR.
            sourceLanguage.writeToParcel(out, flags)
            targetLanguage.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Translation> {
            override fun createFromParcel(parcel: Parcel): Translation {
                // Reads happen in write order, and the !! throws if a string read back is null.
                return Translation(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcelableCreator<Language>().createFromParcel(parcel),
                    parcelableCreator<Language>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Translation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
