/*
 * Unchecked exception type; DownloadTask's untyped doInBackground catches it.
 */
package app.media;

public class TaskException extends RuntimeException {
}
