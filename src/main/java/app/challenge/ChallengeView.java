/*
 * Screen actions the presenter calls to open an option's screen or the FAQ.
 */
package app.challenge;

import app.secure.challenge.ChallengeCallbacks;
import auth.challenge.model.Challenge;

public interface ChallengeView extends ChallengeCallbacks {
  void showOption(Challenge challenge);

  void showFaq();
}
