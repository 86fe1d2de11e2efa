/*
 * Declares the callbacks a challenge flow uses to drive its screen: showing errors, routing a
 * challenge to its question screen, handling an answer response, prompting with a status,
 * reporting fatal errors and opening code entry. Every method has an empty default body, so an
 * implementer overrides only the steps it handles, and calls to the rest do nothing.
 */
package app.secure.challenge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.common.EventTrackerMixin;
import app.core.events.ResourceValue;
import auth.challenge.model.AnswersResponse;
import auth.challenge.model.AuthenticationStatus;
import auth.challenge.model.Challenge;
import auth.challenge.model.ChallengeResponse;
import auth.challenge.model.IdentifiedText;
import app.session.model.ApiRequest;

public interface ChallengeCallbacks extends EventTrackerMixin
{
    default void showError(@NonNull ResourceValue error) {}
    default void handleChallengeResult(@NonNull Challenge challenge, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse) {}
    default void showKbaQuestion(@NonNull Challenge challenge, @NonNull AnswersResponse response, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse, boolean cancelable) {}
    default void showAlternateChallenge(@NonNull Challenge challenge, @NonNull IdentifiedText idText, @Nullable ApiRequest request, @Nullable ChallengeResponse challengeResponse, boolean cancelable) {}
    /**
     * Both the response and the request are required here, unlike the routing callbacks above,
     * where they may be null.
     */
    default void handleChallengeAnswer(@NonNull ChallengeResponse challengeResponse, @NonNull ApiRequest request, boolean showErrorMessage) {}
    default void showChallengePrompt(@NonNull AuthenticationStatus status) {}
    default void showFatalError(@Nullable String errorMessage) {}
    default void showCodeEntry() {}

}
