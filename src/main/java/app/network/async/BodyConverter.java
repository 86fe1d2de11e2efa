/*
 * Base for converters that turn an object into an OkHttp request body and a response stream back
 * into an object of a given type, plus a shared helper that reads a whole stream as text.
 */
package app.network.async;

import android.support.annotation.NonNull;

import okhttp3.RequestBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public abstract class BodyConverter {
    public abstract RequestBody toRequest(@NonNull Object source, @NonNull Type resultType);

    public abstract Object fromResponse(@NonNull InputStream inputStream, @NonNull Type resultType) throws WrappedException;

    /**
     * Reads in 1024-char chunks until read returns -1, so an empty stream gives an empty string;
     * decoding uses the platform default charset, since the reader is given none.
     */
    public String readString(@NonNull InputStream inputStream) throws WrappedException {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder serviceResponse = new StringBuilder();

            char[] buffer = new char[1024];
            int bytesRead;
            while ((bytesRead = bufferedReader.read(buffer)) != -1) {
                serviceResponse.append(buffer, 0, bytesRead);
            }
            String output = serviceResponse.toString();

            // Closing the reader also closes the given stream, but only on success; an IOException
            // is rethrown wrapped in WrappedException.
            bufferedReader.close();

            return output;
        } catch (IOException e) {
            e.getMessage();
            throw new WrappedException(e);
        }
    }
}
