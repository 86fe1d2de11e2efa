/*
 * Receives a task's outcome: a success flag and the collected error strings.
 */
package app.camera.callback;

import java.util.ArrayList;

public interface ResultCallback {

    void onResult(boolean success, ArrayList<String> errorTokens);

}
