/*
 * Looks up one string resource through the injected Context and returns null if a
 * ChallengeNotFoundException escapes; context must be injected before getMessage runs.
 */
package app.secure.challenge;

import android.content.Context;

import javax.inject.Inject;

import org.cfe.mobile.R;

public class ChallengeMessages
{

    @Inject
    public Context context;

    public String getMessage() {
        try
        {
            return context.getString(R.string.wellezo_error_wellezo_question_collect_required);
        }
        catch (ChallengeNotFoundException ignored)
        {
        }
        return null;
    }
}
