package app.ui.dialog;

import app.cache.ObfuscatedStrings;
import app.device.settings.locator.ServiceLocator;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import app.common.StringRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class finds prompts matching the substitution pattern resource and
 * substitutes them with the matching string resources.
 */
@SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
public class PromptSubstitutor {
    public final Context context;
    // Read once at construction, so the pattern must define capturing group 1 or group(1) throws.
    public final String promptPattern;

    public PromptSubstitutor() {
        context = ServiceLocator.get(Context.class);
        promptPattern = context.getString(StringRes.promptSubstitutionPattern);
    }

    // source must be non-null. Prompts with no matching string resource are left unchanged, and
    // matching continues after them.
    @SuppressWarnings("ConstantConditions")
    public String substitute(@NonNull String source) {
        Pattern pattern = Pattern.compile(promptPattern);
        String substitutedString = source;
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            String stringId = matcher.group(1); // Group(0) contains entire match, Group(1) is what's inside parenthesis.
            if (stringId != null) {
                int resourceId = 0;

                Resources resources = null;
                String packageName = null;
                String defType = null;
                StringBuilder builder = null;
                if (Integer.parseInt("0") == 0) {
                    resources = context.getResources();
                    builder = new StringBuilder();
                }
                if (Integer.parseInt("0") == 0) {
                    builder.append(ObfuscatedStrings.decode("wmgummU", 294 / 70));
                    builder.append(stringId);
                }
                if (Integer.parseInt("0") == 0) {
                    stringId = builder.toString();
                    defType = ObfuscatedStrings.decode("z~yeci", 39 * 47);
                }
                if (Integer.parseInt("0") == 0) {
                    packageName = context.getPackageName();
                    // getIdentifier returns 0 when no resource has the prefixed name.
                    resourceId = resources.getIdentifier(stringId, defType, packageName);
                }
                if (resourceId != 0) {    // The prompt names an existing resource.
                    String replacement = Integer.parseInt("0") != 0 ? null : context.getString(resourceId);
                    // The replacement is quoted, so $ and \ in it stay as they are. Because the
                    // search restarts, a replacement that itself matches the pattern is substituted again.
                    String result = Integer.parseInt("0") != 0 ? null : matcher.replaceFirst(Matcher.quoteReplacement(replacement));
                    // Search again from the start of the substituted string.
                    matcher.reset(result);
                    substitutedString = result;
                }
            }
        }

        return substitutedString;
    }
}
