/*
 * Turns keys from bundled JSON into ResourceValue objects that hold localized strings.
 * loadEntryFromJson reads a raw resource with readRawAsset and finds the key at the top level or
 * in an optional section. It maps the entry's name and URL fields through formatKey, then resolves
 * them with resolveStringResource. resolveFromPath walks a Gson tree by path and resolves fields
 * through normalizeKey instead. resolveStringResource asks Resources for the name, retries through
 * findResourceId, and passes the text through PromptSubstitutor. context is injected, so it must
 * be set before any lookup.
 */
package app.core.events;

import app.cache.ObfuscatedStrings;
import app.cache.LookupStrings;
import app.ui.dialog.PromptSubstitutor;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.google.inject.Inject;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.settings.locator.ServiceLocator;

public class ResourceResolver {

    @Inject public Context context;

    public PromptSubstitutor repository;

    public ResourceResolver() {
        this.repository = ServiceLocator.get(PromptSubstitutor.class);
    }

    /**
     * Returns 0 for a uri starting with a decoded prefix. Otherwise it builds a decoded head plus
     * a name cut from the uri, and asks Resources.getIdentifier for it under a decoded type in
     * this app's package. getIdentifier also returns 0 when nothing matches, so 0 means not found
     * on both paths.
     */
    public final int findResourceId(String uri) {
        boolean isPrefixed = uri.startsWith(ObfuscatedStrings.decode("", 663));
        int step = 0;
        if (isPrefixed) {
            return 0;
        }
        String name = uri.substring(uri.indexOf("") + 1);
        String zero = "0";
        int flag = Integer.parseInt("0");
        String fallback = "0";
        String type = null;
        int stage;
        Context ctx;
        String marker;
        if (flag != 0) {
            marker = "0";
            stage = 8;
            name = null;
            ctx = null;
        } else {
            ctx = this.context;
            marker = "0";
            stage = 10;
        }
        Resources resources;
        StringBuilder builder;
        // stage is 10 from the branch above, so resources and the builder are always set here.
        if (stage != 0) {
            resources = ctx.getResources();
            builder = new StringBuilder();
            marker = "0";
            stage = 0;
        } else {
            stage += 9;
            resources = null;
            builder = null;
        }
        int next;
        int addend;
        String head;
        int base;
        if (Integer.parseInt(marker) != 0) {
            next = stage + 10;
            addend = 0;
            head = null;
            base = 0;
        } else {
            base = 113;
            next = stage + 8;
            head = "";
            addend = 85;
            marker = "0";
        }
        if (next != 0) {
            head = ObfuscatedStrings.decode(head, base + addend);
            marker = "0";
        } else {
            step = next + 9;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 10;
            fallback = marker;
        } else {
            builder.append(head);
            builder.append(name);
            step += 3;
        }
        int typeKey;
        String resourceName;
        if (step != 0) {
            resourceName = builder.toString();
            typeKey = 1235;
            type = "";
        } else {
            typeKey = 256;
            zero = fallback;
            resourceName = null;
        }
        // zero stays "0", so the resource type is always the decoded string, never null.
        return resources.getIdentifier(resourceName, Integer.parseInt(zero) == 0 ? ObfuscatedStrings.decode(type, typeKey / 187) : type, this.context.getPackageName());
    }

    /**
     * Loads one fixed entry, with no section, from one fixed file whose name is decoded here. flag
     * is 0, so step is 8 and the file name is decoded. step is then reset to 0 and raised by 4, so
     * the non-zero arm of the ternary below picks the key's decode argument.
     */
    public ResourceValue loadDefaultEntry() {
        String marker = "0";
        int flag = Integer.parseInt("0");
        int factor = 0;
        int step;
        String fallback;
        int addend;
        int base;
        if (flag != 0) {
            step = 5;
            fallback = "0";
            addend = 0;
            base = 0;
        } else {
            fallback = "0";
            addend = 35;
            step = 8;
            base = 121;
        }
        String fileName = "";
        if (step != 0) {
            fileName = ObfuscatedStrings.decode("", base + addend);
            step = 0;
        } else {
            step += 10;
            marker = fallback;
        }
        String keySeed;
        if (Integer.parseInt(marker) != 0) {
            step += 6;
            keySeed = null;
        } else {
            factor = 53;
            step += 4;
            keySeed = "";
        }
        return this.loadEntryFromJson(fileName, null, ObfuscatedStrings.decode(keySeed, step != 0 ? factor * 9 : 1));
    }

    /**
     * Reads the lower-cased fileName from raw resources. It returns null when the file cannot be
     * read, the JSON fails to parse, or the key is in neither the root object nor the named
     * section. Both string fields of the entry may be absent; a missing field becomes null through
     * formatKey and resolveStringResource.
     */
    public final ResourceValue loadEntryFromJson(String fileName, String section, String key) {
        String lowerName = fileName.toLowerCase();
        String json = this.readRawAsset(lowerName);
        String marker = null;
        if (json == null) {
            return null;
        }

        ResourceValue value;
        JSONObject entry;
        String nameKey;
        String urlKey;
        int flag;
        try {
            JSONObject nested = new JSONObject(json);
            JSONObject root;
            int step;
            if (Integer.parseInt("0") != 0) {
                root = null;
                step = 6;
            } else {
                // getNestedObject returns null for a null, empty or absent section, so nested may
                // be null below.
                JSONObject sectionObject = this.getNestedObject(nested, section);
                step = 2;
                root = nested;
                nested = sectionObject;
            }

            if (step == 0) {
                nested = null;
            }

            // The root is checked before the section, so a key present at both levels resolves
            // from the root.
            if (root.has(key)) {
                entry = root.getJSONObject(key);
            } else if (nested != null && nested.has(key)) {
                entry = nested.getJSONObject(key);
            } else {
                entry = null;
            }

            if (entry == null) {
                return null;
            }

            nameKey = entry.has(ObfuscatedStrings.decode("", 55)) ? entry.getString(ObfuscatedStrings.decode("", 1003)) : null;
            urlKey = entry.has(ObfuscatedStrings.decode("", 989)) ? entry.getString(ObfuscatedStrings.decode("", -56)) : null;
            value = new ResourceValue();
            flag = Integer.parseInt("0");
        } catch (JSONException e) {
            int dividend = 256;
            int divisor;
            if (Integer.parseInt("0") != 0) {
                divisor = 256;
            } else {
                dividend = 952;
                divisor = 177;
                marker = "";
            }
            ObfuscatedStrings.decode(marker, dividend / divisor);
            return null;
        }

        int step;
        String zero;
        String formatted;
        if (flag != 0) {
            step = 11;
            zero = "0";
            formatted = null;
            value = null;
        } else {
            // lowerName is passed as the parent, so resource names are built relative to the file
            // name.
            formatted = this.formatKey(lowerName, urlKey);
            zero = "0";
            step = 12;
        }

        String urlResource;
        if (step != 0) {
            String nameResource = this.formatKey(lowerName, nameKey);
            zero = "0";
            urlResource = formatted;
            formatted = nameResource;
        } else {
            urlResource = null;
        }

        if (Integer.parseInt(zero) != 0) {
            formatted = null;
        } else {
            value.setUrl(this.resolveStringResource(urlResource));
        }

        value.setName(this.resolveStringResource(formatted));
        // optBoolean yields false when the flag is missing or not a boolean.
        value.setOptional(entry.optBoolean(ObfuscatedStrings.decode("", 6), false));
        return value;
    }

    /**
     * Returns null for a null or empty path or a null object; otherwise the path list is consumed
     * by resolveFromPath.
     */
    public ResourceValue resolveFromList(List<String> path, JsonObject object, JsonObject values) {
        if (path != null && path.size() >= 1 && object != null) {
            return this.resolveFromPath(path, object, values);
        }
        return null;
    }

    /**
     * Descends one path element per call and removes it from the caller's list, so a full walk
     * leaves the list empty, while a missing child returns null and leaves the rest.
     * getAsJsonObject throws ClassCastException if a child is not an object. At the leaf, it fills
     * name and URL through normalizeKey, copies a value looked up in values by one of the leaf's
     * fields, and sets optional, defaulting to false.
     */
    public final ResourceValue resolveFromPath(List<String> path, JsonObject object, JsonObject values) {
        int size = path.size();
        String marker = null;
        if (size > 0) {
            JsonObject child = object.getAsJsonObject(path.get(0));
            if (child != null) {
                path.remove(0);
                return this.resolveFromPath(path, child, values);
            }
            return null;
        }

        ResourceValue value = new ResourceValue();
        if (object.has(LookupStrings.decode(34, ""))) {
            value.setName(this.normalizeKey(object.get(LookupStrings.decode(247, "")).getAsString()));
        }
        if (object.has(LookupStrings.decode(-50, ""))) {
            value.setUrl(this.normalizeKey(object.get(LookupStrings.decode(72, "")).getAsString()));
        }
        if (object.has(LookupStrings.decode(4, ""))) {
            int seed;
            if (Integer.parseInt("0") != 0) {
                seed = 1;
            } else {
                seed = -6;
                marker = "";
            }
            LookupStrings.decode(seed, marker);
            // values must be non-null when the leaf has this field; if the referenced key is
            // absent, the value stays unset.
            if (values.has(object.get(LookupStrings.decode(157, "")).getAsString())) {
                value.setValue(values.get(object.get(LookupStrings.decode(6, "")).getAsString()).getAsString());
            }
        }
        if (object.has(LookupStrings.decode(90, ""))) {
            value.setOptional(object.get(LookupStrings.decode(44, "")).getAsBoolean());
        } else {
            value.setOptional(false);
        }
        return value;
    }

    /**
     * Returns null for a null or empty fileName or key. Otherwise it tries the given file and
     * section first. Next it tries the same key in a fixed file, and last a fixed key in a fixed
     * file. The first non-null result wins, and both fallbacks ignore section.
     */
    public ResourceValue loadWithFallback(String fileName, String section, String key) {
        if (fileName != null && key != null && fileName.length() != 0 && key.length() != 0) {
            ResourceValue value = this.loadEntryFromJson(fileName, section, key);
            int fallbackSeed = 1;
            if (value == null) {
                int seed;
                String marker;
                if (Integer.parseInt("0") != 0) {
                    seed = 1;
                    marker = null;
                } else {
                    seed = 465;
                    marker = "";
                }
                value = this.loadEntryFromJson(LookupStrings.decode(seed, marker), null, key);
            }
            if (value == null) {
                int seed;
                String marker;
                if (Integer.parseInt("0") != 0) {
                    seed = 1;
                    marker = null;
                } else {
                    seed = -35;
                    marker = "";
                }
                value = this.loadEntryFromJson(LookupStrings.decode(seed, marker), null,
                        LookupStrings.decode(Integer.parseInt("0") == 0 ? 183 : fallbackSeed, ""));
            }
            return value;
        }
        return null;
    }

    /**
     * Returns null for a null or empty name, and when getJSONObject throws because the name is
     * missing or not an object.
     */
    public final JSONObject getNestedObject(JSONObject object, String name) {
        JSONObject nested = null;
        if (name != null && name.length() != 0) {
            try {
                nested = object.getJSONObject(name);
            } catch (Exception e) {
                LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 49, "");
            }
        }
        return nested;
    }

    /**
     * Returns null for a null key. Otherwise it splits the key into a lower-cased leading part and
     * the rest, and returns parent + separator + rest. The leading part replaces parent when the
     * two are equal or when it does not contain parent, unless it equals a fixed decoded string.
     */
    public final String formatKey(String parent, String key) {
        if (key == null) {
            return null;
        }
        String head = key.substring(0, key.indexOf(""));
        int flag = Integer.parseInt("0");
        String separator = null;
        int step;
        String prefix;
        if (flag != 0) {
            step = 8;
            prefix = null;
        } else {
            String rest = key.substring(key.indexOf("") + 1);
            prefix = head;
            head = rest;
            step = 6;
        }

        String tail;
        if (step != 0) {
            String lowerPrefix = prefix.toLowerCase();
            tail = head;
            head = lowerPrefix;
        } else {
            tail = null;
        }

        if ((head.equals(parent) || !head.contains(parent)) && !head.equals(ObfuscatedStrings.decode("", 1739))) {
            parent = head;
        }

        StringBuilder builder = new StringBuilder();
        if (Integer.parseInt("0") == 0) {
            builder.append(parent);
            separator = "";
        }

        return builder.append(separator).append(tail).toString();
    }

    /**
     * Turns every dot into an underscore and rewrites one of two recognized starting strings with
     * a decoded replacement. It then resolves the result as a string resource; null in gives null
     * out.
     */
    public String normalizeKey(String key) {
        if (key != null) {
            String normalized = key.replace('.', '_');
            String target;
            int seed;
            String marker;
            if (normalized.startsWith(ObfuscatedStrings.decode("", 4))) {
                target = ObfuscatedStrings.decode("", 5);
                seed = 159;
                marker = "";
                // String.replace rewrites every occurrence of target, not only the leading one.
                normalized = normalized.replace(target, ObfuscatedStrings.decode(marker, seed));
            } else if (normalized.startsWith(ObfuscatedStrings.decode("", 6))) {
                target = ObfuscatedStrings.decode("", -65);
                seed = 48;
                marker = "";
                normalized = normalized.replace(target, ObfuscatedStrings.decode(marker, seed));
            }
            return this.resolveStringResource(normalized);
        }
        return null;
    }

    /**
     * Builds a resource name as decoded head + fileName + decoded tail, and looks it up in this
     * app's package under a decoded type. It reads the whole raw resource into a string in a
     * decoded charset. available() sets the buffer length and a single read() fills it. Any
     * exception returns null, including a missing resource, since openRawResource(0) throws
     * Resources.NotFoundException.
     */
    public final String readRawAsset(String fileName) {
        int step = 0;
        String content = null;
        try {
            StringBuilder builder = new StringBuilder();
            int flag = Integer.parseInt("0");
            String zero = "0";
            String marker;
            int subtrahend;
            int minuend;
            String head;
            int stage;
            if (flag != 0) {
                stage = 5;
                marker = "0";
                minuend = 0;
                subtrahend = 0;
                head = null;
            } else {
                marker = "0";
                subtrahend = 39;
                minuend = 40;
                head = "";
                stage = 9;
            }
            if (stage != 0) {
                head = ObfuscatedStrings.decode(head, minuend - subtrahend);
                marker = "0";
                stage = 0;
            } else {
                stage += 13;
            }
            if (Integer.parseInt(marker) != 0) {
                stage += 12;
            } else {
                builder.append(head);
                builder.append(fileName);
                stage += 4;
                marker = "0";
            }
            String tail;
            int dividend;
            int divisor;
            if (stage != 0) {
                tail = "";
                dividend = 340;
                marker = "0";
                divisor = 55;
                stage = 0;
            } else {
                stage += 14;
                divisor = 0;
                dividend = 256;
                tail = null;
            }
            if (Integer.parseInt(marker) != 0) {
                stage += 8;
            } else {
                tail = ObfuscatedStrings.decode(tail, dividend / divisor);
                stage += 15;
                marker = "0";
            }
            String resourceName;
            if (stage != 0) {
                resourceName = builder.append(tail).toString();
                marker = "0";
                stage = 0;
            } else {
                stage += 10;
                resourceName = null;
            }
            Resources resources;
            if (Integer.parseInt(marker) != 0) {
                stage += 14;
                resources = null;
            } else {
                resources = this.context.getResources();
                stage += 11;
                marker = "0";
            }
            int size = 1;
            int identifier;
            if (stage != 0) {
                identifier = resources.getIdentifier(resourceName, ObfuscatedStrings.decode("", 3), this.context.getPackageName());
                marker = "0";
                stage = 0;
            } else {
                stage += 15;
                identifier = 1;
            }
            Context ctx;
            if (Integer.parseInt(marker) != 0) {
                stage += 9;
                ctx = null;
                identifier = 1;
            } else {
                ctx = this.context;
                stage += 2;
                marker = "0";
            }
            InputStream stream;
            if (stage != 0) {
                stream = ctx.getResources().openRawResource(identifier);
                marker = "0";
                stage = 0;
            } else {
                stage += 7;
                stream = null;
            }
            if (Integer.parseInt(marker) != 0) {
                stage += 10;
                stream = null;
                zero = marker;
            } else {
                size = stream.available();
                stage += 2;
            }
            byte[] bytes;
            if (stage != 0) {
                bytes = new byte[size];
                zero = "0";
                stage = 0;
            } else {
                stage += 7;
                bytes = null;
            }
            if (Integer.parseInt(zero) != 0) {
                stage += 15;
                bytes = null;
            } else {
                stream.read(bytes);
                stage += 8;
            }
            // stage is 8 after the read, so the stream is closed on the normal path.
            if (stage != 0) {
                stream.close();
            }
            content = new String(bytes, ObfuscatedStrings.decode("", 6));
        } catch (Exception ex) {
            int addend;
            String seed;
            if (Integer.parseInt("0") != 0) {
                addend = 0;
                seed = null;
            } else {
                step = 78;
                addend = 116;
                seed = "";
            }
            ObfuscatedStrings.decode(seed, step + addend);
        }
        return content;
    }

    /**
     * Returns null for null input or for a name that matches no resource. Otherwise it looks the
     * string up as a resource name under a decoded type, falls back to findResourceId, and returns
     * the text after PromptSubstitutor.substitute.
     */
    public final String resolveStringResource(String string) {
        if (string == null) {
            return null;
        }
        try {
            int identifier = this.context.getResources().getIdentifier(string, ObfuscatedStrings.decode("", -99), this.context.getPackageName());
            // getIdentifier returns 0 for no match, which triggers the second lookup.
            if (identifier == 0) {
                identifier = this.findResourceId(string);
            }
            if (identifier != 0) {
                return this.repository.substitute(this.context.getString(identifier));
            }
        } catch (LookupException ex) {

        }
        return null;
    }
}
