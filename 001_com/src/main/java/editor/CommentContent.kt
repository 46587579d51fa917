package editor

import android.os.Bundle
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import icepick.Bundler
import java.io.Serializable

/** A comment's text as runs, each plain [Item.text] or a [Item.mention] of a channel. */
class CommentContent(val items: List<Item>) : Serializable {

    class Item(val text: String, val mention: String, private val mentionChannelId: String) : Serializable {
        fun mentionId() = mentionChannelId
    }

    /** Keeps a CommentContent field across recreation (Icepick). */
    class CommentContentBundler : Bundler<CommentContent?> {
        override fun put(key: String, value: CommentContent?, bundle: Bundle) = bundle.putSerializable(key, value)

        override fun get(key: String, bundle: Bundle) = bundle.getSerializable(key) as CommentContent?
    }

    companion object {
        /** The comment's text runs. */
        fun of(item: IBusinessCommentItem) = CommentContent(item.commentMsgList.map { Item(it.text, "", "") })
    }
}
