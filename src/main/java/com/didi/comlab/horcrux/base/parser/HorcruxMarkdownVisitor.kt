/*
 * Renders a commonmark syntax tree as styled text in a Markwon SpannableBuilder. Most visit
 * methods record the builder length, append their node's text or visit its children, and then set
 * spans from that start to the current end. The shared counters blockQuoteIndent and listLevel
 * track nesting and decide how many line breaks separate blocks. The table fields carry cells from
 * TableCell visits up to the enclosing row and block. HTML fragments are only collected during the
 * walk and are rendered once visit(Document) has finished, so traversal has to start at the
 * Document node.
 */
package com.didi.comlab.horcrux.base.parser

import android.content.Context
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.URLUtil

import com.didi.comlab.horcrux.base.parser.loader.AsyncDrawable
import com.didi.comlab.horcrux.base.parser.loader.DrawableLoader
import com.didi.comlab.horcrux.base.parser.spans.AsyncDrawableSpan
import com.didi.comlab.horcrux.base.parser.spans.CodeSpan
import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan
import com.didi.comlab.horcrux.base.parser.spans.HorizontalRulesSpan
import com.didi.comlab.horcrux.base.parser.spans.InlineCodeSpan
import com.didi.comlab.horcrux.base.util.DensityUtil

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
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow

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
 * Single-use, stateful renderer: the counters and the pending table row change as nodes are
 * visited, and ordered-list start numbers are changed on the tree itself. onClickLink may be null,
 * in which case link and image clicks reach no callback from here.
 */
open class HorcruxMarkdownVisitor(private val context: Context, private val configuration: SpannableConfiguration,
    private val builder: SpannableBuilder, private val onClickLink: ((View, type: Int, String) -> Unit)?): AbstractVisitor() {

    /**
     * Fragments are collected into this parser by visitHtml and rendered by visit(Document) after
     * the walk.
     */
    private val htmlParser: MarkwonHtmlParser = configuration.htmlParser()
    private val theme: SpannableTheme = configuration.theme()
    private val factory: SpannableFactory = configuration.factory()

    /**
     * Incremented by block quotes, list items and task lists, and decremented when each is done.
     * While it is non-zero, lists add no extra blank line after themselves.
     */
    private var blockQuoteIndent: Int = 0
    /**
     * List nesting depth: 0 outside lists, 1 inside a top-level item, and so on. It selects the
     * bullet level and blocks the extra blank line after nested lists.
     */
    private var listLevel: Int = 0

    // Unlike other span renderers here we have to manage this state as we can encounter multiple tables
    private var tableRows: Int = 0
    /**
     * Cells of the row being built. It is created by the first TableCell and cleared once the row
     * span is set.
     */
    private var pendingTableRow: MutableList<TableRowSpan.Cell>? = null
    private var tableRowIsHeader: Boolean = false
    /**
     * Maximum image bounds in pixels, converted once from dip and passed to every AsyncDrawable.
     */
    private val imageWidth = DensityUtil.dip2px(context, ParserStyleConfig.IMAGE_MAX_WIDTH)
    private val imageHeight = DensityUtil.dip2px(context, ParserStyleConfig.IMAGE_MAX_HEIGHT)

    /**
     * Steps must stay in this order, because HTML collected during the walk has to be rendered
     * after all other content is in the builder.
     */
    override fun visit(document: Document) {
        // No blank line needed at start of doc
        super.visit(document)

        // we now have to process what we have got
        configuration.htmlRenderer().render(configuration, builder, htmlParser);
    }

    override fun visit(text: Text) {
        // appends only text content, we do not care about source at this point
        // (it will be a subSequence of builder string anyway)
        builder.append(text.literal)
    }

    /**
     * The start offset is taken before the children are appended, so the span covers exactly the
     * children's text.
     */
    override fun visit(strongEmphasis: StrongEmphasis) {
        val length = builder.length
        visitChildren(strongEmphasis)
        setSpan(length, factory.strongEmphasis())
    }

    override fun visit(emphasis: Emphasis) {
        val length = builder.length
        visitChildren(emphasis)
        // The span covers the added space as well, because setSpan runs after the append.
        builder.append(" ")
        setSpan(length, factory.emphasis())
    }

    /**
     * newLine comes before the start offset is taken, so the separating break stays outside the
     * quote span.
     */
    override fun visit(blockQuote: BlockQuote) {
        newLine()
        val length = builder.length
        blockQuoteIndent++
        visitChildren(blockQuote)
        // The theme is rebuilt from context defaults on every quote and does not use the
        // configured theme.
        val theme = SpannableTheme.builderWithDefaults(context)
                .blockQuoteColor(ParserStyleConfig.BLOCK_QUOTE_COLOR)
                .blockQuoteWidth(DensityUtil.dip2px(context, ParserStyleConfig.BLOCK_QUOTE_WIDTH))
                .blockMargin(DensityUtil.dip2px(context, 15f))
                .build()
        setSpan(length, BlockQuoteSpan(theme))
        // The counter is lowered before the trailing-break check. A value of 0 there means this
        // quote was the outermost one.
        blockQuoteIndent--

        if (hasNext(blockQuote)) {
            newLine()
            if (blockQuoteIndent == 0) {
                // add extra line after the outermost block-quote
                builder.append('\n')
            }
        }
    }

    /**
     * The literal is padded with a non-breaking space on each side. Both spans cover the padding,
     * so for "ab" they cover four characters.
     */
    override fun visit(code: Code) {
        val length = builder.length
        builder.append('\u00a0')
        builder.append(code.literal)
        builder.append('\u00a0')
        builder.setSpan(ForegroundColorSpan(ParserStyleConfig.CODE_TEXT_COLOR), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val inlineCode = InlineCodeSpan(0, code.literal)
        builder.setSpan(inlineCode, length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Only the literal is used for rendering.
     */
    override fun visit(fencedCodeBlock: FencedCodeBlock) {
        val info = fencedCodeBlock.info
        visitCodeBlock(info, fencedCodeBlock.literal, fencedCodeBlock)
    }

    /**
     * No span is applied, so indented code looks like ordinary text.
     */
    override fun visit(indentedCodeBlock: IndentedCodeBlock) {
        // indented code is appended as plain text
        builder.append(indentedCodeBlock.literal);
    }

    /**
     * A literal containing a newline loses its last character, so "a\nb\n" becomes "a\nb". A
     * single line with no newline, such as "x", is kept whole.
     */
    private fun visitCodeBlock(info: String?, codeBlock: String, node: Node) {
        val length = builder.length
        if (codeBlock.contains("\n")) {
            // drop the last character (the trailing line break)
            builder.append(codeBlock.removeRange(codeBlock.length - 1, codeBlock.length))
        } else {
            builder.append(codeBlock)
        }
        setSpan(length, CodeSpan(backgroundColor = ParserStyleConfig.CODE_BACKGROUND_COLOR, codeTextColor = ParserStyleConfig.CODE_TEXT_COLOR))

        if (hasNext(node)) {
            // add new line after terminal node
            newLine()
        }
    }

    override fun visit(bulletList: BulletList) {
        visitList(bulletList)
    }

    override fun visit(orderedList: OrderedList) {
        visitList(orderedList)
    }

    /**
     * Handles both bullet and ordered lists. The items do the span work, and this only manages the
     * breaks around the whole list.
     */
    private fun visitList(parent: Node) {
        // if we have text preceding we need new line
        newLine()

        visitChildren(parent)

        if (hasNext(parent)) {
            newLine()
            // An extra blank line follows only a top-level list that is not inside a quote, list
            // item or task list.
            if (listLevel == 0 && blockQuoteIndent == 0) {
                // latest list block prior to new line
                builder.append('\n')
            }
        }
    }

    /**
     * blockQuoteIndent is raised here too, so lists nested inside an item do not add blank lines.
     */
    override fun visit(listItem: ListItem) {
        val length = builder.length
        blockQuoteIndent++
        listLevel++
        val listBlock = listItem.parent
        if (listBlock is OrderedList) {
            // The number is read from the parent list, which is incremented after each item, so
            // consecutive items get consecutive numbers.
            val number = listBlock.startNumber;
            visitChildren(listItem)
            var notch = 0
            // Non-breaking spaces are padded in after the item, and the span stops notch
            // characters before the end. At 99 or below, notch is 0 and one space is added. For
            // 100, notch = 3*2-3 = 3, so the loop adds four spaces and the span excludes the last
            // three.
            if (number > 99) {
                notch = number.toString().length * 2 - 3
            }
            for (i in 0..notch) {
                builder.append('\u00a0')
            }
            builder.setSpan(OrderedListItemSpan(theme, number.toString() + ". "), length, builder.length - notch, SPAN_EXCLUSIVE_EXCLUSIVE)
            listBlock.startNumber = listBlock.startNumber + 1
        } else {
            visitChildren(listItem)
            // The bullet level is zero-based, so a top-level item gets level 0.
            builder.setSpan(BulletListItemSpan(theme, listLevel - 1), length, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        blockQuoteIndent--
        listLevel--

        // if this list item has next one - need new line
        if (hasNext(listItem)) {
            newLine()
        }
    }

    /**
     * Draws a horizontal rule as one non-breaking space carrying a HorizontalRulesSpan, on its own
     * line.
     */
    override fun visit(thematicBreak: ThematicBreak) {
        newLine()
        // After newLine() the last character is '\n' whenever the builder is non-empty, so the
        // rule span starts after that break.
        val length = builder.length
        builder.removeFromEnd(length)
        builder.append('\u00a0')
        builder.setSpan(HorizontalRulesSpan(ParserStyleConfig.HORIZONTAL_DIVIDER, 1f), length, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(thematicBreak)) {
            newLine()
        }
    }

    /**
     * After its text, a heading gets a break and a non-breaking space carrying a horizontal rule,
     * so a divider line is drawn under it. No heading style span is applied here.
     */
    override fun visit(heading: Heading) {
        newLine()
        visitChildren(heading)
        if (builder.length != 0) {
            builder.append("\n")
        }
        val length = builder.length
        builder.append('\u00a0')
        builder.setSpan(HorizontalRulesSpan(ParserStyleConfig.HORIZONTAL_DIVIDER, 1f), length, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(heading)) {
            newLine()
        }
    }

    /**
     * The configuration decides whether a soft break in the source becomes a line break or a
     * single space.
     */
    override fun visit(softLineBreak: SoftLineBreak) {
        if (configuration.softBreakAddsNewLine()) {
            newLine()
        } else {
            builder.append(' ')
        }
    }

    override fun visit(hardLineBreak: HardLineBreak) {
        // they do change line anyway
        newLine()
    }

    /**
     * A task list counts as a wrapping block, so lists inside it add no extra blank lines. It is
     * followed by a blank line when more content comes after it.
     */
    override fun visit(customBlock: CustomBlock) {
        if (customBlock is TaskListBlock) {

            blockQuoteIndent++

            visitChildren(customBlock)

            blockQuoteIndent--

            if (hasNext(customBlock)) {
                newLine()
                // add extra line
                builder.append('\n')
            }

        } else {
            // Other custom blocks go back to AbstractVisitor, which visits their children.
            super.visit(customBlock)
        }
    }

    override fun visit(customNode: CustomNode) {
        if (customNode is Strikethrough) {
            val length = builder.length
            visitChildren(customNode)
            setSpan(length, factory.strikethrough())
        } else if (customNode is TaskListItem) {
            val length = builder.length

            // we need to increment this one as it is a wrapping block (just like block-quote)
            blockQuoteIndent += customNode.indent()
            visitChildren(customNode)

            // The span takes the indent as it is after this item's own indent was added. That
            // indent is removed again only after the break, so nested items see the deeper value.
            setSpan(length, factory.taskListItem(theme, blockQuoteIndent, customNode.done()))
            if (hasNext(customNode)) {
                newLine()
            }
            // return back to previous state
            blockQuoteIndent -= customNode.indent()
        } else if (!handleTableNodes(customNode)) {
            super.visit(customNode)
        }
    }

    /**
     * Table rendering spans three levels. Cells append their text and immediately cut it back out
     * into pendingTableRow. Rows then replace all their cells with one non-breaking space carrying
     * a TableRowSpan. Blocks reset the row counter.
     */
    private fun handleTableNodes(node: CustomNode?): Boolean {
        // returns true if the node is a table node and has been rendered
        var handled = true

        if (node is TableBlock) {

            visitChildren(node)

            // restore initial state
            tableRows = 0

            if (hasNext(node)) {
                newLine()
                builder.append('\n')
            }

        } else if (node is TableHead || node is TableRow) {
            val length = builder.length
            visitChildren(node)

            // Cells have already removed their text, so builder.length equals length here.
            if (pendingTableRow != null) {

                val lastSize = builder.length

                // before appending new line start we have to check existing
                val hasPrevious = lastSize > 0 && '\n' != builder.get(lastSize - 1)

                if (hasPrevious) {
                    builder.append('\n')
                }

                builder.append('\u00a0')

                // create span and apply
                val span = factory.tableRow(theme, pendingTableRow!!, tableRowIsHeader, tableRows % 2 == 1)
                tableRows = if (!tableRowIsHeader) tableRows + 1 else 0;
                // When a break was just appended at position length, the row span starts after it
                // at length + 1.
                setSpan(if (hasPrevious) length + 1 else length, span)
                pendingTableRow = null
            }
        } else if (node is TableCell) {
            val length = builder.length
            visitChildren(node)
            if (pendingTableRow == null) {
                // Created lazily, so a row with no cells leaves this null and its row visit adds
                // nothing.
                pendingTableRow = ArrayList(2)
            }
            pendingTableRow!!
                    .add(TableRowSpan.Cell(tableCellAlignment(node.alignment),
                            builder.removeFromEnd(length)))
            // Overwritten by each cell, so the row's header flag comes from its last cell.
            tableRowIsHeader = node.isHeader
        } else {
            handled = false
        }

        return handled
    }

    /**
     * Paragraphs in a tight list get no surrounding breaks, so the item text stays next to its
     * marker.
     */
    override fun visit(paragraph: Paragraph) {
        // optionally wrap with paragraph
        val inTightList = isInTightList(paragraph)
        if (!inTightList) {
                newLine()
        }
        val length = builder.length
        visitChildren(paragraph)

        // in tight list we do not wrap with paragraph
        setSpan(length, factory.paragraph(inTightList))

        if (hasNext(paragraph) && !inTightList) {
            newLine()
        }
    }

    /**
     * Images placed next to each other share a line. Any other neighbour puts the image on its own
     * line.
     */
    override fun visit(image: Image) {
        // first let's add new line, but only if previous element is not an Image
        // if it is an text/link -> then no new line required
        val previous = image.previous
        // The first child of its parent has no previous node and gets no leading break.
        if (previous != null) {
            if (previous !is Image) {
                newLine()
            }
        }
        var length = builder.length
        // we have to visit children in order to determine if there is a title
        visitChildren(image)
        // if length after is the same as before -> we have to add an object replacement character
        if (length == builder.length) {
            // Without visible title text, U+FFFC gives the drawable span a character to cover.
            builder.append('\ufffc')
        }
        val destination = configuration.urlProcessor().process(image.destination)

        // NB: we are not trying not resolve anything here
        setSpan(length, AsyncDrawableSpan(
                AsyncDrawable(context, destination, DrawableLoader.getLoaderInstance(context), imageWidth, imageHeight)))

        // Only network URLs are made clickable. The same range then carries both the drawable and
        // the link span.
        if (URLUtil.isNetworkUrl(destination)) {
            setSpan(length, CommonUrlSpan(destination, false, { view, _, _ ->
                // 7 is the link type reported for images
                onClickLink?.invoke(view, 7, destination)
            }))
        }

        // also, if next is not image -> new line
        val next = image.next;
        if (next != null) {
            if (next !is Image) {
                newLine()
                // A following Text node is separated by a blank line rather than a single break.
                if (next is Text) {
                    builder.append("\n");
                }
            }
        }
    }

    override fun visit(htmlBlock: HtmlBlock) {
        visitHtml(htmlBlock.literal)
    }

    override fun visit(htmlInline: HtmlInline) {
        visitHtml(htmlInline.literal)
    }

    /**
     * A null literal is skipped. Otherwise the fragment is handed to the parser, which renders it
     * later from visit(Document).
     */
    private fun visitHtml(html: String?) {
        if (html != null) {
            htmlParser.processFragment(builder, html)
        }
    }

    /**
     * Link text comes from the children. The processed destination and the caller's callback are
     * attached over that text.
     */
    override fun visit(link: Link) {
        val length = builder.length
        visitChildren(link)
        // process destination
        var destination = link.destination
        destination = configuration.urlProcessor().process(destination)
        setSpan(length, CommonUrlSpan(destination, true, onClickLink))
    }

    /**
     * Every span set through this helper runs from start to the current end of the builder.
     */
    private fun setSpan(start: Int, span: Any?) {
        SpannableBuilder.setSpans(builder, span, start, builder.length);
    }

    /**
     * Ensures the text ends with exactly one line break. An empty builder stays empty, so a
     * document never starts with a break.
     */
    private fun newLine() {
        if (builder.length > 0) {
            if ('\n' != builder.lastChar()) {
                builder.append('\n')
            }
        }
    }

    /**
     * Checks the grandparent because a paragraph sits in a ListItem, which sits in the list block
     * whose tightness decides.
     */
    private fun isInTightList(paragraph: Paragraph): Boolean {
        val parent = paragraph.parent
        return if (parent != null) {
            val gramps = parent.parent;
            gramps is ListBlock && gramps.isTight;
        } else {
            false
        }
    }

    companion object {

        /**
         * CENTER maps to 1, RIGHT to 2, and LEFT, null or anything else to 0.
         */
        private fun tableCellAlignment(alignment: TableCell.Alignment?): Int {
            return when (alignment) {
                TableCell.Alignment.CENTER -> 1
                TableCell.Alignment.RIGHT -> 2
                else -> 0
            }
        }

        /**
         * Callers use this to skip separators after the last child, so no trailing breaks are
         * added at the end of a container.
         */
        protected fun hasNext(node: Node): Boolean {
            return node.next != null
        }
    }
}
