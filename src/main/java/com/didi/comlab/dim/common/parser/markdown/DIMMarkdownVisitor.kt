/*
 * Turns a parsed CommonMark tree, including table, strikethrough and task-list nodes, into styled
 * Android text by appending characters to one shared SpannableBuilder and attaching spans over the
 * ranges each node produced. Each visit method records the builder length before visiting its
 * children, then spans from that start to the new end, so spans nest in the same order as the
 * tree. Mutable counters for quote, list and table state are raised before children are visited
 * and lowered afterwards, so a node's children see the depth of their ancestors. Table cells hand
 * their text to the enclosing row through a pending list, which the row turns into one row span.
 * After the whole tree is walked, the configured HTML renderer runs over the same builder.
 */
package com.didi.comlab.dim.common.parser.markdown

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.URLUtil

import com.didi.comlab.dim.common.parser.DIMDensityUtil
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.DIMOnHandleInlineTextListener
import com.didi.comlab.dim.common.parser.drawable.DIMImageDrawable
import com.didi.comlab.dim.common.parser.drawable.DIMImageDrawableLoader
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.dim.common.parser.spans.DIMImageDrawableSpan
import com.didi.comlab.dim.common.parser.spans.DIMInlineCodeSpan
import com.didi.comlab.horcrux.base.parser.spans.CodeSpan
import com.didi.comlab.horcrux.base.parser.spans.HorizontalRulesSpan

import kotlin.Pair

import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.CustomBlock
import org.commonmark.node.CustomNode
import org.commonmark.node.Document
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import org.commonmark.node.ThematicBreak

import ru.noties.markwon.SpannableBuilder
import ru.noties.markwon.SpannableConfiguration
import ru.noties.markwon.SpannableFactory
import ru.noties.markwon.html.api.MarkwonHtmlParser
import ru.noties.markwon.spans.BlockQuoteSpan
import ru.noties.markwon.spans.BulletListItemSpan
import ru.noties.markwon.spans.OrderedListItemSpan
import ru.noties.markwon.spans.SpannableTheme
import ru.noties.markwon.spans.TableRowSpan
import ru.noties.markwon.tasklist.TaskListBlock
import ru.noties.markwon.tasklist.TaskListItem

/**
 * One instance holds the state of one rendering pass, because the counters and pending table cells
 * live in fields; clickableContentIndexRange lists inclusive builder index ranges where emphasis
 * delimiters stay visible as plain text.
 */
internal open class DIMMarkdownVisitor(private val context: Context,
                                  private val configuration: SpannableConfiguration,
                                  private val builder: SpannableBuilder,
                                  private val onClickLink: DIMOnClickLinkListener?,
                                  private val onHandleInlineText: DIMOnHandleInlineTextListener?,
                                  private val clickableContentIndexRange: List<Pair<Int, Int>>?) : AbstractVisitor() {

    /**
     * Depth of nested block quotes, list items and task lists; task-list item spans read it as
     * their indent.
     */
    private var blockQuoteIndent: Int = 0
    /**
     * Depth of nested list items only; a top-level bullet item sees 1 and passes level 0 to its
     * span.
     */
    private var listLevel: Int = 0

    private val htmlParser: MarkwonHtmlParser
    private val theme: SpannableTheme
    private val factory: SpannableFactory
    private val imageWidth: Int
    private val imageHeight: Int

    /**
     * Cells collected for the table row being built; null means no cell has been visited since the
     * last row was emitted.
     */
    private var pendingTableRow: MutableList<TableRowSpan.Cell>? = null
    private var tableRowIsHeader: Boolean = false
    /**
     * Body rows emitted since the last header row; its parity selects the alternate row style.
     */
    private var tableRows: Int = 0

    init {
        this.htmlParser = this.configuration.htmlParser()
        this.theme = this.configuration.theme()
        this.factory = this.configuration.factory()
        // Fixed image box of 140 by 100 dp, converted to pixels once per visitor.
        this.imageWidth = DIMDensityUtil.dip2px(context, 140f)
        this.imageHeight = DIMDensityUtil.dip2px(context, 100f)
    }

    override fun visit(document: Document) {

        super.visit(document)

        // Runs only after every node has been visited, so the renderer sees the complete text.
        this.configuration.htmlRenderer().render(this.configuration, this.builder, this.htmlParser)
    }

    override fun visit(text: Text) {
        // just text
        this.builder.append(text.literal)
    }

    override fun visit(strongEmphasis: StrongEmphasis) {

        val start = this.builder.length

        // Tests the index the last opening-delimiter character would occupy; with start 10 and
        // "**" that is index 11, which a range (5, 20) contains.
        var emShow = this.isInClickableContentRange(start + strongEmphasis.openingDelimiter.length - 1)
        if (emShow) {
            builder.append(strongEmphasis.openingDelimiter)
        }

        visitChildren(strongEmphasis)

        val length = this.builder.length
        // Delimiters stay visible only if both the opening and the closing position fall inside a
        // range. If only the opening one does, it has already been appended and the span below
        // then covers it too.
        emShow = emShow && this.isInClickableContentRange(length + strongEmphasis.closingDelimiter.length - 1)

        if (emShow) {
            builder.append(strongEmphasis.closingDelimiter)
        } else {
            this.setSpan(start, this.factory.strongEmphasis())
        }
    }

    override fun visit(emphasis: Emphasis) {

        val start = this.builder.length

        var emShow = this.isInClickableContentRange(start + emphasis.openingDelimiter.length - 1)
        if (emShow) {
            builder.append(emphasis.openingDelimiter)
        }

        visitChildren(emphasis)

        val length = builder.length

        emShow = emShow && this.isInClickableContentRange(length + emphasis.closingDelimiter.length - 1)
        if (emShow) {
            builder.append(emphasis.closingDelimiter)
        } else {
            // A trailing space is appended inside the italic span before the span is set.
            builder.append(" ")
            setSpan(start, this.factory.emphasis())
        }
    }

    override fun visit(blockQuote: BlockQuote) {

        newLine()

        val start = this.builder.length

        this.blockQuoteIndent += 1

        visitChildren(blockQuote)

        // A fresh theme with the bar colour, width and margin is built for every quote and handed
        // to the span.
        val barDrawable = SpannableTheme.builderWithDefaults(this.context).blockQuoteColor(0x1A000000)
                .blockQuoteWidth(DIMDensityUtil.dip2px(context, 2f))
                .blockMargin(DIMDensityUtil.dip2px(context, 15f))
                .build()

        setSpan(start, BlockQuoteSpan(barDrawable))

        this.blockQuoteIndent -= 1

        // Only the outermost quote adds a blank line before the following sibling; nested quotes
        // end with a single line break.
        if (hasNext(blockQuote)) {
            newLine()

            if (this.blockQuoteIndent == 0) {
                this.builder.append('\n')
            }
        }
    }

    override fun visit(code: Code) {

        val start = builder.length

        val literal = code.literal

        var inlineCodeText = literal

        if (this.onHandleInlineText != null) {
            // The listener may replace the literal, and the replaced text is what gets displayed
            // and given to the span.
            inlineCodeText = this.onHandleInlineText.getInlineText(inlineCodeText)
        }

        // Non-breaking spaces pad the code on both sides, so the code text itself starts at start
        // + 1, the index handed to DIMInlineCodeSpan.
        builder.append('\u00A0')
        builder.append(inlineCodeText)
        builder.append('\u00A0')

        val end = builder.length
        builder.setSpan(ForegroundColorSpan(-0xcccccd), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(DIMInlineCodeSpan(0, inlineCodeText, start + 1), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun visit(fencedCodeBlock: FencedCodeBlock) {
        visitCodeBlock(fencedCodeBlock.info, fencedCodeBlock.literal, fencedCodeBlock)
    }

    override fun visit(indentedCodeBlock: IndentedCodeBlock) {
        // Indented code is appended as plain text, with no code span and no added line breaks.
        this.builder.append(indentedCodeBlock.literal)
    }

    private fun visitCodeBlock(info: String?, literal: String, node: Node) {
        val start = this.builder.length

        // Drops one trailing newline so the code span ends on the last code character; the
        // separating line break comes from newLine() instead.
        if (literal.endsWith("\n")) {
            this.builder.append(literal.removeRange(literal.length - 1, literal.length))
        } else {
            this.builder.append(literal)
        }

        setSpan(start, CodeSpan(0, 0.inv() - 0xcccccc))

        if (hasNext(node)) {
            newLine()
        }
    }

    override fun visit(bulletList: BulletList) {
        this.visitList(bulletList)
    }

    override fun visit(orderedList: OrderedList) {
        this.visitList(orderedList)
    }

    private fun visitList(node: Node) {
        newLine()

        visitChildren(node)

        if (hasNext(node)) {
            newLine()

            // A blank line follows a list only when it is neither nested in a list item nor inside
            // a quote.
            if (this.listLevel == 0 && this.blockQuoteIndent == 0) {
                this.builder.append('\n')
            }
        }
    }

    override fun visit(listItem: ListItem) {

        val start = builder.length

        // Both counters are raised for the item's children and lowered after the span is set, so
        // nested items see deeper values.
        this.blockQuoteIndent += 1
        this.listLevel += 1

        val parent = listItem.parent

        if (parent is OrderedList) {

            val orderedList = parent

            val num = orderedList.startNumber

            visitChildren(listItem)

            // Numbers above 99 get extra padding: 100 gives 3 * 2 - 3 = 3, so (0..3).count()
            // appends 4 non-breaking spaces and the span ends 3 characters before them; numbers up
            // to 99 get one space, all inside the span.
            val idxLen = if (num > 99) {
                (num.toString().length * 2) - 3
            } else {
                0
            }

            repeat((0..idxLen).count()) {
                this.builder.append('\u00A0')
            }

            builder.setSpan(OrderedListItemSpan(this.theme, "$num. "),
                    start, builder.length - idxLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            orderedList.startNumber = orderedList.startNumber + 1

        } else {

            visitChildren(listItem)

            builder.setSpan(BulletListItemSpan(this.theme, this.listLevel - 1),
                    start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        this.blockQuoteIndent -= 1
        this.listLevel -= 1

        if (hasNext(listItem)) {
            newLine()
        }
    }

    override fun visit(thematicBreak: ThematicBreak) {
        newLine()

        // The rule starts after the line break that newLine() added.
        val start = builder.length

        // start equals the current length here, so the range starting at start is empty.
        builder.removeFromEnd(start)
        // The rule span needs at least one character to draw over, so a non-breaking space is
        // appended as its anchor.
        builder.append('\u00A0')
        val end = builder.length

        builder.setSpan(HorizontalRulesSpan(0x0C000000, 1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(thematicBreak)) {
            newLine()
        }
    }

    override fun visit(heading: Heading) {
        newLine()

        // The heading text keeps only its children's spans; a line holding a single rule character
        // is added under it.
        visitChildren(heading)

        if (builder.length > 0) {
            builder.append("\n")
        }

        val start = builder.length
        builder.append('\u00A0')
        val end = builder.length

        builder.setSpan(HorizontalRulesSpan(0x0C000000, 1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(heading)) {
            newLine()
        }
    }

    override fun visit(softLineBreak: SoftLineBreak) {
        if (this.configuration.softBreakAddsNewLine()) {
            newLine()
        } else {
            builder.append(' ')
        }
    }

    override fun visit(hardLineBreak: HardLineBreak) {
        newLine()
    }

    override fun visit(customBlock: CustomBlock) {
        // Task lists get one extra indent level for their items and, like top-level quotes, a
        // blank line before the next sibling.
        if (customBlock is TaskListBlock) {

            this.blockQuoteIndent += 1

            this.visitChildren(customBlock)

            this.blockQuoteIndent -= 1

            if (hasNext(customBlock)) {
                this.newLine()

                this.builder.append('\n')
            }
        } else {
            super.visit(customBlock)
        }
    }

    override fun visit(customNode: CustomNode) {
        if (customNode is Strikethrough) {
            val start = builder.length
            visitChildren(customNode)
            setSpan(start, this.factory.strikethrough())
        } else if (customNode is TaskListItem) {
            val start = builder.length
            // The item's own indent() is added for its children and removed after the span, so the
            // value is back to where it was when the item was entered.
            this.blockQuoteIndent += customNode.indent()
            visitChildren(customNode)
            setSpan(start, this.factory.taskListItem(this.theme, this.blockQuoteIndent, customNode.done()))
            if (hasNext(customNode)) {
                newLine()
            }
            this.blockQuoteIndent -= customNode.indent()
        } else {
            if (this.handleTableNodes(customNode)) {
                return
            }
            super.visit(customNode)
        }
    }

    /**
     * Returns false for any custom node that is not a table part, so the caller falls back to the
     * default visit.
     */
    private fun handleTableNodes(customNode: CustomNode): Boolean {
        if (customNode is TableBlock) {
            visitChildren(customNode)
            // Resets the body-row count, so striping in the next table starts fresh.
            this.tableRows = 0
            if (hasNext(customNode)) {
                this.newLine()
                this.builder.append('\n')
            }
        } else if (customNode is TableRow || customNode is TableHead) {
            val start = builder.length
            visitChildren(customNode)
            // A TableHead wraps a TableRow; the inner row has already consumed the pending cells,
            // so for the head the list is null and nothing more is emitted.
            if (this.pendingTableRow != null) {
                val srcLen = builder.length
                // The row must start on its own line; if a newline is inserted, begin is moved
                // past it so the span covers only the row.
                val needFix = srcLen > 0 && '\n' != builder[srcLen - 1]
                if (needFix) {
                    builder.append('\n')
                }
                // Cell text has been cut out of the builder, so this single character is what the
                // row span draws over.
                builder.append('\u00A0')

                val tableRow = this.factory.tableRow(
                        this.theme,
                        this.pendingTableRow ?: listOf(),
                        this.tableRowIsHeader,
                        (this.tableRows % 2) == 1
                )

                val begin = if (needFix) {
                    start + 1
                } else {
                    start
                }

                // Header rows reset the count and body rows increment it: the first body row sees
                // 0 (not odd), the second sees 1 (odd).
                if (!tableRowIsHeader) {
                    this.tableRows += 1
                } else {
                    this.tableRows = 0
                }

                setSpan(begin, tableRow)
                this.pendingTableRow = null
            }
        } else if (customNode is TableCell) {
            val start = builder.length

            visitChildren(customNode)

            if (this.pendingTableRow == null) {
                this.pendingTableRow = ArrayList(2)
            }
            // removeFromEnd cuts the cell's rendered text out of the builder and stores it in the
            // cell, leaving the builder as it was before the cell.
            this.pendingTableRow?.add(TableRowSpan.Cell(tableCellAlignment(customNode.alignment), builder.removeFromEnd(start)))

            // The header flag for the row comes from the last cell visited in it.
            this.tableRowIsHeader = customNode.isHeader
        } else {
            return false
        }
        return true
    }

    override fun visit(paragraph: Paragraph) {

        val inTightList = this.isInTightList(paragraph)

        // Paragraphs in tight lists add no line breaks, so list items stay on consecutive lines.
        if (!inTightList) {
            newLine()
        }

        val start = builder.length

        visitChildren(paragraph)

        setSpan(start, this.factory.paragraph(inTightList))

        if (hasNext(paragraph) && !inTightList) {
            newLine()
        }
    }

    override fun visit(image: Image) {
        // line break before the image unless it follows another image
        if (image.previous != null && image.previous !is Image) {
            newLine()
        }

        val start = builder.length

        visitChildren(image)

        // note that alt text might produce no text
        if (start == builder.length) {
            // The object replacement character gives the image span something to cover when the
            // alt text is empty.
            builder.append('\uFFFC')
        }

        val destination = this.configuration.urlProcessor().process(image.destination)

        setSpan(start, DIMImageDrawableSpan(DIMImageDrawable(
                this.context,
                destination,
                DIMImageDrawableLoader.getLoaderInstance(this.context),
                this.imageWidth,
                this.imageHeight)))

        // Only network URLs become clickable; the click reports link type 7 and the processed
        // image URL, whatever url the click itself passes.
        if (URLUtil.isNetworkUrl(destination)) {
            setSpan(start, DIMCommonUrlSpan(destination, false, object : DIMOnClickLinkListener {
                override fun onClick(view: View, linkType: Int, url: String) {
                    if (onClickLink != null) {
                        onClickLink.onClick(view, 7, destination)
                    }
                }
            }))
        }

        // line break after the image unless another image follows
        val nextNode = image.next

        if (nextNode != null && nextNode !is Image) {
            this.newLine()

            // A following text node gets an extra blank line after the line break.
            if (nextNode is Text) {
                this.builder.append("\n")
            }
        }
    }

    override fun visit(htmlBlock: HtmlBlock) {
        this.visitHtml(htmlBlock.literal)
    }

    override fun visit(htmlInline: HtmlInline) {
        this.visitHtml(htmlInline.literal)
    }

    private fun visitHtml(html: String) {
        // HTML is appended as its raw literal, with no span set here.
        builder.append(html)
    }

    override fun visit(link: Link) {

        val start = builder.length

        visitChildren(link)

        val destination = this.configuration.urlProcessor().process(link.destination)

        // The listener may be null; it is handed to the span unchanged.
        setSpan(start, DIMCommonUrlSpan(destination, true, this.onClickLink))
    }

    /**
     * Spans from start to the current end, so it has to run after the node's content has been
     * appended.
     */
    private fun setSpan(start: Int, what: Any?) {
        SpannableBuilder.setSpans(builder, what, start, builder.length)
    }

    /**
     * Adds a newline only when the builder is non-empty and does not already end in one, so
     * repeated calls never produce blank lines.
     */
    private fun newLine() {
        if (builder.length > 0) {
            if ('\n' != builder.lastChar()) {
                builder.append('\n')
            }
        }
    }

    private fun isInTightList(paragraph: Paragraph): Boolean {

        val parent = paragraph.parent

        if (parent != null) {

            val grandParent = parent.parent

            // True only when the paragraph sits two levels under a list, that is in a list item
            // whose list is tight.
            if (grandParent != null && grandParent is ListBlock) {
                return grandParent.isTight
            }
        }

        return false
    }

    private fun isInClickableContentRange(index: Int): Boolean {

        if (this.clickableContentIndexRange != null) {
            this.clickableContentIndexRange.forEach {

                val start = it.first
                val end = it.second

                // Both ends are inclusive: a range (3, 7) matches indexes 3 through 7. A null list
                // matches nothing.
                if (start <= index && end >= index) {
                    return true
                }
            }
        }

        return false
    }

    companion object {

        /**
         * CENTER maps to 1 and RIGHT to 2; any other alignment, and null, map to 0.
         */
        private fun tableCellAlignment(alignment: TableCell.Alignment?): Int {

            var value = 0

            if (alignment != null) {
                when (alignment) {
                    org.commonmark.ext.gfm.tables.TableCell.Alignment.CENTER -> value = 1
                    org.commonmark.ext.gfm.tables.TableCell.Alignment.RIGHT -> value = 2
                    else -> {
                    }
                }
            }

            return value
        }

        /**
         * True when the node has a following sibling; visit methods use it to skip trailing line
         * breaks after the last block.
         */
        protected fun hasNext(node: Node): Boolean {
            return node.next != null
        }
    }
}
