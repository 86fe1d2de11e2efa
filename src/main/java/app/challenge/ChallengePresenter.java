package app.challenge;

import app.common.LifecycleListener;
import app.session.model.ApiRequest;
import auth.challenge.model.Challenge;

/**
 * Presenter for handling display of a Challenge's options.
 */
public interface ChallengePresenter extends LifecycleListener {
  void attachView(ChallengeView view);

  void selectOption(Challenge challenge);

  void cancelVerification(ApiRequest verifyResult);

  void onFaqRequested();
}
