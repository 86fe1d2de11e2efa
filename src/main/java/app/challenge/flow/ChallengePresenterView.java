/*
 * Contract a phone-choice screen uses to drive a challenge: bind callbacks and challenge, then
 * send a code to a chosen number or cancel, with lifecycle hooks inherited.
 */
package app.challenge.flow;

import android.support.annotation.NonNull;

import app.common.LifecycleListener;
import app.secure.challenge.ChallengeCallbacks;
import auth.challenge.model.Challenge;
import auth.challenge.model.PhoneNumber;

/**
 * Provides control over the phone challenge flow.
 */
public interface ChallengePresenterView extends LifecycleListener {

    void cancelChallenge();

    /**
     * In the shown implementation the other two calls read what this stores, so it comes first.
     */
    void startChallenge(@NonNull ChallengeCallbacks session, @NonNull Challenge challenge);

    void sendCodeTo(@NonNull PhoneNumber selectedNumber);
}
