/*
 * Navigation entry that forms a tree through its children list and is Serializable, so the list
 * and nested items travel with it. Its transformed url is either passed in or derived once from
 * url on first request.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;


import java.io.Serializable;
import java.util.ArrayList;

/**
 * An Entity Class specific to the navigation item.
 */
final public class NavItem implements Serializable {

    @SerializedName("id")
    public final String id;

    @SerializedName("title")
    public final String title;

    @SerializedName("url")
    public final String url;

    @SerializedName("children")
    public final ArrayList<NavItem> mChildren;

    /**
     * This field is not final and not annotated, so it works as a cache; a non-null value given to
     * the constructor is returned as is and never recomputed.
     */
    public String mTransformedUrl;

    public NavItem(final String id, final String title, @NotNull final String url, final ArrayList<NavItem> children, final String transformedUrl) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mChildren = children;
        this.mTransformedUrl = transformedUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Lazily derives and caches the transformed url from the url.
     */
    public String getTransformedUrl() {
        if (this.mTransformedUrl == null) {
            if (url.startsWith("")) {
                // Drops the first character of url before the next step may cut it further.
                this.mTransformedUrl = this.url.substring(1);
            } else {
                this.mTransformedUrl = this.url;
            }

            if (this.mTransformedUrl.contains("")) {
                this.mTransformedUrl = this.mTransformedUrl.substring(this.mTransformedUrl.indexOf(""));
            }
        }

        return this.mTransformedUrl;
    }

    public String getUrl() {
        return this.url;
    }
}
