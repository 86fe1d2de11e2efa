/*
 * Adapts the injected ChallengeFlowPresenter to the phone-choice screen. startChallenge stores the
 * callbacks and challenge and registers the callbacks as the presenter's view. Lifecycle and
 * cancel calls are forwarded to the presenter, while sendCodeTo reads the stored challenge to ask
 * the API to start code delivery. startChallenge must run before sendCodeTo and cancelChallenge,
 * because both read the stored fields. ChallengePresenterException is swallowed in every method
 * that catches it; sendCodeTo has no such catch.
 */
package app.challenge.flow;

import app.cache.LookupStrings;

import android.support.annotation.NonNull;

import app.secure.challenge.ChallengeCallbacks;
import app.secure.challenge.ChallengeFlowPresenter;
import app.wellezo.auth.api.WelleZoApi;
import auth.challenge.model.Challenge;
import auth.challenge.model.PhoneNumber;

import javax.inject.Inject;

public class ChallengePresenterImpl implements ChallengePresenterView {

    public final WelleZoApi challengeApi;
    public final ChallengeFlowPresenter presenter;
    /**
     * Stays null until startChallenge sets it, and is then reused by cancelChallenge and
     * sendCodeTo.
     */
    public Challenge challenge;
    /**
     * Set together with challenge in startChallenge; sendCodeTo calls logStop on it.
     */
    public ChallengeCallbacks session;


    @Inject
    public ChallengePresenterImpl(@NonNull final WelleZoApi challengeApi,
                                  @NonNull final ChallengeFlowPresenter presenter) {
        this.challengeApi = challengeApi;
        this.presenter = presenter;
    }

    @Override
    public void cancelChallenge() {
        try {
            presenter.cancelChallenge(challenge);
        } catch (ChallengePresenterException suppressed) {
        }
    }

    @Override
    public void onStart() {
        try {
            presenter.onStart();
        } catch (ChallengePresenterException suppressed) {
        }
    }

    @Override
    public void onStop() {
        try {
            presenter.onStop();
        } catch (ChallengePresenterException suppressed) {
        }
    }

    @Override
    public void startChallenge(@NonNull final ChallengeCallbacks session, @NonNull final Challenge challenge) {
        try {
            this.session = session;
            this.challenge = challenge;
            presenter.setView(session);
        } catch (ChallengePresenterException suppressed) {
        }
    }

    @Override
    public void sendCodeTo(@NonNull final PhoneNumber phoneNumber) {

        // When the challenge has no initiate path string, nothing is sent and logStop is not
        // called.
        final String phoneLink = challenge.getInitiateChallengePath().getPath();

        if (phoneLink != null) {
            session.logStop();

            final String type = challenge.getType();
            // The challenge type picks the request. Two type values call initiateWithPhone and a
            // third calls initiateCallWithPhone. Any other type sends nothing, although logStop
            // has already run by this point.
            if (type.equals(LookupStrings.decode(85, "")) || type.equals(LookupStrings.decode(3, ""))) {
                this.challengeApi.initiateWithPhone(challenge.getInitiateChallengePath().getToken(),
                        phoneLink, phoneNumber.getPhoneName());
            } else if (type.equals(LookupStrings.decode(98, ""))) {
                this.challengeApi.initiateCallWithPhone(challenge.getInitiateChallengePath().getToken(),
                        phoneLink, phoneNumber.getPhoneName());
            }
        }
    }
}
