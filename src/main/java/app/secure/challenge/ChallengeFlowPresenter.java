/*
 * Runs a multi-step authentication challenge flow. The start and submit methods send requests
 * through challengeRequester, and the results arrive later as Otto events on the @Subscribe
 * handlers, which update ViewState, the token store and the view. The presenter receives those
 * events only between onStart (or resume) and onStop (or pause). setView must come first, because
 * almost every path calls the view. Shared fields carry state between calls: currentChallenge is
 * set before each request so handlers can read its type, currentIndex walks the question
 * sequences, and processChallengeList either restarts a single challenge or hands the challenge
 * list back to the view.
 */
package app.secure.challenge;

import android.support.annotation.NonNull;

import app.common.ViewState;
import app.core.events.Registrar;
import app.core.events.ResponseFetcher;
import app.wellezo.auth.api.WelleZoApi;
import app.wellezo.auth.errors.CancelErrorsLoader;
import app.wellezo.auth.errors.DeviceInfoErrorsLoader;
import app.wellezo.auth.errors.InitiateErrorsLoader;
import app.wellezo.auth.errors.ListErrorsLoader;
import app.wellezo.auth.errors.PhoneErrorsLoader;
import app.wellezo.auth.errors.WelleZoErrorsLoader;
import app.wellezo.auth.errors.SharedErrorsLoader;
import app.wellezo.auth.errors.ValidateErrorsLoader;
import auth.challenge.model.Answer;
import auth.challenge.model.AnswersResponse;
import auth.challenge.model.Challenge;
import auth.challenge.model.ChallengeResponse;
import auth.challenge.model.IdentifiedText;
import auth.challenge.model.QuestionAnswer;
import auth.challenge.model.QuestionChoice;
import app.auth.NavigationController;
import app.auth.api.SessionHolder;
import app.session.model.ApiRequest;
import com.squareup.otto.Subscribe;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanteza.MainApplication;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLException;

/**
 * One instance per injection scope, so the question index, collected responses and challenge data
 * outlive any single view passed to setView.
 */
@Singleton
  public class ChallengeFlowPresenter implements ChallengeContract
  {
    /**
     * Issues every network call; none of its results come back as return values, only as events on
     * the handlers below.
     */
    public final WelleZoApi challengeRequester;
    public final Registrar eventBus;

    public final ViewState viewState;
    public final SessionHolder antiForgeryTokenStore;
    public final NavigationController navigationController;
    public final ChallengeMessages messageProvider;

    /**
     * Null until setView is called, yet the submit, cancel and handler paths all call it.
     */
    public ChallengeCallbacks view;
    /**
     * Set only when processChallengeList auto-starts a pinned challenge; it is handed to the first
     * question screen, while later screens get null.
     */
    public ChallengeResponse savedChallengeData;
    /**
     * Taken from the response data of a 202 in handleAcceptedResponse, and passed to the view only
     * while challengeActive is true.
     */
    public ApiRequest cancelChallengePath;
    public Challenge currentChallenge;
    public ArrayList<AnswersResponse> challengeFields;
    public ArrayList<IdentifiedText> questions;
    public Map<String, QuestionChoice> fieldResponses;
    public Map<String, QuestionAnswer> optionalResponses;
    /**
     * Filled by onRPCChallengeInitiated and sent back by submitQueryStatus on every poll.
     */
    public String queryStatusId;
    /**
     * Shared by the KBA and SCQ question sequences; each initiation handler resets it to 0.
     */
    public int currentIndex;
    /**
     * Set after a successful cancel so that a later processChallengeList call with pinned true is
     * treated as unpinned; cleared when a challenge is initiated or the list is shown.
     */
    public boolean skipAutoInitiate;
    /**
     * True while a single auto-started challenge runs; it decides whether the view receives
     * cancelChallengePath or null.
     */
    public boolean challengeActive;
    /**
     * Set by pause and read only in onChallengeValidated, to drop validation events for one
     * challenge type.
     */
    public boolean stopped;

    @Inject
	public ChallengeFlowPresenter(
			@NonNull WelleZoApi challengeRequester,
			@NonNull Registrar eventBus,
			@NonNull ViewState viewState,
			@NonNull SessionHolder antiForgeryTokenStore,
			@NonNull NavigationController navigationController,
			@NonNull ChallengeMessages messageProvider)
	{
		this.eventBus = eventBus;
		this.challengeRequester = challengeRequester;
		this.viewState = viewState;
		this.antiForgeryTokenStore = antiForgeryTokenStore;
		this.navigationController = navigationController;
		this.messageProvider = messageProvider;
	}

    public void setView(@NonNull ChallengeCallbacks view)
    {
      this.view = view;
    }

	@Override
	public void onStart()
	{
		// Registering subscribes every @Subscribe method below; events posted while unregistered
		// do not reach this presenter.
		eventBus.register(this);
	}

	@Override
	public void onStop()
	{
		eventBus.unregister(this);
	}

	/********************************* Start of Challenge Api Interface ***********************************************************/

  // Initiates the challenge through the request that matches its type
  public void startChallenge(@NonNull Challenge challenge) {
    // Stored before the request so the handlers can read its type; a type matching none of the
    // three branches sends nothing, so no event follows.
    currentChallenge = challenge;
        String type = currentChallenge.getType();
        if (type.equals(app.cache.LookupStrings.decode(61, ""))) {
        challengeRequester.initiateRsa(challenge.getInitiateChallengePath().getToken(), challenge.getInitiateChallengePath().getPath());
        } else if (type.equals(app.cache.LookupStrings.decode(148, ""))) {
        challengeRequester.initiateReset(challenge.getInitiateChallengePath().getToken(), challenge.getInitiateChallengePath().getPath());
        } else if (type.equals(app.cache.LookupStrings.decode(80, ""))) {
        challengeRequester.initiate(challenge.getInitiateChallengePath().getToken(), challenge.getInitiateChallengePath().getPath());
        }
  }

  public void cancelChallenge(@NonNull Challenge challenge) {
    // logStop precedes each outgoing request, and the handlers call logStart when the answer
    // arrives, so the two calls bracket the wait.
    view.logStop();
    challengeRequester.cancelReset(challenge.getCancelChallengePath().getToken(), challenge.getCancelChallengePath().getPath());
  }

  public void cancelVerification(@NonNull ApiRequest path) {
    view.logStop();
    challengeRequester.cancel(path.getToken(), path.getPath());
  }

  public void submitTextAnswer(@NonNull Challenge challenge, @NonNull String answer) {
      view.logStop();
      currentChallenge = challenge;
      challengeRequester.validate(challenge.getValidateChallengePath().getToken(), challenge.getValidateChallengePath().getPath(), answer);
  }

  public final void submitFields(@NonNull Challenge challenge, @NonNull List<QuestionChoice> choices) {
      view.logStop();
      currentChallenge = challenge;
      challengeRequester.validateAll(challenge.getValidateChallengePath().getToken(), challenge.getValidateChallengePath().getPath(), choices);
  }

  public final void submitOptionalFields(@NonNull Challenge challenge, @NonNull List<QuestionAnswer> answers) {
      view.logStop();
      currentChallenge = challenge;
      challengeRequester.validateWithKeys(challenge.getValidateChallengePath().getToken(), challenge.getValidateChallengePath().getPath(), answers);
  }

  public void submitAnswer(@NonNull Challenge challenge, @NonNull String answerId) {
      view.logStop();
      currentChallenge = challenge;
      challengeRequester.validateReset(challenge.getValidateChallengePath().getToken(), challenge.getValidateChallengePath().getPath(), answerId);
  }

  /**
   * Has no logStop because onChallengeValidated calls it again on each 202, polling with the
   * stored queryStatusId until another status arrives.
   */
  public void submitQueryStatus(@NonNull Challenge challenge) {
      currentChallenge = challenge;
      challengeRequester.validateValue(challenge.getValidateChallengePath().getToken(), challenge.getValidateChallengePath().getPath(), queryStatusId);
  }

	/********************************* End of Challenge Api Interface ************************************************************/

	/********************************* Event Handlers  ****************************************************************************/

	@Subscribe
	public void onChallengeValidated(@NonNull SharedErrorsLoader loader)
	{
		// While paused, validation events for this type are dropped, which also stops the 202
		// polling loop.
		if (currentChallenge != null && currentChallenge.getType().equals(app.cache.LookupStrings.decode(98, "")) && stopped) return;

		// A success other than 202 is resolved by viewState: ready shows a fatal error and clears
		// ready; not enabled sets up the session; already enabled only calls logStart.
		if (loader.isSuccessful() && loader.getResponse().code() != 202) {
            if (viewState.isReady()) {
                viewState.setReady(false);
                view.logStart();
                view.showFatalError(messageProvider.getMessage());
            } else if (!viewState.isEnabled()) {
                view.logStop();
                // The token and timeouts are stored before bindNavigation. Setting enabled makes
                // any later success fall to the final branch instead of repeating this setup.
                antiForgeryTokenStore.addToken(loader.getData().getAntiForgeryToken());
                viewState.setSessionTimeoutMillis(loader.getData().getSessionTimeoutInMillis());
                viewState.setWarningGracePeriodMillis(loader.getData().getSessionTimeoutWarningGracePeriodInMillis());
                viewState.setEnabled(true);
                if (viewState.isActive()) {
                    MainApplication.saveUsernameToken(loader.getData().getUsernameToken());
                }
                navigationController.bindNavigation();
            } else {
                view.logStart();
            }
        } else if (loader.getResponse() != null && loader.getResponse().code() == 202 && currentChallenge.getType().equals(app.cache.LookupStrings.decode(98, ""))) {
            submitQueryStatus(currentChallenge);
        } else {
            handleChallengeError(loader);
        }
	}

	@Subscribe
	public void onChallengeCanceled(@NonNull WelleZoErrorsLoader loader)
	{
    // processChallengeList runs unpinned here, so the flag matters only if it picks the auto-start
    // path; showing the list clears it again.
    if (loader.isSuccessful()) {
      skipAutoInitiate = true;
      processChallengeList(loader.getData(), false);
    } else {
      handleChallengeError(loader);
    }
	}

  @Subscribe
  public void onKBAChallengeInitiated(@NonNull ListErrorsLoader loader) {
    view.logStart();
    if (loader.isSuccessful()) {
      skipAutoInitiate = false;
      challengeFields = loader.getData();
      // A new KBA run starts at the first field with an empty map; only this first screen gets
      // savedChallengeData and true, while recordFieldResponse passes null and false.
      currentIndex = 0;
      fieldResponses = new HashMap<>();
      view.showKbaQuestion(currentChallenge, challengeFields.get(currentIndex), challengeActive ? cancelChallengePath : null, savedChallengeData, true);
    } else {
      handleChallengeError(loader);
    }
  }

  @Subscribe
  public void onOOBChallengeInitiated(@NonNull ValidateErrorsLoader loader) {
    if (loader.isSuccessful()) {
      view.logStart();
      // No challenge list or index is kept for this type; the view takes over with code entry, and
      // its answer comes back through submitTextAnswer.
      view.showCodeEntry();
    } else {
      handleChallengeError(loader);
    }
  }

  @Subscribe
  public void onOTPChallengeInitiated(@NonNull InitiateErrorsLoader loader) {
      view.logStart();
      if (loader.isSuccessful()) {
        skipAutoInitiate = false;
        view.handleChallengeResult(currentChallenge, challengeActive ? cancelChallengePath : null, savedChallengeData);
      } else {
        handleChallengeError(loader);
      }
  }

  @Subscribe
  public void onRPCChallengeInitiated(@NonNull DeviceInfoErrorsLoader loader) {
    if (loader.isSuccessful()) {
      view.logStart();
      // Kept so submitQueryStatus can poll with it after the prompt is answered.
      queryStatusId = loader.getData().getQueryStatusId();
      view.showChallengePrompt(loader.getData());
    } else {
      handleChallengeError(loader);
    }
  }

  @Subscribe
  public void onSCQChallengeInitiated(@NonNull PhoneErrorsLoader loader) {
    view.logStart();
    if (loader.isSuccessful()) {
      skipAutoInitiate = false;
      questions = loader.getData();
      currentIndex = 0;
      // Mirrors the KBA setup: index 0, a fresh response map, and savedChallengeData passed only
      // with the first question.
      optionalResponses = new HashMap<>();
      view.showAlternateChallenge(currentChallenge, questions.get(0), challengeActive ? cancelChallengePath : null, savedChallengeData, true);
    } else {
      handleChallengeError(loader);
    }
  }

	@Subscribe
	public void onChallengeFlowTerminated(@NonNull CancelErrorsLoader loader)
	{
    // A terminated flow gets no handling of its own and goes straight to the shared error path.
    handleChallengeError(loader);
	}

	/********************************* end of Event Handlers **********************************************************************/

	/********************************* Helper Methods *****************************************************************************/

  public void resume() {
    // Re-registers for events and clears the pause flag; pause undoes both in reverse.
    onStart();
    stopped = false;
  }

  public void pause() {
    onStop();
    stopped = true;
  }

  public void recordFieldResponse(@NonNull AnswersResponse field, @NonNull Answer answer) {
      // The index moves before the check. For example, with three fields the third answer makes it
      // 3, which equals size, so all answers are submitted. Keying by field id means an answer
      // given again after decrementIndex replaces the earlier one. The submitted list follows
      // HashMap order, not question order.
      currentIndex++;
      fieldResponses.put(field.getId(), new QuestionChoice(field.getId(), answer.getId()));
      if (currentIndex < challengeFields.size()) {
        view.showKbaQuestion(currentChallenge, challengeFields.get(currentIndex), challengeActive ? cancelChallengePath : null, null, false);
      } else if (currentIndex == challengeFields.size()) {
        submitFields(currentChallenge, new ArrayList<>(fieldResponses.values()));
      }
  }

  public void recordQuestionResponse(@NonNull IdentifiedText question, @NonNull String answer) {
      currentIndex++;
      optionalResponses.put(question.getId(), new QuestionAnswer(question.getId(), answer));
      // Same walk as recordFieldResponse but over the SCQ questions, ending in
      // submitOptionalFields with free-text answers.
      if (currentIndex < questions.size()) {
        view.showAlternateChallenge(currentChallenge, questions.get(currentIndex), challengeActive ? cancelChallengePath : null, null, false);
      } else if (currentIndex == questions.size()) {
        submitOptionalFields(currentChallenge, new ArrayList<>(optionalResponses.values()));
      }
  }

  public void decrementIndex() {
    // Floors at 0, so stepping back from the first question leaves the index unchanged; the next
    // record call moves it forward again.
    if (currentIndex > 0) {
      currentIndex--;
    }
  }

  // Handles a 202 response; any other status code is left to the caller
  public boolean handleAcceptedResponse(@NonNull ResponseFetcher<? extends ChallengeResponse> response) {
    // Returns false for any non-202 so the caller handles it. A 202 without data returns true
    // without any action.
    if (response.getResponse().code() != 202) {
      return false;
    }
    if (response.getData() != null) {
      if (viewState.isReady()) {
        viewState.setReady(false);
        view.logStart();
        view.showFatalError(messageProvider.getMessage());
      } else if (!viewState.isLocked()) {
        skipAutoInitiate = false;
        cancelChallengePath = response.getData().getCancelChallengePath();
        processChallengeList(response.getData(), false);
      } else {
        viewState.setLocked(false);
        view.logStart();
        view.showFatalError(response.getData().getErrorMessage());
      }
    }
    return true;
  }

	public void handleChallengeError(@NonNull ResponseFetcher response)
	{
		// Network and SSL failures are handled first; only then is the body parsed as a
		// ChallengeResponse.
		if (handleGenericError(response)) return;

		ChallengeResponse errorData = null;
		try
		{
			// A parse failure is caught and leaves errorData null, which leads to a fatal error
			// with no message.
			errorData = new Gson().fromJson(response.getBody(), ChallengeResponse.class);
		}
		catch (JsonSyntaxException e)
		{
		}
		
		if (errorData == null)
    {
      view.logStart();
      view.showFatalError(null);
    }
		else
		{
		  final int statusCode = response.getResponse().code();
			if (statusCode == 401 || statusCode == 500)
			{
        // For 401 or 500 with a visible view, the challenge list in the error body restarts the
        // flow pinned. For example, one auto-initiated challenge is started again, and the body is
        // kept as savedChallengeData.
        if (viewState.isVisible()) {
          processChallengeList(errorData, true);
          return;
        }

        view.logStart();
        view.showFatalError(errorData.getErrorMessage());
			}
			else if (statusCode != 403 && statusCode != 404)
			{
			  // other status codes end the challenge with the server's message, as 403 and 404 do
			  view.logStart();
			  view.showFatalError(errorData.getErrorMessage());
			}
			else
      {
        view.logStart();
        view.showFatalError(errorData.getErrorMessage());
			}
		}
	}

	public boolean handleGenericError(@NonNull ResponseFetcher response)
	{
    // Unreachable or unresolvable hosts get the non-fatal showError with the fetched request. An
    // SSL failure is fatal and shows the request URL. Any other exception returns false and
    // continues to body parsing.
    if ((response.getException() != null && (response.getException() instanceof ConnectException || response.getException() instanceof UnknownHostException)))
    {
      view.logStart();
      view.showError(response.fetch());
      return true;
    }

    if (response.getException() != null && response.getException() instanceof SSLException)
    {
      view.logStart();
      view.showFatalError(response.fetch().getUrl());
      return true;
    }

    return false;
  }

  // A single auto-initiated challenge of a known type is started directly; otherwise the challenge list is shown
  public final void processChallengeList(@NonNull ChallengeResponse challengeResponse, boolean pinned) {
    // Reset on every call so data from an earlier run never reaches the next screens.
    savedChallengeData = null;
    challengeActive = false;

    // After a cancel, pinned is dropped. So a 401 carrying one auto-initiated challenge starts it
    // without saving savedChallengeData.
    if (pinned && skipAutoInitiate) {
      pinned = false;
    }

    // Auto-start needs exactly one challenge, its autoInitiate flag, and one of the three types
    // startChallenge handles. With two challenges the list is shown instead; a null or empty list
    // shows nothing.
    if (challengeResponse.getChallenges() != null && challengeResponse.getChallenges().size() == 1 &&
        challengeResponse.getChallenges().get(0).getAutoInitiate() &&
        (challengeResponse.getChallenges().get(0).getType().equals(app.cache.ObfuscatedStrings.decode("", 61)) ||
        challengeResponse.getChallenges().get(0).getType().equals(app.cache.ObfuscatedStrings.decode("", 148)) ||
        challengeResponse.getChallenges().get(0).getType().equals(app.cache.ObfuscatedStrings.decode("", 80)))) {
      if (pinned) {
        savedChallengeData = challengeResponse;
      }
      challengeActive = true;
      startChallenge(challengeResponse.getChallenges().get(0));
    } else if (challengeResponse.getChallenges() != null && challengeResponse.getChallenges().size() >= 1) {
      skipAutoInitiate = false;
      view.logStart();
      view.handleChallengeAnswer(challengeResponse, cancelChallengePath, pinned);
    }
  }

	/********************************* end of Helper Methods **********************************************************************/
}
