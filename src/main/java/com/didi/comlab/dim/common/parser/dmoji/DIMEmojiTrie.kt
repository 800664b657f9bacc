package com.didi.comlab.dim.common.parser.dmoji

/**
 * The emoji characters of the loaded items, kept as a trie of their code units, so a run of text
 * can be walked one character at a time.
 */
class DIMEmojiTrie(items: List<DIMEmojiItem>) {

    private class Node {
        val children = HashMap<Char, Node>()
        var item: DIMEmojiItem? = null
    }

    private val root = Node()

    init {
        for (item in items) {
            var node = root
            for (ch in item.unicode) {
                node = node.children.getOrPut(ch) { Node() }
            }
            node.item = item
        }
    }
}
