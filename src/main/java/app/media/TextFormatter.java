/*
 * Stateless text helpers for display and accessibility output. They spell a money amount out in
 * millions, thousands, remainder and cents segments, space out characters or digits, build
 * position labels, put a formatted date into text and replace '>' characters. Each call builds its
 * result in a fresh StringBuilder. Fixed text pieces come from decoded string tables, and
 * formatDate also fetches DateUtils through ServiceLocator.
 */
package app.media;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import app.device.settings.locator.ServiceLocator;

import android.view.View;

import java.util.Date;

public final class TextFormatter {

    /**
     * Returns null only when constructing the delegate throws DelegateInitException.
     */
    public final View.AccessibilityDelegate createAccessibilityDelegate() {
        try {
            return new ButtonAccessibilityDelegate();
        } catch (DelegateInitException e) {
            return null;
        }
    }

    public final String formatAmount(double amount) {
        StringBuilder result = new StringBuilder();
        result.append(ObfuscatedStrings.decode("", 3969));
        // The sign text is appended first and the amount is made positive, so the segment
        // arithmetic below only sees non-negative values.
        if (amount < 0) {
            result.append(ObfuscatedStrings.decode("", 75));
            amount = -amount;
        }
        // Rounded to whole cents first, so that 0.995 or more carries into the whole part
        amount = Math.round(amount * 100) / 100.0;
        int wholePart = (int) amount;
        // Split the whole part into millions, thousands and the remainder
        int wholeUnits = wholePart / 1000000;
        if (wholeUnits > 0) {
            result.append(wholeUnits).append(ObfuscatedStrings.decode("", 26));
        }

        // For 1234567.89 this gives wholeUnits 1, center 234, micro 567 and cents 89. Zero
        // segments are skipped, so 1000005 yields only the millions part and 5.
        int center = (wholePart - wholeUnits * 1000000) / 1000;
        if (center > 0) {
            result.append(center).append(ObfuscatedStrings.decode("", 459));
        }

        int micro = wholePart - wholeUnits * 1000000 - center * 1000;
        if (micro > 0) {
            result.append(micro);
        }

        // No unit suffix is added when the whole part is 0, so 0.50 produces only the cents text;
        // the singular suffix is used only for exactly 1.
        if (wholePart > 0) {
            int suffixIndex;
            if (wholePart == 1) {
                suffixIndex = 92;
            } else {
                suffixIndex = 2337;
            }
            result.append(ObfuscatedStrings.decode("", suffixIndex));
        }

        // Cents are rounded again because the subtraction leaves float error: 2.3 - 2 is 0.2999…,
        // which still gives 30.
        double centsValue = amount - wholePart;
        int cents = (int) Math.round(centsValue * 100);
        if (cents > 0) {
            result.append(cents);
            if (cents == 1) {
                result.append(ObfuscatedStrings.decode("", 2379));
            } else {
                result.append(ObfuscatedStrings.decode("", 39));
            }
        }

        return result.toString();
    }

    /**
     * Each digit is followed by a space, '-' is replaced by a decoded string, and other characters
     * are copied, so the result can end in a space.
     */
    public final String spaceOutDigits(String source) {
        StringBuilder output = new StringBuilder();
        char[] chars = source.toCharArray();

        for (char ch : chars) {
            if (ch == '-') {
                output.append(ObfuscatedStrings.decode("", 114));
            } else if (Character.isDigit(ch)) {
                output.append(ch).append(' ');
            } else {
                output.append(ch);
            }
        }

        return output.toString();
    }

    /**
     * current is zero-based: current 0 with total 5 gives base, separator, 1, separator, 5.
     */
    public final String buildLabel(String base, int current, int total) {
        StringBuilder builder = new StringBuilder();
        builder.append(base).append(LookupStrings.decode(99, ""));
        builder.append(current + 1).append(LookupStrings.decode(5, "")).append(total);
        return builder.toString();
    }

    /**
     * pattern is the text that is searched. Every match of the decoded regex is replaced by the
     * date in DateUtils.fullDateFormat followed by a decoded suffix.
     */
    public final String formatDate(Date date, String pattern) {
        kotlin.text.Regex replacer = new kotlin.text.Regex(ObfuscatedStrings.decode("", 69));
        StringBuilder builder = new StringBuilder();
        DateUtils dateUtils = ServiceLocator.get(DateUtils.class);
        String formatted = dateUtils.format(date, DateUtils.fullDateFormat);
        builder.append(formatted);

        return replacer.replace(pattern, builder.append(ObfuscatedStrings.decode("", 3)).toString());
    }

    /**
     * Only '>' is replaced; '<' and every other character are copied unchanged.
     */
    public final String replaceAngleBrackets(String source) {
        StringBuilder result = new StringBuilder();
        char[] chars = source.toCharArray();

        for (char ch : chars) {
            if (ch == '>') {
                result.append(LookupStrings.decode(-41, ""));
            } else {
                result.append(ch);
            }
        }

        return result.toString();
    }

    /**
     * Every character, including the last, gets a trailing space; empty input gives an empty
     * string.
     */
    public final String spaceCharacters(String input) {
        StringBuilder output = new StringBuilder();
        char[] letters = input.toCharArray();

        for (char ch : letters) {
            output.append(ch).append(" ");
        }

        return output.toString();
    }
}
