/*
 * Shows one security question from a challenge, collects the typed answer and passes it to the
 * ChallengeFlowPresenter that ServiceLocator returns. newInstance puts the question, challenge,
 * optional response and cancelable flag into the argument bundle. onCreateView reads them back,
 * fills in the instructions and question text, and wires the submit, keyboard-action,
 * forget-answers and cancel handlers, each of which forwards to the controller. The controller is
 * attached to this view only when the question, challenge and instructions are all present, and
 * onStart and onStop pass the lifecycle on to it.
 */
package wellezo.challenge;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.core.events.ResourceValue;
import app.device.settings.locator.ServiceLocator;
import app.secure.challenge.ChallengeCallbacks;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;
import app.session.model.ApiRequest;
import auth.challenge.model.Challenge;
import auth.challenge.model.IdentifiedText;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cfe.mobile.R;

/**
 * Secure Now - security question challenge: shows a question and submits the typed answer.
 */
public class ScqChallengeFragment extends ChallengeFragment implements ChallengeCallbacks {

    /**
     * Assigned in onCreateView, read by submitAnswer and cleared in onStop, so it must not be used
     * before the view is created.
     */
    public EditText answerInput;

    /**
     * Question and challenge are needed for the screen to show content; a null response hides the
     * cancel button and makes initToolbar get true.
     */
    public static ScqChallengeFragment newInstance(@NonNull Challenge challenge,
            @NonNull IdentifiedText question, @Nullable ApiRequest response,
            boolean cancelable) {
        ScqChallengeFragment fragment = new ScqChallengeFragment();
        Bundle        bundle   = new Bundle();
        bundle.putSerializable(LookupStrings.decode(2013, ""), question);
        bundle.putSerializable(LookupStrings.decode(4, ""), challenge);
        bundle.putSerializable(LookupStrings.decode(-30, ""), response);
        bundle.putBoolean(LookupStrings.decode(78, ""), cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showError(@NonNull ResourceValue error) {
        try {
            super.showError(error);
            // The index is stepped back only if the superclass shows the error without throwing; a
            // ChallengeException from either call is ignored.
            controller.decrementIndex();
        } catch (ChallengeException ignore) {
        }
    }

    public final void submitAnswer(IdentifiedText question) {
        try {
            // The answer is read from the field at call time and sent together with the question
            // it belongs to.
            controller.recordQuestionResponse(question, answerInput.getText().toString());
        } catch (ChallengeException ignore) {
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_scq, container, false);
        // Looked up before any listener is attached, because every handler below and onStart,
        // onStop and shouldShowToolbar all use it.
        controller = ServiceLocator.get(ChallengeFlowPresenter.class);
        setTitleResId(R.string.wellezo_title_id_verification);
        answerInput = view.findViewById(R.id.edittext_scq_answer);
        Button   submitButton = view.findViewById(R.id.button_scq_submit);
        Button   cancelButton = view.findViewById(R.id.button_scq_cancel);
        TextInputLayout answerLayout = view.findViewById(R.id.answer_input_layout);
        // The content description comes from a format template that gets the answer hint text as
        // its argument.
        answerLayout.setPasswordVisibilityToggleContentDescription(
                String.format(getString(R.string.wellezo_cd_show_answer_toggle),
                        getString(R.string.wellezo_hint_scq_answer)));
        // Content and handlers are set up only when arguments exist and both question and
        // challenge were stored. Otherwise the layout shows without them, but the filter, text
        // watcher and cancel button below are still configured.
        if (null != getArguments() && getArguments()
                .getSerializable(ObfuscatedStrings.decode("", 2013)) != null && getArguments()
                .getSerializable(ObfuscatedStrings.decode("", 4)) != null) {
            response = (ApiRequest) getArguments()
                    .getSerializable(ObfuscatedStrings.decode("", -30));
            cancelable = getArguments().getBoolean(ObfuscatedStrings.decode("", 78));
            // The flag is true when there is no response or the screen is not cancelable; for
            // example, a present response with cancelable true gives false.
            initToolbar(view, response == null || (!cancelable));
            final IdentifiedText question = (IdentifiedText) getArguments()
                    .getSerializable(ObfuscatedStrings.decode("", 2013));
            Challenge            challenge = (Challenge) getArguments()
                    .getSerializable(ObfuscatedStrings.decode("", 4));
            // Missing instructions also skip all wiring below, including controller.setView.
            if (question != null && challenge != null && challenge.getInstructions() != null) {
                TextView instructions = view
                        .findViewById(R.id.text_scq_instructions);
                instructions.setText(challenge.getInstructions());
                TextView questionText = view
                        .findViewById(R.id.text_scq_question);
                questionText.setText(question.getText());
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        try {
                            submitAnswer(question);
                        } catch (ChallengeException ignore) {
                        }
                    }
                });
                answerInput.setOnEditorActionListener(
                        new android.widget.TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(android.widget.TextView textView,
                                    int actionId, KeyEvent event) {
                                boolean result = false;
                                try {
                                    // && binds tighter than ||, so this matches IME_ACTION_GO, or
                                    // a non-null event whose key is Enter; returning true marks
                                    // the action as handled.
                                    if (actionId == EditorInfo.IME_ACTION_GO || event != null && event
                                            .getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                        submitAnswer(question);
                                        result = true;
                                    }
                                } catch (ChallengeException ignore) {
                                }
                                return result;
                            }
                        });
                // The view is registered with the controller only after the submit and editor
                // handlers are in place.
                controller.setView(this);
                view.findViewById(R.id.text_scq_forget_answers)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                try {
                                    controller.cancelChallenge(challenge);
                                } catch (ChallengeException ignore) {
                                }
                            }
                        });
            }
        }

        // An empty filter array replaces any filters already set on the field, such as a length
        // limit from the layout.
        answerInput.setFilters(new InputFilter[0]);
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                    int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                // Submit is enabled only while the answer is non-empty; this runs only on text
                // changes, so the state before the first edit comes from the layout.
                submitButton.setEnabled(! (TextUtils.isEmpty(answerInput.getText())));
            }
        });
        // The cancel button is shown only when there is a response, and response is assigned from
        // the arguments only inside the guarded block above.
        cancelButton.setVisibility(response == null ? View.GONE : View.VISIBLE);
        if (response != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        controller.cancelVerification(response);
                    } catch (ChallengeException ignore) {
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // A ChallengeException from the superclass or the controller is ignored, so the
            // fragment keeps starting.
            controller.onStart();
        } catch (ChallengeException ignore) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.onStop();
        // The typed answer is cleared whenever the fragment stops, so it is gone when the screen
        // is shown again.
        answerInput.setText("");
    }

    @Override
    public boolean shouldShowToolbar() {
        // When the screen is cancelable and has a response, verification is cancelled and false is
        // returned; in every other case the controller index is stepped back and true is returned.
        if (cancelable && response != null) {
            controller.cancelVerification(response);
            return false;
        }
        controller.decrementIndex();
        return true;
    }
}
