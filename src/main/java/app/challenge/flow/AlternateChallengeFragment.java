package app.challenge.flow;

import app.cache.ObfuscatedStrings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.device.settings.locator.ServiceLocator;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;
import auth.challenge.model.Challenge;

import org.cfe.mobile.R;

/**
 * Entry of the code that was sent to the phone chosen on PhoneChoiceFragment.
 */
public class AlternateChallengeFragment extends ChallengeFragment {

    public EditText codeField;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_challenge_otp, container, false);
        controller = ServiceLocator.get(ChallengeFlowPresenter.class);
        setTitleResId(R.string.wellezo_title_id_verification);
        codeField = rootView.findViewById(R.id.edittext_otp_passcode);

        final Challenge challenge = getArguments() == null ? null
                : (Challenge) getArguments().getSerializable(ObfuscatedStrings.decode("", 230));
        if (challenge != null) {
            ((TextView) rootView.findViewById(R.id.text_otp_instructions)).setText(challenge.getInstructions());
            codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(challenge.getCodeLength())});
            final View submitButton = rootView.findViewById(R.id.button_otp_submit);
            submitButton.setOnClickListener(v -> controller.submitAnswer(challenge, codeField.getText().toString()));
            enableWhileFilled(codeField, submitButton);
            rootView.findViewById(R.id.button_otp_cancel).setOnClickListener(v -> controller.cancelChallenge(challenge));
            controller.setView(this);
        }
        initToolbar(rootView, true);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.onStop();
    }
}
