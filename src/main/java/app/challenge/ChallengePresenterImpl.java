package app.challenge;

import app.cache.ObfuscatedStrings;
import javax.inject.Inject;
import app.secure.challenge.ChallengeFlowPresenter;
import app.session.model.ApiRequest;
import auth.challenge.model.Challenge;

import android.support.annotation.NonNull;

/**
 * Presenter for handling display of a Challenge's options.
 */
public class ChallengePresenterImpl implements ChallengePresenter {

  public ChallengeView view;

  public ChallengeFlowPresenter flow;

  @Inject
  public ChallengePresenterImpl(@NonNull ChallengeFlowPresenter flow) {
    this.flow = flow;
  }

  @Override
  public void attachView(@NonNull ChallengeView view) {
    try {
      this.view = view;
      flow.setView(view);
    } catch(ChallengeFlowException bySnowflake) {

    }
  }

  @Override
  public void selectOption(@NonNull Challenge option) {
    //some options show the option fragment, the others are handed off to the challenge flow
    String type = option.getType();
    if(type.equals(ObfuscatedStrings.decode("", 85))
        || type.equals(ObfuscatedStrings.decode("", 3))
        || type.equals(ObfuscatedStrings.decode("", 98))) {
      view.showOption(option); //go directly to fragment with options
    } else if(type.equals(ObfuscatedStrings.decode("", 61))
        || type.equals(ObfuscatedStrings.decode("", 148))
        || type.equals(ObfuscatedStrings.decode("", 80))) {
      view.logStop(); //log the stop timer event
      flow.startChallenge(option); //hand off the library
    }
  }

  @Override
  public void onFaqRequested() {
    try {
      view.showFaq();
    } catch(ChallengeFlowException bySnowflake) {

    }
  }

  @Override
  public void onStart() {
    try {
      flow.onStart();
    } catch(ChallengeFlowException bySnowflake) {

    }
  }

  @Override
  public void onStop() {
    try {
      flow.onStop();
    } catch(ChallengeFlowException bySnowflake) {

    }
  }

  @Override
  public void cancelVerification(@NonNull ApiRequest verifyResult) {
    try {
      flow.cancelVerification(verifyResult);
    } catch(ChallengeFlowException bySnowflake) {

    }
  }
}
