/*
 * One-time passcode entry screen. newInstance packs a challenge and an optional cancel request
 * into arguments. onCreateView reads them back and puts ChallengeFlowPresenter from ServiceLocator
 * into the inherited controller. Only when the challenge has instructions does it show them, cap
 * the field at the code length, wire submit and register itself as the presenter's view. The
 * cancel request, kept in the inherited response field, decides whether a cancel button is shown
 * and whether the toolbar back action cancels verification. OtpFlowException is swallowed; in
 * onCreateView it makes the method return null.
 */
package app.challenge.otp;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.device.settings.locator.ServiceLocator;
import app.secure.challenge.ChallengeCallbacks;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;
import auth.challenge.model.Challenge;
import app.session.model.ApiRequest;

import org.cfe.mobile.R;

public class ChallengeOtpFragment extends ChallengeFragment {

    public EditText passcodeField;

    /**
     * cancelPath may be null, which later hides the cancel button and lets shouldShowToolbar
     * return true.
     */
    public static ChallengeOtpFragment newInstance(@NonNull Challenge challenge, @Nullable ApiRequest cancelPath) {
        ChallengeOtpFragment fragment = new ChallengeOtpFragment();
        Bundle args = new Bundle();
        args.putSerializable(LookupStrings.decode(65, ""), challenge);
        args.putSerializable(LookupStrings.decode(165, ""), cancelPath);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_challenge_otp, container, false);

            controller = ServiceLocator.get(ChallengeFlowPresenter.class);
            setTitleResId(R.string.wellezo_title_id_verification);
            passcodeField = rootView.findViewById(R.id.edittext_otp_passcode);
            final Button submitButton = rootView.findViewById(R.id.button_otp_submit);
            final Button cancelButton = rootView.findViewById(R.id.button_otp_cancel);

            // Without arguments or a stored challenge, the rest of the setup is skipped, including
            // initToolbar and the submit wiring.
            if (getArguments() != null && getArguments().getSerializable(ObfuscatedStrings.decode("", 65)) != null) {
                response = (ApiRequest) getArguments().getSerializable(ObfuscatedStrings.decode("", 165));

                // The flag passed is true only when there is no cancel request.
                initToolbar(rootView, response == null);

                final Challenge challengeModel = (Challenge) getArguments().getSerializable(
                        ObfuscatedStrings.decode("", 65)
                );

                // Without instructions, submit gets no listener and this fragment is never set as
                // the presenter's view.
                if (challengeModel != null && challengeModel.getInstructions() != null) {
                    final TextView passcodeInstructionsView = rootView.findViewById(R.id.text_otp_instructions);
                    passcodeInstructionsView.setText(challengeModel.getInstructions());

                    submitButton.setOnClickListener(v -> {
                        try {
                            // Sends the raw field text; the length filter below limits it, so a
                            // code length of 6 allows at most 6 characters.
                            controller.submitTextAnswer(challengeModel, passcodeField.getText().toString());
                        } catch (OtpFlowException suppressed) {
                        }
                    });

                    controller.setView(this);

                    // A one-element array replaces any filters already on the field instead of
                    // adding to them.
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(challengeModel.getCodeLength());
                    passcodeField.setFilters(filterArray);

                    enableWhileFilled(passcodeField, submitButton);
                }
            }
            // The cancel button is visible and clickable only when a cancel request was supplied.
            cancelButton.setVisibility(response != null ? View.VISIBLE : View.GONE);
            if (response != null) {
                cancelButton.setOnClickListener(v -> {
                    try {
                        controller.cancelVerification(response);
                    } catch (OtpFlowException suppressed) {
                    }
                });
            }

            return rootView;
        } catch (OtpFlowException error) {
            return null;
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            controller.onStart();
        } catch (OtpFlowException suppressed) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.onStop();
        // Clearing the field on stop means the screen starts with an empty passcode when it
        // returns.
        passcodeField.setText("");
    }

    /**
     * With a cancel request, verification is cancelled and false is returned. Without one, true is
     * returned. An OtpFlowException also leaves the result false.
     */
    @Override
    public boolean shouldShowToolbar() {
        boolean result = false;
        try {
            if (response != null) {
                controller.cancelVerification(response);
            } else {
                result = true;
            }
        } catch (OtpFlowException unusedException) {
        }
        return result;
    }
}
