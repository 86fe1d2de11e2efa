/*
 * Question-and-answer challenge screen. newInstance packs the answers response, challenge, request
 * and cancelable flag into the arguments; onCreateView reads them back, takes the presenter from
 * ServiceLocator, registers itself and renders the question. Each tapped answer row goes to the
 * presenter's recordFieldResponse. The forget-answers link cancels the challenge, and the cancel
 * button, shown only when a request exists, cancels verification. Each presenter call is wrapped
 * so that a KbaException is discarded.
 */
package app.secure.challenge.kba;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.core.events.ResourceValue;
import app.device.settings.locator.ServiceLocator;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;
import auth.challenge.model.Answer;
import auth.challenge.model.AnswersResponse;
import auth.challenge.model.Challenge;
import app.session.model.ApiRequest;

import org.cfe.mobile.R;

public class KbaChallengeFragment extends ChallengeFragment
{
    public ViewGroup answerContainer;
    public TextView  questionView;

    /**
     * The request may be null and is stored anyway; a null request later hides the cancel button
     * and makes the second initToolbar argument true.
     */
    public static KbaChallengeFragment newInstance(@NonNull Challenge challenge,
                                                   @NonNull AnswersResponse response,
                                                   @Nullable ApiRequest request,
                                                   boolean cancelable)
    {
        KbaChallengeFragment kbaFragment = new KbaChallengeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ObfuscatedStrings.decode("", 8), response);
        arguments.putSerializable(ObfuscatedStrings.decode("", 94), challenge);
        arguments.putSerializable(ObfuscatedStrings.decode("", 3), request);
        arguments.putBoolean(ObfuscatedStrings.decode("", 111), cancelable);
        kbaFragment.setArguments(arguments);
        return kbaFragment;
    }

    /**
     * After the error dialog, the presenter's index is stepped back; controller is assigned in
     * onCreateView, so this must only run after the view is created.
     */
    @Override
    public void showError(@NonNull ResourceValue resourceValue)
    {
        try
        {
            super.showError(resourceValue);
            controller.decrementIndex();
        }
        catch (KbaException ignored)
        {
        }
    }

    /**
     * Clears earlier rows first, so calling this again replaces the answers instead of appending;
     * an empty answer list leaves only the question text. Needs questionView and answerContainer
     * from onCreateView.
     */
    public final void showQuestion(@NonNull AnswersResponse response)
    {
        questionView.setText(response.getText());
        answerContainer.removeAllViews();

        for (Answer answer : response.getAnswers())
        {
            View answerView = getLayoutInflater().inflate(R.layout.view_template_kba_answer, null);
            TextView answerViewOption = answerView.findViewById(R.id.text_kba_answer_option);
            answerViewOption.setText(answer.getText());
            answerContainer.addView(answerView);

            // Each listener captures its own answer together with the response, so a tap reports
            // exactly that pair.
            answerView.setOnClickListener((View v) ->
            {
                try
                {
                    controller.recordFieldResponse(response, answer);
                }
                catch (KbaException ignored)
                {
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_challenge_kba, container, false);
        questionView = view.findViewById(R.id.text_kba_question);
        answerContainer = view.findViewById(R.id.kba_answers_container);
        TextView instructions = view.findViewById(R.id.text_kba_instructions);
        setTitleResId(R.string.wellezo_title_id_verification);
        controller = ServiceLocator.get(ChallengeFlowPresenter.class);

        // Without both the answers response and the challenge in the arguments, no question is
        // shown and the presenter never gets this view. response also keeps its previous value,
        // which is null on a fresh instance, and that hides the cancel button.
        if (getArguments() != null && getArguments().getSerializable(LookupStrings.decode(8, "")) != null && getArguments().getSerializable(LookupStrings.decode(94, "")) != null)
        {
            response = (ApiRequest) getArguments().getSerializable(LookupStrings.decode(3, ""));
            cancelable = getArguments().getBoolean(LookupStrings.decode(111, ""));
            // The second argument is true when there is no request or the screen is not
            // cancelable.
            initToolbar(view, response == null || !cancelable);

            AnswersResponse answersResponse = (AnswersResponse) getArguments().getSerializable(LookupStrings.decode(8, ""));
            Challenge challenge = (Challenge) getArguments().getSerializable(LookupStrings.decode(94, ""));

            // Missing instructions also skip rendering, registration and the forget-answers
            // listener.
            if (answersResponse != null && challenge != null && challenge.getInstructions() != null)
            {
                instructions.setText(challenge.getInstructions());
                // Registered before the answer rows exist, so the presenter holds this view before
                // any tap can reach it.
                controller.setView(this);
                showQuestion(answersResponse);

                view.findViewById(R.id.text_forget_answers).setOnClickListener((View cancelButton) ->
                {
                    try
                    {
                        controller.cancelChallenge(challenge);
                    }
                    catch (KbaException ignored)
                    {
                    }
                });
            }
        }

        View cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setVisibility(response == null ? View.GONE : View.VISIBLE);

        if (response != null)
        {
            cancelButton.setOnClickListener((View cancelView) ->
            {
                try
                {
                    controller.cancelVerification(response);
                }
                catch (KbaException ignored)
                {
                }
            });
        }

        return view;
    }

    @Override
    public void onStart()
    {
        try
        {
            // The presenter is started only after the fragment's own onStart returns.
            super.onStart();
            controller.onStart();
        }
        catch (KbaException ignored)
        {
        }
    }

    @Override
    public void onStop()
    {
        try
        {
            super.onStop();
            controller.onStop();
        }
        catch (KbaException ignored)
        {
        }
    }

    /**
     * Called for its side effects too. With cancelable false or no request, it steps the
     * presenter's index back and returns true. With cancelable true and a request, it cancels
     * verification and returns false, which is also the result when a KbaException is raised.
     */
    @Override
    public boolean shouldShowToolbar()
    {
        try
        {
            if (!cancelable || response == null)
            {
                controller.decrementIndex();
                return true;
            }
            controller.cancelVerification(response);
            return false;
        }
        catch (KbaException ignored)
        {
            return false;
        }
    }
}
