/*
 * Lists a challenge's phone numbers as tappable rows and hands the user's choice to
 * ChallengePresenterView. onCreateView gets the presenter from ServiceLocator, reads the challenge
 * from the arguments, builds one row per number, and wires the unreachable-phone text to cancel.
 * onViewCreated then binds this fragment and the challenge to the presenter. As callbacks,
 * showCodeEntry and showChallengePrompt replace the root fragment with the next step, passing on
 * the same arguments Bundle with the challenge added. ChallengeCancelledException from presenter
 * calls is ignored.
 */
package app.challenge.flow;

import app.cache.ObfuscatedStrings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.challenge.rpc.ChallengeRpcFragment;
import app.media.TextFormatter;
import app.secure.challenge.ChallengeFragment;
import app.util.FragmentUtils;
import app.device.settings.locator.ServiceLocator;
import auth.challenge.model.AuthenticationStatus;
import auth.challenge.model.Challenge;
import auth.challenge.model.PhoneNumber;

import java.util.ArrayList;

import org.cfe.mobile.R;

public class PhoneChoiceFragment extends ChallengeFragment {

    public ViewGroup phoneContainer;
    public Challenge challenge;
    public ChallengePresenterView presenter;
    /**
     * Holds the same Bundle that getArguments returned, so later navigation writes into it and
     * forwards it rather than a new one.
     */
    public Bundle fragmentArguments;

    public final void showPhoneNumbers(@NonNull ArrayList<PhoneNumber> phoneNumbers) {
        // Looked up once and shared by every row built in this call.
        final TextFormatter textFormatter = ServiceLocator.get(TextFormatter.class);
        for (final PhoneNumber phoneNumber : phoneNumbers) {
            // Inflated with no parent so the row is not attached yet; addView attaches it after
            // its listener is set. The cast below needs the layout root to be a TextView.
            final View phoneRow = View.inflate(getContext(), R.layout.view_template_challenge_phone_number, null);
            ((TextView) phoneRow).setText(phoneNumber.getNumber());
            // The spoken label joins a localized prefix and the number as reformatted by
            // TextFormatter, separated by one space.
            phoneRow.setContentDescription(
                    getString(R.string.wellezo_cd_phone_number) + " "
                            + textFormatter.spaceCharacters(phoneNumber.getNumber()));
            // The lambda captures this iteration's number, so each row sends its own number.
            phoneRow.setOnClickListener(v -> {
                try {
                    presenter.sendCodeTo(phoneNumber);
                } catch (ChallengeCancelledException cancelled) {
                    // Ignored
                }
            });
            phoneContainer.addView(phoneRow);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_challenge_choose_phone, container, false);

        // Must be assigned before onViewCreated and onStart, which both call it.
        presenter = ServiceLocator.get(ChallengePresenterImpl.class);

        phoneContainer = rootView.findViewById(R.id.phonenumber_container);
        fragmentArguments = getArguments();
        // With no arguments, no challenge, or no number list, the container stays empty; challenge
        // may then still be null when startChallenge receives it.
        if (fragmentArguments != null) {
            challenge = (Challenge) fragmentArguments.getSerializable(ObfuscatedStrings.decode("", 3087));
            if (challenge != null && challenge.getPhoneNumbers() != null)
                showPhoneNumbers(challenge.getPhoneNumbers());
        }

        final View textUnreachablePhoneView = rootView.findViewById(R.id.text_challenge_unreachable_phone);
        textUnreachablePhoneView.setOnClickListener(v -> {
            try {
                presenter.cancelChallenge();
            } catch (ChallengeCancelledException cancelled) {
                // Ignored
            }
        });
        setTitleResId(R.string.wellezo_title_choose_a_phone_number);
        initToolbar(rootView, true);
        return rootView;
    }


    @Override
    public void onStart() {
        try {
            super.onStart();
            presenter.onStart();
        } catch (ChallengeCancelledException cancelled) {
            // Ignored
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            presenter.onStop();
        } catch (ChallengeCancelledException cancelled) {
            // Ignored
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has read the challenge, and passes this fragment as the
        // presenter's callbacks.
        presenter.startChallenge(this, challenge);
    }

    @Override
    public void showCodeEntry() {
        Fragment choosePhoneFragment = new AlternateChallengeFragment();
        // Depends on the fragment having had arguments, since the challenge is written straight
        // into that Bundle.
        Bundle data = fragmentArguments;
        data.putSerializable(ObfuscatedStrings.decode("", 230), challenge);
        choosePhoneFragment.setArguments(fragmentArguments);
        FragmentUtils.replaceRootFragment(
                getFragmentManager(),
                choosePhoneFragment,
                null,
                true,
                true);
    }

    /**
     * Shows a challenge prompt based on the information provided
     *
     * @param authenticationStatus The status object for upcoming challenge
     */
    @Override
    public void showChallengePrompt(@NonNull AuthenticationStatus authenticationStatus) {
        Fragment nextChallengeFragment = new ChallengeRpcFragment();
        // The shared Bundle gains both the challenge and the status before the RPC fragment takes
        // it as its arguments.
        fragmentArguments.putSerializable(ObfuscatedStrings.decode("", 191), challenge);
        fragmentArguments.putSerializable(ObfuscatedStrings.decode("", 68), authenticationStatus);
        nextChallengeFragment.setArguments(fragmentArguments);
        FragmentUtils.replaceRootFragment(getFragmentManager(), nextChallengeFragment, null, true, true);
    }
}
