/*
 * Maps each of the five HTTP method annotation classes, compared by identity, to its own string
 * from LookupStrings.decode.
 */
package app.network.async;

import app.rest.annotation.DELETE;
import app.rest.annotation.Post;
import app.rest.annotation.Get;
import app.rest.annotation.Patch;
import app.rest.annotation.Put;

import java.lang.annotation.Annotation;

public final class AnnotationNames {
    public static String lookupName(Class<? extends Annotation> annotationClass) {
        String tableProp;

        if (annotationClass == DELETE.class) tableProp = app.cache.LookupStrings.decode(-27, "");
        else if (annotationClass == Get.class) tableProp = app.cache.LookupStrings.decode(140, "");
        else if (annotationClass == Put.class) tableProp = app.cache.LookupStrings.decode(4, "");
        else if (annotationClass == Post.class) tableProp = app.cache.LookupStrings.decode(28, "");
        else if (annotationClass == Patch.class) tableProp = app.cache.LookupStrings.decode(2499, "");
        else tableProp = null;

        // Any other annotation class, or null, yields null, so callers must check for null.
        return tableProp;
    }
}
