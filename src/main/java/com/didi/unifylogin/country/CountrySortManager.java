/*
 * Builds the sections for the country picker from the countries that CountryManager holds.
 * filterCountry gives each country a sort letter if it lacks one and keeps those whose name
 * contains the search text. getCountrySectionData then sorts these by letter and groups runs of
 * equal letters into CountrySectionData entries. When the globalization listener reports zh-CN,
 * the letter comes from the first pinyin reading; otherwise it is the name's first character.
 */
package com.didi.unifylogin.country;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule;
import com.didi.unifylogin.listener.ListenerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CountrySortManager {
    private final static String CHINESE = "zh-CN";

    /**
     * Returns null for an empty name. For zh-CN, a first character such as 中 gives its first
     * pinyin reading "zhong1" and therefore "z". Characters that pinyin4j cannot convert fall back
     * to the character itself.
     */
    private static String getCountryLetter(String name, String language) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (CHINESE.equals(language)) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0].substring(0, 1);
            } else {
                return name.substring(0, 1);
            }
        } else {
            return name.substring(0, 1);
        }
    }

    private static List<CountryRule> filterCountry(String connName, String language) {
        List<CountryRule> countries = CountryManager.getIns().getCountries();
        List<CountryRule> result = new ArrayList<>();
        if (countries == null) {
            return countries;
        }
        for (CountryRule rule : countries) {
            // The letter is stored on the shared rule object, so it is computed once and reused by
            // later searches.
            if (TextUtils.isEmpty(rule.letter)) {
                rule.letter = getCountryLetter(rule.name, language);
            }
            if (TextUtils.isEmpty(rule.name)) {
                continue;
            }

            // An empty query keeps every named country; otherwise the match is a case-insensitive
            // substring test against the trimmed query.
            if (TextUtils.isEmpty(connName)) {
                result.add(rule);
            } else if (rule.name.toUpperCase().contains(connName
                                                                .toUpperCase()
                                                                .trim())) {
                result.add(rule);
            }
        }
        return result;
    }

    public static List<CountrySectionData> getCountrySectionData(String connName) {
        String language = null;
        if (ListenerManager.getGlobalizationListener() != null) {
            language = ListenerManager.getGlobalizationListener().getLanguage();
        }
        List<CountrySectionData> countrys = new ArrayList<>();
        List<CountryRule> rules = filterCountry(connName, language);
        if (rules == null || rules.size() <= 0) {
            return countrys;
        }
        // Sorting by letter puts equal letters next to each other, which the grouping loop below
        // depends on. Collections.sort is stable, so countries with the same letter keep their
        // source order.
        Collections.sort(rules, new Comparator<CountryRule>() {
            @Override
            public int compare(CountryRule rule1, CountryRule rule2) {
                if (TextUtil.isEmpty(rule1.letter) || TextUtil.isEmpty(rule2.letter)) {
                    return 0;
                } else {
                    return rule1.letter.compareTo(rule2.letter);
                }
            }
        });
        CountrySectionData countrySection = new CountrySectionData();
        // A new section is appended whenever the letter differs from the current one, so sorted
        // input gives one section per letter. Rules without a letter go into no section.
        for (CountryRule rule : rules) {
            if (TextUtils.isEmpty(rule.letter)) {
                continue;
            }
            if (!rule.letter.equals(countrySection.letter)) {
                countrySection = new CountrySectionData();
                countrySection.letter = rule.letter;
                countrys.add(countrySection);
            }

            countrySection.countryRules.add(rule);
        }
        return countrys;
    }
}
