/*
 * Turns one card object from a GraphQL response into typed values and writes it back the same way.
 * Reading starts at the companion `invoke`, which reads the top-level fields in `RESPONSE_FIELDS`
 * order. It hands the image, video and each action to that nested type's own `invoke`. Each nested
 * type reads its `__typename` and then its `Fragments`, which reads one named fragment from the
 * same response object. The marshallers follow the same path in reverse, so the field indexes used
 * for reading and writing must match.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The card's `actions` list is non-null, though it may be empty; `image`, `video` and the three
 * strings may each be null when the response leaves them out.
 */
data class CardAttachment(
  val __typename: String = "CardAttachment",
  val image: Image?,
  val optionalTitle: String?,
  val optionalText: String?,
  val style: String?,
  val video: Video?,
  val actions: List<Action>
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // When `image` is null, a null marshaller is passed, so the field is written as null instead
      // of being skipped.
      writer.writeObject(RESPONSE_FIELDS[1], image?.marshaller())
      writer.writeString(RESPONSE_FIELDS[2], optionalTitle)
      writer.writeString(RESPONSE_FIELDS[3], optionalText)
      writer.writeString(RESPONSE_FIELDS[4], style)
      writer.writeObject(RESPONSE_FIELDS[5], video?.marshaller())
      // The callback's `list` parameter is nullable in its signature, so `forEach` runs behind a
      // safe call. Each action writes its own `__typename` and fragment.
      writer.writeList(RESPONSE_FIELDS[6], actions, { list, listItemWriter ->
        list?.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      })
    }
  }

  /**
   * Wraps the image object so its `__typename` and the shared image-link fragment both stay
   * available. The fragment's fields are read from the same object, not from a nested key.
   */
  data class Image(
    val __typename: String = "ConversationMessageAttachmentImageLink",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Image {
        // The `!!` throws a `NullPointerException` if the object has no `__typename`, which
        // matches the non-optional flag on `RESPONSE_FIELDS[0]`.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // `Fragments` gets the same reader, so the fragment's fields are read at this object's
        // level right after `__typename`.
        val fragments = Fragments(reader)
        return Image(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper { reader: ResponseReader ->
        invoke(reader)
      }
    }

    data class Fragments(
      val conversationMessageAttachmentImageLink: ConversationMessageAttachmentImageLink
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(conversationMessageAttachmentImageLink.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The field has no type condition, so the fragment is read for every image object. The
         * `!!` makes the fragment required, and a null result throws.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            reader.readFragment<ConversationMessageAttachmentImageLink>(RESPONSE_FIELDS[0]) { reader ->
              ConversationMessageAttachmentImageLink(reader)
            }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader: ResponseReader ->
          invoke(reader)
        }
      }
    }
  }

  data class Action(
    val __typename: String = "ConversationMessageAttachmentAction",
    val fragments: Fragments
  ) {
    /**
     * Writes `__typename` first and then lets the fragment write its own fields into the same
     * writer, giving one flat object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Action {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Action(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Action> = ResponseFieldMapper { reader: ResponseReader ->
        invoke(reader)
      }
    }

    data class Fragments(
      val conversationMessageAttachmentLinkAction: ConversationMessageAttachmentLinkAction?
    ) {
      /**
       * `conversationMessageAttachmentLinkAction` may be null, so `writeFragment` can receive a
       * null marshaller for actions of other types.
       */
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(conversationMessageAttachmentLinkAction?.marshaller())
        }
      }

      companion object {
        /**
         * The type condition limits the fragment read to objects whose `__typename` is
         * `ConversationMessageAttachmentLinkAction`. An action with any other `__typename` yields
         * `Fragments(null)` instead of failing.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf( "ConversationMessageAttachmentLinkAction" ))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            reader.readFragment<ConversationMessageAttachmentLinkAction>(RESPONSE_FIELDS[0]) { reader ->
              ConversationMessageAttachmentLinkAction(reader)
            }
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader: ResponseReader ->
          invoke(reader)
        }
      }
    }
  }

  /**
   * Same layout as `Image`, but the wrapped `VideoAttachment` fragment is read without a type
   * condition.
   */
  data class Video(
    val __typename: String = "VideoAttachment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Video {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Video(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Video> = ResponseFieldMapper { reader: ResponseReader ->
        invoke(reader)
      }
    }

    data class Fragments(
      val videoAttachment: VideoAttachment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(videoAttachment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The video fragment is required: if `readFragment` returns null, the `!!` throws.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            reader.readFragment<VideoAttachment>(RESPONSE_FIELDS[0]) { reader ->
              VideoAttachment(reader)
            }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader: ResponseReader ->
          invoke(reader)
        }
      }
    }
  }

  companion object {
    /**
     * The query text sent for this fragment. The aliases `optionalTitle :title` and `optionalText
     * :text` make the server return those values under the names `optionalTitle` and
     * `optionalText`.
     */
    val FRAGMENT_DEFINITION: String = "fragment CardAttachment on CardAttachment {\n  __typename\n  image {\n    __typename\n    ...ConversationMessageAttachmentImageLink\n  }\n  optionalTitle :title\n  optionalText :text\n  style\n  video {\n    __typename\n    ...VideoAttachment\n  }\n  actions {\n    __typename\n    ...ConversationMessageAttachmentLinkAction\n  }\n}"

    /**
     * The first argument is the key read from the response and the second is the schema field. For
     * example, `optionalTitle` reads the key `optionalTitle`, which holds the server's `title`.
     * The boolean marks the field as optional, so only `__typename` and `actions` are required.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("image", "image", null, true, null),
      ResponseField.forString("optionalTitle", "title", null, true, null),
      ResponseField.forString("optionalText", "text", null, true, null),
      ResponseField.forString("style", "style", null, true, null),
      ResponseField.forObject("video", "video", null, true, null),
      ResponseField.forList("actions", "actions", null, false, null)
    )

    /**
     * Fields are read in the same order as `RESPONSE_FIELDS`, and each one is looked up by its
     * `ResponseField`.
     */
    operator fun invoke(reader: ResponseReader): CardAttachment {
      // Throws if `__typename` is missing, since the card type is not nullable.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A null image in the response skips the lambda, and `image` stays null.
      val image = reader.readObject<Image>(RESPONSE_FIELDS[1]) { reader ->
        Image(reader)
      }
      val optionalTitle = reader.readString(RESPONSE_FIELDS[2])
      val optionalText = reader.readString(RESPONSE_FIELDS[3])
      val style = reader.readString(RESPONSE_FIELDS[4])
      val video = reader.readObject<Video>(RESPONSE_FIELDS[5]) { reader ->
        Video(reader)
      }
      // Each list item is read as an object through `Action.invoke`. The resulting list may hold
      // null entries, and the list itself may be null.
      val actions = reader.readList<Action>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Action> { reader ->
          Action(reader)
        }
      }
      return CardAttachment(
        __typename = __typename,
        image = image,
        optionalTitle = optionalTitle,
        optionalText = optionalText,
        style = style,
        video = video,
        actions = actions!!.map { it!! }
      )
    }

    /**
     * Gives Apollo a `ResponseFieldMapper` that delegates to `invoke`, so it can build a
     * `CardAttachment` from any reader positioned on a card object.
     */
    fun Mapper(): ResponseFieldMapper<CardAttachment> = ResponseFieldMapper { reader: ResponseReader ->
      invoke(reader)
    }
  }
}
