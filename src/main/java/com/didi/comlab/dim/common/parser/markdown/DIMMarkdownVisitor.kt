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
import com.didi.comlab.dim.common.parser.spans.DIMBulletListItemSpan
import com.didi.comlab.dim.common.parser.spans.DIMCodeSpan
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.dim.common.parser.spans.DIMHorizontalRulesSpan
import com.didi.comlab.dim.common.parser.spans.DIMImageDrawableSpan
import com.didi.comlab.dim.common.parser.spans.DIMInlineCodeSpan

import kotlin.Pair

import org.commonmark.b.a_2
import org.commonmark.b.f
import org.commonmark.b.g
import org.commonmark.b.i
import org.commonmark.b.j
import org.commonmark.b.m
import org.commonmark.b.n
import org.commonmark.b.o
import org.commonmark.b.q
import org.commonmark.b.r
import org.commonmark.b.s
import org.commonmark.b.t
import org.commonmark.b.u
import org.commonmark.b.v
import org.commonmark.b.x
import org.commonmark.b.y
import org.commonmark.b.z
import org.commonmark.ext.gfm.tables.TableCell

import ru.noties.markwon.c
import ru.noties.markwon.d
import ru.noties.markwon.e
import ru.noties.markwon.html.a.b_2
import ru.noties.markwon.spans.l
import ru.noties.markwon.spans.p

internal open class DIMMarkdownVisitor(private val context: Context,
                                  private val configuration: d,
                                  private val builder: c,
                                  private val onClickLink: DIMOnClickLinkListener?,
                                  private val onHandleInlineText: DIMOnHandleInlineTextListener?,
                                  private val clickableContentIndexRange: List<Pair<Int, Int>>?) : a_2() {

    private var blockQuoteIndent: Int = 0
    private var listLevel: Int = 0

    private val htmlParser: b_2
    private val theme: l
    private val factory: e
    private val imageWidth: Int
    private val imageHeight: Int

    private var pendingTableRow: MutableList<p.a_2>? = null
    private var tableRowIsHeader: Boolean = false
    private var tableRows: Int = 0

    init {
        this.htmlParser = this.configuration.h()
        this.theme = this.configuration.a()
        this.factory = this.configuration.f()
        // Every image uses the same fixed size in dp, converted to pixels once per visitor.
        this.imageWidth = DIMDensityUtil.dip2px(context, 140f)
        this.imageHeight = DIMDensityUtil.dip2px(context, 100f)
    }

    override fun visit(document: org.commonmark.b.h) {

        super.visit(document)

        // This runs only after the whole tree has been visited, so it sees the complete built
        // text.
        this.configuration.i().a(this.configuration, this.builder, this.htmlParser)
    }

    override fun visit(text: y) {
        // just text
        this.builder.a(text.a())
    }

    override fun visit(strongEmphasis: x) {

        val start = this.builder.length

        // Markdown markers stay as literal text only when the last character of both the opening
        // and the closing marker lands inside a clickable range. The index is the position that
        // marker's last character would take. For example, with start 10 and a two-character
        // marker, index 11 is checked.
        var emShow = this.isInClickableContentRange(start + strongEmphasis.a().length - 1)
        if (emShow) {
            builder.a(strongEmphasis.a())
        }

        visitChildren(strongEmphasis)

        val length = this.builder.length
        // The closing check is combined with the opening result, so a hidden opening marker always
        // hides the closing one as well.
        emShow = emShow && this.isInClickableContentRange(length + strongEmphasis.d().length - 1)

        if (emShow) {
            builder.a(strongEmphasis.d())
        } else {
            // If either marker is outside a clickable range, the markers are dropped and the text
            // gets a styling span instead.
            this.setSpan(start, this.factory.a())
        }
    }

    override fun visit(emphasis: i) {

        val start = this.builder.length

        var emShow = this.isInClickableContentRange(start + emphasis.a().length - 1)
        if (emShow) {
            builder.a(emphasis.a())
        }

        visitChildren(emphasis)

        val length = builder.length

        emShow = emShow && this.isInClickableContentRange(length + emphasis.c().length - 1)
        if (emShow) {
            builder.a(emphasis.c())
        } else {
            // The fallback path adds a space after the styled text before the span is set, so the
            // span also covers that space.
            builder.a(" ")
            setSpan(start, this.factory.b())
        }
    }

    override fun visit(blockQuote: org.commonmark.b.c) {

        newLine()

        val start = this.builder.length

        this.blockQuoteIndent += 1

        visitChildren(blockQuote)

        val barDrawable = l.b(this.context).d(0x1A000000)
                .c(DIMDensityUtil.dip2px(context, 2f))
                .b(DIMDensityUtil.dip2px(context, 15f))
                .a()

        setSpan(start, ru.noties.markwon.spans.c(barDrawable))

        this.blockQuoteIndent -= 1

        if (hasNext(blockQuote)) {
            newLine()

            // A blank line is added only after the outermost quote, so nested quotes are not
            // separated by empty lines.
            if (this.blockQuoteIndent == 0) {
                this.builder.a('\n')
            }
        }
    }

    override fun visit(code: org.commonmark.b.e) {

        val start = builder.length

        val literal = code.a()

        var inlineCodeText = literal

        if (this.onHandleInlineText != null) {
            inlineCodeText = this.onHandleInlineText.getInlineText(inlineCodeText)
        }

        // The non-breaking spaces pad the code on both sides and are included in the color span.
        builder.a('\u00A0')
        builder.a(inlineCodeText)
        builder.a('\u00A0')

        val end = builder.length
        builder.a(ForegroundColorSpan(-0xcccccd), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // This span starts at 0 rather than at start, so it covers everything built so far. start
        // + 1 skips the leading non-breaking space and points at the first character of the code
        // text.
        builder.a(DIMInlineCodeSpan(0, inlineCodeText, start + 1), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun visit(fencedCodeBlock: j) {
        visitCodeBlock(fencedCodeBlock.f(), fencedCodeBlock.g(), fencedCodeBlock)
    }

    override fun visit(indentedCodeBlock: org.commonmark.b.p) {
        this.builder.a(indentedCodeBlock.d())
    }

    private fun visitCodeBlock(info: String?, literal: String, node: t) {
        val start = this.builder.length

        // A single trailing newline is dropped so that newLine() afterwards does not leave an
        // empty line inside the block.
        if (literal.endsWith("\n")) {
            this.builder.a(literal.removeRange(literal.length - 1, literal.length))
        } else {
            this.builder.a(literal)
        }

        // 0.inv() - 0xcccccc equals -0xcccccd, the same value as the inline code color.
        setSpan(start, DIMCodeSpan(0, 0.inv() - 0xcccccc))

        if (hasNext(node)) {
            newLine()
        }
    }

    override fun visit(bulletList: org.commonmark.b.d) {
        this.visitList(bulletList)
    }

    override fun visit(orderedList: u) {
        this.visitList(orderedList)
    }

    private fun visitList(node: t) {
        newLine()

        visitChildren(node)

        if (hasNext(node)) {
            newLine()

            // A blank line follows a list only when it is top level and not inside a quote.
            if (this.listLevel == 0 && this.blockQuoteIndent == 0) {
                this.builder.a('\n')
            }
        }
    }

    override fun visit(listItem: s) {

        val start = builder.length

        // A list item raises the indent as well as the level. Both must be lowered symmetrically
        // at the end.
        this.blockQuoteIndent += 1
        this.listLevel += 1

        val parent = listItem.a()

        if (parent is u) {

            val orderedList = parent

            val num = orderedList.e()

            visitChildren(listItem)

            val idxLen = if (num > 99) {
                (num.toString().length * 2) - 3
            } else {
                0
            }

            // 0..idxLen is inclusive, so this adds idxLen + 1 non-breaking spaces. For num 5,
            // idxLen is 0 and one space is added. For num 100, idxLen is 3*2-3 = 3 and four spaces
            // are added.
            repeat((0..idxLen).count()) {
                this.builder.a('\u00A0')
            }

            // The number span ends idxLen characters before the end of the text, so the padding
            // past the first space stays outside the span.
            builder.a(ru.noties.markwon.spans.k(this.theme, "$num. "),
                    start, builder.length - idxLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The list's counter is advanced after each item, so the next item in the same list
            // shows the next number.
            orderedList.a(orderedList.e() + 1)

        } else {

            visitChildren(listItem)

            builder.a(DIMBulletListItemSpan(this.theme, this.listLevel - 1),
                    start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        this.blockQuoteIndent -= 1
        this.listLevel -= 1

        if (hasNext(listItem)) {
            newLine()
        }
    }

    override fun visit(thematicBreak: z) {
        newLine()

        // When text already exists, the rule starts one character back so the span takes in the
        // preceding character as well.
        val start = if (builder.length == 0) {
            builder.length
        } else {
            builder.length - 1
        }

        builder.a(start)
        builder.a('\u00A0')
        val end = builder.length

        builder.a(DIMHorizontalRulesSpan(0x0C000000, 1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(thematicBreak)) {
            newLine()
        }
    }

    override fun visit(heading: org.commonmark.b.l) {
        newLine()

        visitChildren(heading)

        // The rule under a heading goes on its own line. This is skipped when nothing has been
        // written yet.
        if (builder.length > 0) {
            builder.a("\n")
        }

        val start = builder.length
        builder.a('\u00A0')
        val end = builder.length

        builder.a(DIMHorizontalRulesSpan(0x0C000000, 1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (hasNext(heading)) {
            newLine()
        }
    }

    override fun visit(softLineBreak: org.commonmark.b.w) {
        if (this.configuration.g()) {
            newLine()
        } else {
            builder.a(' ')
        }
    }

    override fun visit(hardLineBreak: org.commonmark.b.k) {
        newLine()
    }

    override fun visit(customBlock: f) {
        if (customBlock is ru.noties.markwon.a.a_2) {

            this.blockQuoteIndent += 1

            this.visitChildren(customBlock)

            this.blockQuoteIndent -= 1

            if (hasNext(customBlock)) {
                this.newLine()

                this.builder.a('\n')
            }
        } else {
            super.visit(customBlock)
        }
    }

    override fun visit(customNode: g) {
        if (customNode is org.commonmark.ext.gfm.a.a_2) {
            val start = builder.length
            visitChildren(customNode)
            setSpan(start, this.factory.c())
        } else if (customNode is ru.noties.markwon.a.d) {
            val start = builder.length
            // The indent grows by the node's own amount and is reduced by the same amount below,
            // so nesting stays balanced.
            this.blockQuoteIndent += customNode.d()
            visitChildren(customNode)
            setSpan(start, this.factory.a(this.theme, this.blockQuoteIndent, customNode.a()))
            if (hasNext(customNode)) {
                newLine()
            }
            this.blockQuoteIndent -= customNode.d()
        } else {
            if (this.handleTableNodes(customNode)) {
                return
            }
            super.visit(customNode)
        }
    }

    private fun handleTableNodes(customNode: g): Boolean {
        if (customNode is org.commonmark.ext.gfm.tables.a_2) {
            visitChildren(customNode)
            // The row count is reset when a table ends, so the next table starts its striping
            // fresh.
            this.tableRows = 0
            if (hasNext(customNode)) {
                this.newLine()
                this.builder.a('\n')
            }
        } else if (customNode is org.commonmark.ext.gfm.tables.c || customNode is org.commonmark.ext.gfm.tables.b_2) {
            val start = builder.length
            visitChildren(customNode)
            if (this.pendingTableRow != null) {
                val srcLen = builder.length
                // A row must start on a fresh line. If a newline is inserted here, the row span
                // begins one character later.
                val needFix = srcLen > 0 && '\n' != builder[srcLen - 1]
                if (needFix) {
                    builder.a('\n')
                }
                builder.a('\u00A0')

                val tableRow = this.factory.a(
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

                // Body rows alternate the striped flag by parity. A header resets the count, so
                // the first body row is even and not striped.
                if (!tableRowIsHeader) {
                    this.tableRows += 1
                } else {
                    this.tableRows = 0
                }

                setSpan(begin, tableRow)
                // Cells collect until their row is closed. Clearing the list here keeps cells from
                // leaking into the next row.
                this.pendingTableRow = null
            }
        } else if (customNode is TableCell) {
            val start = builder.length

            visitChildren(customNode)

            // The list is created lazily on the first cell of a row. The row code above treats
            // null as "no cells".
            if (this.pendingTableRow == null) {
                this.pendingTableRow = ArrayList(2)
            }
            this.pendingTableRow?.add(p.a_2(tableCellAlignment(customNode.b()), builder.a(start)))

            // The header flag is taken from the last cell visited, so it reflects the row as a
            // whole.
            this.tableRowIsHeader = customNode.a()
        } else {
            return false
        }
        return true
    }

    override fun visit(paragraph: v) {

        val inTightList = this.isInTightList(paragraph)

        // Tight-list paragraphs get no surrounding line breaks, which keeps the items compact.
        if (!inTightList) {
            newLine()
        }

        val start = builder.length

        visitChildren(paragraph)

        setSpan(start, this.factory.a(inTightList))

        if (hasNext(paragraph) && !inTightList) {
            newLine()
        }
    }

    override fun visit(image: o) {
        // line break before the image unless it follows another image
        if (image.i() != null && image.i() !is o) {
            newLine()
        }

        val start = builder.length

        visitChildren(image)

        // note that alt text might produce no text
        if (start == builder.length) {
            // The alt text may be empty, so a placeholder character is added to give the image
            // span at least one character to cover.
            builder.a('\uFFFC')
        }

        val destination = this.configuration.d().a(image.a())

        setSpan(start, DIMImageDrawableSpan(DIMImageDrawable(
                this.context,
                destination,
                DIMImageDrawableLoader.getLoaderInstance(this.context) as DIMImageDrawable.Loader,
                this.imageWidth,
                this.imageHeight)))

        // Only network URLs make the image clickable. Local destinations just render.
        if (URLUtil.isNetworkUrl(destination)) {
            setSpan(start, DIMCommonUrlSpan(destination, false, object : DIMOnClickLinkListener {
                override fun onClick(view: View, linkType: Int, url: String) {
                    if (onClickLink != null) {
                        // The fixed link type is passed no matter which type this anonymous
                        // listener receives. The callback only runs when a listener was supplied.
                        onClickLink.onClick(view, 7, destination)
                    }
                }
            }))
        }

        // line break after the image unless another image follows
        val nextNode = image.h()

        if (nextNode != null && nextNode !is o) {
            this.newLine()

            // After an image followed by plain text, this adds an extra newline on top of the line
            // break.
            if (nextNode is y) {
                this.builder.a("\n")
            }
        }
    }

    override fun visit(htmlBlock: m) {
        this.visitHtml(htmlBlock.c())
    }

    override fun visit(htmlInline: n) {
        this.visitHtml(htmlInline.a())
    }

    private fun visitHtml(html: String) {
        builder.a(html)
    }

    override fun visit(link: q) {

        val start = builder.length

        visitChildren(link)

        val destination = this.configuration.d().a(link.a())

        setSpan(start, DIMCommonUrlSpan(destination, true, this.onClickLink))
    }

    private fun setSpan(start: Int, what: Any) {
        c.a(builder, what, start, builder.length)
    }

    private fun newLine() {
        // This never adds a newline at the very start of the text, and never adds a second one in
        // a row.
        if (builder.length > 0) {
            if ('\n' != builder.a()) {
                builder.a('\n')
            }
        }
    }

    private fun isInTightList(paragraph: v): Boolean {

        val parent = paragraph.a()

        if (parent != null) {

            val grandParent = parent.a()

            if (grandParent != null && grandParent is r) {
                return grandParent.d()
            }
        }

        return false
    }

    private fun isInClickableContentRange(index: Int): Boolean {

        if (this.clickableContentIndexRange != null) {
            this.clickableContentIndexRange.forEach {

                val start = it.first
                val end = it.second

                // Both range ends are inclusive. A null range list means nothing is clickable.
                if (start <= index && end >= index) {
                    return true
                }
            }
        }

        return false
    }

    companion object {

        private fun tableCellAlignment(alignment: TableCell.Alignment?): Int {

            // No alignment or any other alignment maps to 0. Only center and right map to 1 and 2.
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

        protected fun hasNext(node: t): Boolean {
            return node.h() != null
        }
    }
}
