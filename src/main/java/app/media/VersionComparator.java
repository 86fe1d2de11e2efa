package app.media;

import app.analytics.StateException;
import kotlin.jvm.internal.Intrinsics;
import app.report.CrashReporter;
import app.cache.ObfuscatedStrings;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public final class VersionComparator {

    /**
     * Shared instance built in the static block; it stays null if construction throws
     * StateException.
     */
    public static final VersionComparator INSTANCE;
    public static final String simpleName;

    static {
        VersionComparator instance = null;
        String name = null;
        try {
            instance = new VersionComparator();
            name = VersionComparator.class.getSimpleName();
        } catch (StateException e) {
        }
        INSTANCE = instance;
        simpleName = name;
    }

    /**
     * Returns -1, 0 or 1 as version1 is lower than, equal to or higher than version2; no other
     * value is ever returned.
     */
    public final int compareVersions(String version1, String version2) {
        String firstParamName = ObfuscatedStrings.decode("", 795);
        String first = version1;
        // Throws before any splitting if version1 is null; the else branch below does the same
        // check for version2.
        Intrinsics.checkParameterIsNotNull(version1, firstParamName);
        String zeroText = "0";
        // Integer.parseInt("0") is always 0, so the else branch runs, step becomes 15 and version2
        // is null-checked. Every later test of Integer.parseInt on a flag also sees "0", because
        // each flag is only ever assigned "0".
        int parsed = Integer.parseInt("0");
        String fallbackText = "0";
        String second;
        int step;
        String flag;
        if (parsed != 0) {
            second = version2;
            flag = "0";
            step = 5;
        } else {
            String secondParamName = ObfuscatedStrings.decode("", 16);
            second = version2;
            Intrinsics.checkParameterIsNotNull(version2, secondParamName);
            step = 15;
            flag = "0";
        }
        int greater = 1;
        int offset;
        int result;
        // step is 15 here, so result starts at 0, meaning no difference found yet, and offset
        // starts at 0.
        if (step != 0) {
            flag = "0";
            offset = 0;
            result = 0;
        } else {
            offset = step + 4;
            result = 1;
            first = null;
        }
        int factor;
        int multiplier;
        if (Integer.parseInt(flag) != 0) {
            offset += 11;
            factor = 0;
            multiplier = 0;
            first = null;
        } else {
            factor = 57;
            offset += 11;
            multiplier = 27;
            flag = "0";
        }
        String delimiter;
        if (offset != 0) {
            // offset is 11 at this point, so the pattern for version1 comes from decode with key
            // 1539 (57 * 27).
            delimiter = ObfuscatedStrings.decode("", factor * multiplier);
            flag = "0";
            offset = 0;
        } else {
            offset += 14;
            delimiter = null;
        }
        int splitOffset;
        kotlin.text.Regex splitter;
        if (Integer.parseInt(flag) != 0) {
            splitOffset = offset + 15;
            splitter = null;
        } else {
            splitter = new kotlin.text.Regex(delimiter);
            splitOffset = offset + 15;
            flag = "0";
        }
        int limit;
        if (splitOffset != 0) {
            flag = "0";
            // splitOffset is 15, so the limit is 0, which makes Regex.split return every segment,
            // trailing empty ones included; the loop below removes those.
            limit = 0;
        } else {
            limit = 1;
            splitter = null;
        }
        List<String> firstParts;
        if (Integer.parseInt(flag) != 0) {
            firstParts = null;
        } else {
            firstParts = splitter.split(first, limit);
        }
        // Drop trailing empty segments of the first version.
        Collection firstTrimmed;
        // Walks back from the end to the last non-empty segment and keeps everything up to it. For
        // segments ["1", "2", "", ""] the walk stops at index 1, nextIndex() is 1, and take keeps
        // 2 items. An empty list, or one whose segments are all empty, becomes an empty list.
        firstTrim: {
            firstEmpty: {
                // Only trailing empties are removed; an empty segment before a non-empty one stays
                // and later fails to parse.
                if (!firstParts.isEmpty()) {
                    ListIterator<String> iterator = firstParts.listIterator(firstParts.size());
                    CharSequence segment;
                    do {
                        if (!iterator.hasPrevious()) {
                            break firstEmpty;
                        }
                        Object previous = iterator.previous();
                        int segmentStep;
                        if (Integer.parseInt("0") != 0) {
                            segmentStep = 13;
                            segment = null;
                        } else {
                            segment = (String) previous;
                            segmentStep = 4;
                        }
                        if (segmentStep == 0) {
                            segment = null;
                        }
                    } while (segment.length() == 0);
                    firstTrimmed = kotlin.collections.CollectionsKt.take(firstParts, iterator.nextIndex() + 1);
                    break firstTrim;
                }
            }
            firstTrimmed = kotlin.collections.CollectionsKt.emptyList();
        }
        if (firstTrimmed == null) {
            throw new kotlin.TypeCastException(ObfuscatedStrings.decode("", 33));
        }
        Object[] firstArray = firstTrimmed.toArray(new String[0]);
        if (firstArray == null) {
            throw new kotlin.TypeCastException(ObfuscatedStrings.decode("", 2301));
        }
        String[] firstSegments = (String[]) firstArray;
        String secondFlag;
        int secondStep;
        if (Integer.parseInt("0") != 0) {
            secondFlag = "0";
            secondStep = 9;
            second = null;
        } else {
            secondStep = 12;
            secondFlag = "0";
        }
        int delimiterKey;
        if (secondStep != 0) {
            // version2 gets its own pattern, decoded with key -19 instead of 1539; the remaining
            // steps mirror those used for version1.
            delimiterKey = -19;
            secondFlag = "0";
            secondStep = 0;
        } else {
            secondStep += 6;
            delimiterKey = 1;
        }
        String secondDelimiter;
        if (Integer.parseInt(secondFlag) != 0) {
            secondStep += 11;
            secondDelimiter = null;
        } else {
            secondDelimiter = ObfuscatedStrings.decode("", delimiterKey);
            secondStep += 9;
            secondFlag = "0";
        }
        kotlin.text.Regex secondSplitter;
        if (secondStep != 0) {
            secondSplitter = new kotlin.text.Regex(secondDelimiter);
            secondFlag = "0";
            secondStep = 0;
        } else {
            secondStep += 11;
            secondSplitter = null;
        }
        int secondLimit;
        if (Integer.parseInt(secondFlag) != 0) {
            secondStep += 7;
            secondLimit = 1;
            secondSplitter = null;
        } else {
            secondStep += 6;
            secondLimit = 0;
        }
        List<String> secondParts;
        if (secondStep != 0) {
            // secondStep is 6 here, so the split always runs, again with limit 0.
            secondParts = secondSplitter.split(second, secondLimit);
        } else {
            secondParts = null;
        }
        // Drop trailing empty segments of the second version.
        Collection secondTrimmed;
        secondTrim: {
            secondEmpty: {
                // Same backward trim as for version1, with the same empty-list result when nothing
                // non-empty remains.
                if (!secondParts.isEmpty()) {
                    ListIterator<String> iterator = secondParts.listIterator(secondParts.size());
                    CharSequence segment;
                    do {
                        if (!iterator.hasPrevious()) {
                            break secondEmpty;
                        }
                        Object previous = iterator.previous();
                        int segmentStep;
                        if (Integer.parseInt("0") != 0) {
                            segmentStep = 9;
                            segment = null;
                        } else {
                            segment = (String) previous;
                            segmentStep = 8;
                        }
                        if (segmentStep == 0) {
                            segment = null;
                        }
                    } while (segment.length() == 0);
                    secondTrimmed = kotlin.collections.CollectionsKt.take(secondParts, iterator.nextIndex() + 1);
                    break secondTrim;
                }
            }
            secondTrimmed = kotlin.collections.CollectionsKt.emptyList();
        }
        if (secondTrimmed == null) {
            throw new kotlin.TypeCastException(ObfuscatedStrings.decode("", 79));
        }
        Object[] secondArray = secondTrimmed.toArray(new String[0]);
        if (secondArray == null) {
            throw new kotlin.TypeCastException(ObfuscatedStrings.decode("", 66));
        }
        String[] secondSegments = (String[]) secondArray;
        int firstCount;
        int secondCount;
        if (Integer.parseInt("0") != 0) {
            firstCount = 1;
            secondCount = 1;
        } else {
            firstCount = firstSegments.length;
            secondCount = secondSegments.length;
        }
        // Only the shared leading segments are compared in the loop; any extra segments are judged
        // by count after it.
        int minSize = Math.min(firstCount, secondCount);
        int index = 0;
        // Compare the numeric segments pairwise; the first difference decides.
        while (index < minSize) {
            try {
                // Despite its name, this first holds version1's segment. The else branch swaps the
                // values, so firstValue ends up as version1's value and secondValue as version2's.
                // Integer.valueOf accepts a leading sign and leading zeros, so "01" equals "1". It
                // throws NumberFormatException for an empty segment, for letters, or for a value
                // beyond the int range.
                Integer secondValue = Integer.valueOf(firstSegments[index]);
                int valueStep;
                Integer firstValue;
                if (Integer.parseInt("0") != 0) {
                    valueStep = 4;
                    firstValue = null;
                } else {
                    Integer parsedSecond = Integer.valueOf(secondSegments[index]);
                    valueStep = 15;
                    firstValue = secondValue;
                    secondValue = parsedSecond;
                }
                int intValue;
                if (valueStep != 0) {
                    intValue = firstValue;
                } else {
                    intValue = 1;
                    secondValue = null;
                }
                // Throws if the value parsed from version2 is null.
                Intrinsics.checkExpressionValueIsNotNull(secondValue, ObfuscatedStrings.decode("", 189));
                // Comparing as numbers makes 10 greater than 9, unlike string order. Equal values
                // move on to the next index. Any difference sets result, and the break after the
                // try ends the loop.
                if (Intrinsics.compare(intValue, secondValue.intValue()) < 0) {
                    result = -1;
                } else {
                    if (Intrinsics.compare(firstValue.intValue(), secondValue.intValue()) <= 0) {
                        index++;
                        continue;
                    }
                    result = 1;
                }
            } catch (NumberFormatException e) {
                // Any segment that is not a valid int ends the comparison at once. The failure is
                // logged through CrashReporter and the method returns 1, whatever the remaining
                // segments hold.
                String errorFlag;
                int messageKey;
                int errorStep;
                if (Integer.parseInt("0") != 0) {
                    errorFlag = "0";
                    messageKey = 1;
                    errorStep = 8;
                } else {
                    errorFlag = "0";
                    errorStep = 9;
                    messageKey = 4;
                }
                if (errorStep != 0) {
                    ObfuscatedStrings.decode("", messageKey);
                    errorFlag = "0";
                    errorStep = 0;
                } else {
                    errorStep += 11;
                }
                if (Integer.parseInt(errorFlag) != 0) {
                    errorStep += 15;
                } else {
                    errorStep += 3;
                    errorFlag = "0";
                }
                int reportOffset;
                CrashReporter reporter;
                int reportKey;
                if (errorStep != 0) {
                    // errorStep is 3 here, so the reporter is CrashReporter.instance and the
                    // message key becomes 44 (18 + 26) below.
                    reporter = CrashReporter.instance;
                    reportKey = 18;
                    reportOffset = 0;
                    errorFlag = "0";
                } else {
                    reporter = null;
                    reportOffset = errorStep + 9;
                    reportKey = 0;
                }
                int reportStep;
                String reportText;
                if (Integer.parseInt(errorFlag) != 0) {
                    reportStep = reportOffset + 5;
                    fallbackText = errorFlag;
                    reportKey = 1;
                    reportText = null;
                } else {
                    reportKey += 26;
                    reportStep = reportOffset + 9;
                    reportText = "";
                }
                String message;
                if (reportStep != 0) {
                    message = ObfuscatedStrings.decode(reportText, reportKey);
                } else {
                    zeroText = fallbackText;
                    message = null;
                }
                // zeroText is still "0", so setUserData always runs before logException. It
                // attaches the decoded message, with null for the other two arguments.
                if (Integer.parseInt(zeroText) == 0) {
                    reporter.setUserData(message, null, null);
                    reporter = CrashReporter.instance;
                }
                reporter.logException(e);
                return 1;
            }
            break;
        }
        // With no difference found, the longer segment list wins. Segments [1, 2] against [1, 2,
        // 0] give -1, and the reverse gives 1, so a trailing zero segment still counts. Equal
        // counts give 0, and a difference found in the loop is returned as it is.
        return result == 0 && firstSegments.length != secondSegments.length ? firstSegments.length <= secondSegments.length ? -1 : greater : result;
    }
}
