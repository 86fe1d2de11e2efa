/*
 * Abstract base fragment that implements the challenge callbacks by replacing the root fragment
 * with the screen for the next step. It shows dialogs through the DialogManager taken from
 * ServiceLocator. The routing methods navigate first and only then show an error dialog when a
 * challenge response is passed. Answer handling either reuses a challenge fragment already
 * registered under its tag, handing it updated arguments and popping back to it, or builds a new
 * one with a fresh bundle. Subclasses fill in the controller, cancelable and response fields.
 */
package app.secure.challenge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.cache.ObfuscatedStrings;
import app.core.events.ResourceValue;
import app.report.DialogConstants;
import app.ui.dialog.DialogManager;
import app.ui.dialog.PromptSubstitutor;
import app.ui.toolbar.ToolbarFragment;
import app.util.FragmentUtils;
import app.device.settings.locator.ServiceLocator;
import auth.challenge.model.AnswersResponse;
import auth.challenge.model.Challenge;
import auth.challenge.model.ChallengeResponse;
import auth.challenge.model.IdentifiedText;
import app.secure.challenge.kba.KbaChallengeFragment;
import app.challenge.otp.ChallengeOtpFragment;
import wellezo.challenge.ScqChallengeFragment;
import app.session.model.ApiRequest;

import org.cfe.mobile.R;

public abstract class ChallengeFragment extends ToolbarFragment implements ChallengeCallbacks
{
    /**
     * Presenter driving the flow; it stays null here until a subclass assigns it, as
     * KbaChallengeFragment does in onCreateView.
     */
    public ChallengeFlowPresenter controller;
    public boolean cancelable;
    /**
     * Request that subclasses restore from the arguments; null means no request was supplied.
     */
    public ApiRequest response;

    @Override
    public void showError(@NonNull ResourceValue resourceValue)
    {
        DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
        // Hands the resource's name and URL to the dialog manager with the resource-error dialog
        // type.
        dialogManager.showMessage(getActivity(), resourceValue.getName(), resourceValue.getUrl(), DialogConstants.RESOURCE_ERROR_DIALOG);
    }

    @Override
    public void handleChallengeResult(@NonNull Challenge challenge, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse)
    {
        Fragment preAuthVerificationFragment = ChallengeOtpFragment.newInstance(challenge, request);
        // The ChallengeOtpFragment for this challenge and request replaces the root before any
        // error dialog is raised.
        FragmentUtils.replaceRootFragment(getFragmentManager(), preAuthVerificationFragment, null, true, true);

        if (challengeResponse != null)
            showError(challengeResponse);
    }

    @Override
    public void showKbaQuestion(@NonNull Challenge challenge, @NonNull AnswersResponse response, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse, boolean cancelable)
    {
        Fragment kbaFragment = KbaChallengeFragment.newInstance(challenge, response, request, cancelable);
        FragmentUtils.replaceRootFragment(getFragmentManager(), kbaFragment, null, true, true);

        if (challengeResponse != null)
            showError(challengeResponse);
    }

    @Override
    public void showAlternateChallenge(@NonNull Challenge challenge, @NonNull IdentifiedText idText, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse, boolean cancelable)
    {
        Fragment scqFragment = ScqChallengeFragment.newInstance(challenge, idText, request, cancelable);
        FragmentUtils.replaceRootFragment(getFragmentManager(), scqFragment, null, true, true);

        if (challengeResponse != null)
            showError(challengeResponse);
    }

    /**
     * Shows the response's own error message under the generic error title. When the response is
     * null or has no message, it shows the general system error text, passed through
     * PromptSubstitutor.
     */
    public void showError(@Nullable ChallengeResponse challengeResponse)
    {
        DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
        dialogManager.showMessage(
                getActivity(),
                getString(R.string.shared_dialogGenericErrorTitle),
                challengeResponse != null && challengeResponse.getErrorMessage() != null ?
                        challengeResponse.getErrorMessage() :
                        ServiceLocator.get(PromptSubstitutor.class).substitute(getString(R.string.shared_errSystemGeneral)),
                DialogConstants.ERROR_DIALOG);
    }

    @Override
    public void handleChallengeAnswer(@NonNull ChallengeResponse challengeResponse, @NonNull ApiRequest request, boolean showErrorMessage)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // A null manager is treated the same as finding no existing challenge fragment.
        Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(app.challenge.ChallengeFragment.TAG);

        if (fragment != null)
        {
            // Without arguments nothing is stored, and the found fragment is handed null as its
            // saved arguments.
            if (getArguments() != null)
            {
                // The challenge list is overwritten only when the response has one, so an earlier
                // list survives a response without challenges; the request is always replaced.
                if (challengeResponse.getChallenges() != null)
                {
                    getArguments().putSerializable(ObfuscatedStrings.decode("", 190), challengeResponse.getChallenges());
                }
                getArguments().putSerializable(ObfuscatedStrings.decode("", 3), request);
            }

            ((app.challenge.ChallengeFragment) getFragmentManager().findFragmentByTag(app.challenge.ChallengeFragment.TAG)).setSavedArguments(getArguments());
            // Pops back to the entry named by the tag with flag 0 rather than the inclusive flag,
            // so the reused fragment shows again with its new arguments.
            FragmentUtils.popBackStackByName(getFragmentManager(), app.challenge.ChallengeFragment.TAG, 0);
        }
        else
        {
            Fragment challengeFragment = new app.challenge.ChallengeFragment();
            Bundle bundle = new Bundle();

            // Unlike the reuse branch, this stores the challenge list even when it is null.
            bundle.putSerializable(ObfuscatedStrings.decode("", 190), challengeResponse.getChallenges());
            bundle.putSerializable(ObfuscatedStrings.decode("", 3), request);
            challengeFragment.setArguments(bundle);

            // Registering under the tag lets a later answer find and reuse this fragment instead
            // of creating another one.
            FragmentUtils.replaceRootFragment(getFragmentManager(), challengeFragment, app.challenge.ChallengeFragment.TAG, true, true);
        }

        // Uses the ChallengeResponse overload, so a missing error message falls back to the
        // general system error.
        if (showErrorMessage)
            showError(challengeResponse);
    }

    @Override
    public void showFatalError(@Nullable String errorMessage)
    {
        FragmentManager manager = getFragmentManager();
        // Pops the back stack inclusively from entry id 0 before the dialog is shown.
        FragmentUtils.popBackStackById(manager, 0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        DialogManager dialogManager = ServiceLocator.get(DialogManager.class);
        // Uses the plain message dialog type, not the error type used by showError, with the same
        // fallback text when errorMessage is null.
        dialogManager.showMessage(
                getActivity(),
                getString(R.string.shared_dialogGenericErrorTitle),
                errorMessage != null ? errorMessage : ServiceLocator.get(PromptSubstitutor.class).substitute(getString(R.string.shared_errSystemGeneral)),
                DialogConstants.MESSAGE_DIALOG);
    }

    public void dismissChallenge() {
        try
        {
            // Returns to the challenge fragment's entry; a ChallengeException raised here is
            // discarded.
            FragmentUtils.popBackStackByName(getFragmentManager(), app.challenge.ChallengeFragment.TAG, 0);
        }
        catch(ChallengeException ignored){

        }
    }

    /** Enables the submit button while the answer field holds text and disables it while the field is empty. */
    public static void enableWhileFilled(final EditText field, final View submitButton)
    {
        // Only text changes update the button, so the caller must set its initial enabled state to
        // match the field's starting content.
        field.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                submitButton.setEnabled(!TextUtils.isEmpty(field.getText()));
            }
        });
    }

    /** Shows a message about the session (such as why it ended), when there is one. */
    public void handleSessionMessage(@Nullable String message)
    {
        if (message != null) {
            ServiceLocator.get(DialogManager.class).showMessage(getActivity(),
                    getString(R.string.shared_title_dialog_attention), message, DialogConstants.MESSAGE_DIALOG);
        }
    }
}
