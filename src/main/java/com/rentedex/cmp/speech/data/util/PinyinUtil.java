package com.rentedex.cmp.speech.data.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Spellings that sound alike: a name's syllables with the initials and finals that speakers of
 * southern dialects (and the recognizer) mix up (zh/z, ch/c, sh/s, n/l, f/h, -ng/-n).
 */
public class PinyinUtil {

    private static final String[][] INITIALS = {{"zh", "z"}, {"ch", "c"}, {"sh", "s"}, {"n", "l"}, {"f", "h"}};
    private static final String[][] FINALS = {{"ang", "an"}, {"eng", "en"}, {"ing", "in"}};

    /**
     * Every combination of the syllables' alike spellings, the spoken one first.
     */
    public static List<String> getSimilarSpell(List<String> syllables) {
        List<String> names = new ArrayList<>();
        names.add("");
        for (String syllable : syllables) {
            List<String> next = new ArrayList<>();
            for (String prefix : names) {
                for (String variant : variants(syllable)) {
                    next.add(prefix + variant);
                }
            }
            names = next;
        }
        return names;
    }

    private static Set<String> variants(String syllable) {
        Set<String> initials = new LinkedHashSet<>();
        initials.add(syllable);
        for (String[] pair : INITIALS) {
            for (int i = 0; i < 2; i++) {
                String from = pair[i];
                String to = pair[1 - i];
                // "zh" is not an alike of "z" followed by "h"; n/l only swap when they begin the syllable
                if (syllable.startsWith(from) && !(from.length() == 1 && syllable.length() > 1 && syllable.charAt(1) == 'h')) {
                    initials.add(to + syllable.substring(from.length()));
                }
            }
        }
        Set<String> all = new LinkedHashSet<>(initials);
        for (String spelled : initials) {
            for (String[] pair : FINALS) {
                if (spelled.endsWith(pair[0])) {
                    all.add(spelled.substring(0, spelled.length() - pair[0].length()) + pair[1]);
                } else if (spelled.endsWith(pair[1])) {
                    all.add(spelled.substring(0, spelled.length() - pair[1].length()) + pair[0]);
                }
            }
        }
        return all;
    }
}
