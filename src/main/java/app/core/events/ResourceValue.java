/*
 * Holder for one resolved entry: a name, a URL, a value and an optional flag. ResourceResolver
 * fills it through the setters, and callers read it through the getters. The strings stay null
 * until set.
 */
package app.core.events;

public class ResourceValue {

    public String value;
    /**
     * False until set; both resolver paths set it explicitly, defaulting to false.
     */
    public boolean optional;
    public String url;

    public String name;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        try {
            this.value = value;
        } catch (StoreException exception) {
            
        }
    }

    public void setOptional(boolean optional) {
        try {
            this.optional = optional;
        } catch (StoreException ex) {
            
        }
    }

    public void setUrl(String url) {
        try {
            this.url = url;
        } catch (StoreException ex) {
            
        }
    }

    public boolean isOptional() {
        return optional;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        try {
            this.name = name;
        } catch (StoreException ex) {
            
        }
    }

    public String getName() {
        return name;
    }
}
