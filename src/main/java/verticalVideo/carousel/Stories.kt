package verticalVideo.carousel

import android.content.Context

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory

/**
 * The stories feed (`<Stories><Story ...>`): each story with its thumbnail, the link that opens
 * it and its pages. The same Story element is the item of a Stories/Story card.
 */
class Stories(node: Node) {
    val stories: List<Story> = node.getChildrenWithName("Story").map { Story(it) }

    /** All pages of all stories, in order. */
    val pages: List<VerticalVideoPageModel> get() = stories.flatMap { it.pages }

    class Story(node: Node) : CardData.CardDataProvider {
        val id: String = node.getAttributeWithName("ID")
        val uuid: String = node.getTextForChild("UUID").ifEmpty { id }
        val title: String = node.getTextForChild("Title")
        val thumbnailUrl: String = node.getTextForChild("ThumbnailURL")
        /** The link that opens this story: `yc://feature/STORIES?uuid=...`. */
        val storyUrl: String = node.getTextForChild("StoryURL").ifEmpty { "yc://feature/STORIES?uuid=$uuid" }
        val resourceMajor: String? = node.getTextForChild("ResourceMajor").ifEmpty { null }
        val resourceMinor: String? = node.getTextForChild("ResourceMinor").ifEmpty { null }
        private val cardDataBlock = CardData(node.getChildWithName("CardData"))
        val pages: List<VerticalVideoPageModel> =
            node.getChildWithName("Pages").getChildrenWithName("Page").map { VerticalVideoPageModel(it) }

        /** The story card's CardData block (its clickthrough link). */
        override fun getCardData(): CardData = cardDataBlock

        /** A story is read once every one of its pages has been shown. */
        fun getItemIsRead(context: Context): Boolean =
            pages.isNotEmpty() && pages.all { it.isRead(context) }
    }

    companion object {
        fun fromXml(data: ByteArray): Stories = Stories(NodeFactory.nodeFromBytes(data))
    }
}
