/*
 * Stands in for the translation service behind the IM server's /ext/translate endpoints (a
 * translation engine is not rebuilt here): it translates word for word over the glossary of the
 * data file (entries that give one word in each language, e.g. {"en": "hello", "zh": "你好"}).
 * The source language is found from the text itself: kana is Japanese, other CJK ideographs
 * Chinese, else the glossary language that knows most of its words (English when none does).
 * Words that the glossary lacks are kept as they are.
 */
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Translator {

    private final List<JsonObject> entries = new ArrayList<>();
    private final Set<String> languages = new LinkedHashSet<>();

    Translator(JsonArray glossary) {
        for (JsonElement e : glossary) {
            entries.add(e.getAsJsonObject());
            languages.addAll(e.getAsJsonObject().keySet());
        }
    }

    private static boolean isKana(int c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.HIRAGANA || b == Character.UnicodeBlock.KATAKANA;
    }

    private static boolean isIdeograph(int c) {
        return Character.isIdeographic(c) || isKana(c);
    }

    private static boolean isWordChar(int c) {
        return (Character.isLetterOrDigit(c) || c == '\'') && !isIdeograph(c);
    }

    /** The text's language, as the class comment tells. */
    String detect(String text) {
        if (text.codePoints().anyMatch(Translator::isKana)) return "ja";
        if (text.codePoints().anyMatch(Character::isIdeographic)) return "zh";
        String best = "en";
        int bestCount = 0;
        for (String language : languages) {
            int count = 0;
            for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) {
                if (!word.isEmpty() && find(language, word) != null) count++;
            }
            if (count > bestCount) {
                best = language;
                bestCount = count;
            }
        }
        return best;
    }

    private JsonObject find(String language, String word) {
        for (JsonObject entry : entries) {
            if (entry.has(language) && entry.get(language).getAsString().equalsIgnoreCase(word)) return entry;
        }
        return null;
    }

    /** The longest glossary word of [language] that [text] holds at [at]. */
    private Map.Entry<String, JsonObject> longestAt(String language, String text, int at) {
        Map.Entry<String, JsonObject> best = null;
        for (JsonObject entry : entries) {
            if (!entry.has(language)) continue;
            String word = entry.get(language).getAsString();
            if (text.startsWith(word, at) && (best == null || word.length() > best.getKey().length())) {
                best = Map.entry(word, entry);
            }
        }
        return best;
    }

    /**
     * {source, target, translation} of [text] ([source] "auto" or empty: found from the text), or
     * null when the target or the given source is no language of the glossary.
     */
    JsonObject translate(String text, String source, String target) {
        if (source == null || source.isEmpty() || source.equals("auto")) source = detect(text);
        if (!languages.contains(target) || !languages.contains(source)) return null;
        StringBuilder out = new StringBuilder();
        if (source.equals(target)) {
            out.append(text);
        }
        boolean spaced = !target.equals("zh") && !target.equals("ja");
        boolean lastTranslated = false;
        for (int i = 0; i < text.length() && !source.equals(target); ) {
            int c = text.codePointAt(i);
            String word = null;
            JsonObject entry = null;
            if (isWordChar(c)) {
                int end = i;
                while (end < text.length() && isWordChar(text.codePointAt(end))) end += Character.charCount(text.codePointAt(end));
                word = text.substring(i, end);
                entry = find(source, word);
            } else if (isIdeograph(c)) {
                Map.Entry<String, JsonObject> found = longestAt(source, text, i);
                word = found == null ? new String(Character.toChars(c)) : found.getKey();
                entry = found == null ? null : found.getValue();
            }
            if (word == null) {
                out.appendCodePoint(c);
                i += Character.charCount(c);
                lastTranslated = false;
                continue;
            }
            String translated = entry == null || !entry.has(target) ? word : entry.get(target).getAsString();
            if (entry != null && Character.isUpperCase(word.codePointAt(0)) && !translated.isEmpty()) {
                translated = translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1);
            }
            // Words of a text without spaces are set apart in a spaced language.
            if (spaced && (entry != null || lastTranslated) && out.length() > 0
                    && Character.isLetterOrDigit(out.codePointBefore(out.length()))) {
                out.append(' ');
            }
            out.append(translated);
            lastTranslated = entry != null;
            i += word.length();
        }
        JsonObject result = new JsonObject();
        result.addProperty("source", source);
        result.addProperty("target", target);
        result.addProperty("translation", out.toString());
        return result;
    }
}
