/*
 * Shows the identity-verification options held in an argument bundle as one tappable row per
 * challenge, and routes taps, FAQ requests, cancel and lifecycle events to a presenter fetched
 * from the service locator. The presenter calls back through showOption and showFaq, which replace
 * the root fragment and hand on the same bundle after adding a value to it. handleChallengeAnswer
 * redraws the rows and stores the current verification request. setSavedArguments must run before
 * onCreateView to override the fragment arguments, and onCreateView must run before the lifecycle
 * methods, since it assigns the presenter they use.
 */
package app.challenge;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.challenge.flow.PhoneChoiceFragment;
import app.device.settings.locator.ServiceLocator;
import app.session.model.ApiRequest;
import app.util.FragmentUtils;
import auth.challenge.model.Challenge;
import auth.challenge.model.ChallengeResponse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.cfe.mobile.R;

public class ChallengeFragment extends app.secure.challenge.ChallengeFragment implements ChallengeView {

  /**
   * Null until onCreateView assigns it, so onViewCreated, onStart and onStop depend on that order.
   */
  public ChallengePresenter presenter;

  public static final String TAG = ChallengeFragment.class.getSimpleName();

  /**
   * Holds the option rows; populateOptions clears it before adding rows.
   */
  public ViewGroup optionContainer;

  /**
   * The same bundle object is passed to the next fragment and changed in place, so keys added for
   * it also stay here.
   */
  public Bundle savedArguments;

  /**
   * When non-null, the cancel button works and shouldShowToolbar cancels this request instead of
   * showing the toolbar.
   */
  public ApiRequest verifyResult;

  /**
   * Taken from the first option only and passed to the FAQ screen.
   */
  public boolean rsaFlow;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_challenge, container, false);

    presenter = ServiceLocator.get(ChallengePresenterImpl.class);
    optionContainer = v.findViewById(R.id.challenge_container);

    //if no arguments were set, fall back to the fragment arguments
    if(savedArguments == null) {
      savedArguments = getArguments();
    }

    if(savedArguments != null) {
      // A null or empty list leaves the container empty and rsaFlow at its previous value, false
      // unless set before.
      ArrayList<Challenge> options = (ArrayList<Challenge>) savedArguments.getSerializable(ObfuscatedStrings.decode("", 190));
      if(options != null && options.size() > 0) {
        rsaFlow = options.get(0).isInRSAFlow();
        populateOptions(options);
      }

      verifyResult = (ApiRequest) savedArguments.getSerializable(ObfuscatedStrings.decode("", 3));
      // The cancel listener is attached only when a request was supplied with the arguments.
      if(verifyResult != null) {
        v.findViewById(R.id.button_challenge_id_verify_cancel).setOnClickListener(cancelVerifyView -> {
          try {
            // This reads the field at tap time, so a request stored later by handleChallengeAnswer
            // is the one cancelled.
            presenter.cancelVerification(verifyResult);
          } catch(ChallengeException caughtBySnowflake) {

          }
        });
      }
    }

    //open the FAQ when the static text is tapped
    View whyFAQ = v.findViewById(R.id.text_challenge_whyfaq);
    whyFAQ.setOnClickListener(faqView -> {
      try {
        presenter.onFaqRequested();
      } catch(ChallengeException caughtBySnowflake) {

      }
    });

    //Add the Verify Your Identity Title Card
    setTitleResId(R.string.wellezo_title_id_verification);

    initToolbar(v, false);

    return v;
  }

  @Override
  public void onStart() {
    try {
      super.onStart();
      presenter.onStart();
    } catch(ChallengeException bySnowflake) {

    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    try {
      super.onViewCreated(view, savedInstanceState);
      // Attaching after super lets the presenter pass this view on to the challenge flow.
      presenter.attachView(this);
    } catch(ChallengeException bySnowflake) {

    }
  }

  @Override
  public void onStop() {
    try {
      super.onStop();
      presenter.onStop();
    } catch(ChallengeException bySnowflake) {

    }
  }

  @Override
  public void showOption(@NonNull Challenge challenge) {
    Fragment f = new PhoneChoiceFragment();
    // Adds the chosen challenge alongside the list and request already in the bundle.
    savedArguments.putSerializable(LookupStrings.decode(3087, ""), challenge);
    f.setArguments(savedArguments);
    FragmentUtils.replaceRootFragment(getFragmentManager(), f, null, true, true);
  }

  @Override
  public void handleChallengeAnswer(@NonNull ChallengeResponse answer, @NonNull ApiRequest verifyResult, boolean showError) {
    // Writes to getArguments(), which is the same bundle as savedArguments only when onCreateView
    // fell back to it.
    if(getArguments() != null) {
      // A response without challenges keeps the rows already shown.
      if(answer.getChallenges() != null) {
        getArguments().putSerializable(LookupStrings.decode(190, ""), answer.getChallenges());
        populateOptions(answer.getChallenges());
      }
      getArguments().putSerializable(LookupStrings.decode(3, ""), verifyResult);
    }
    // The field is updated even when there are no arguments, so cancel and toolbar behaviour
    // follow the latest request.
    this.verifyResult = verifyResult;

    if(showError) {
      showError(answer);
    }
  }

  public final void populateOptions(@NonNull ArrayList<Challenge> options) {
    // Clearing first stops repeated calls, such as from handleChallengeAnswer, from stacking
    // duplicate rows.
    optionContainer.removeAllViews();
    for(Challenge challenge : options) {
      View option = View.inflate(getContext(), R.layout.view_template_challenge_option, null);
      String type = challenge.getType();
      // Each known type gives its row a distinct view id; a type matching none leaves the row
      // without one.
      if(type.equals(LookupStrings.decode(33, ""))) {
        option.setId(R.id.automation_sn_phone);
      } else if(type.equals(LookupStrings.decode(6, ""))) {
        option.setId(R.id.automation_sn_sms);
      } else if(type.equals(LookupStrings.decode(44, ""))) {
        option.setId(R.id.automation_sn_kba);
      } else if(type.equals(LookupStrings.decode(4, ""))) {
        option.setId(R.id.automation_sn_scq);
      } else if(type.equals(LookupStrings.decode(3339, ""))) {
        option.setId(R.id.automation_sn_otp);
      } else if(type.equals(LookupStrings.decode(68, ""))) {
        option.setId(R.id.automation_rsa_rpc);
      }
      ((TextView) option.findViewById(R.id.text_challenge_option_title)).setText(challenge.getTitle());
      ((TextView) option.findViewById(R.id.text_challenge_option_description)).setText(challenge.getDescription());

      // Each listener captures its own loop challenge, so a tap selects that row's option.
      option.setOnClickListener(v -> {
        try {
          presenter.selectOption(challenge);
        } catch(ChallengeException bySnowflake) {

        }
      });
      optionContainer.addView(option);
    }
  }

  @Override
  public void showFaq() {
    Fragment f = new FaqFragment();
    savedArguments.putBoolean(LookupStrings.decode(130, ""), rsaFlow);
    f.setArguments(savedArguments);
    FragmentUtils.replaceRootFragment(getFragmentManager(), f, null, true, true);
  }

  @Override
  public boolean shouldShowToolbar() {
    try {
      // Returns true only when there is no pending request; otherwise it cancels the request and
      // returns false, also returning false if the cancel throws.
      if(verifyResult != null) {
        presenter.cancelVerification(verifyResult);
        return false;
      } else {
        return true;
      }
    } catch(ChallengeException bySnowflake) {
      return false;
    }
  }

  public void setSavedArguments(Bundle savedArguments) {
    try {
      // Only stores the bundle; onCreateView reads it, and showOption and showFaq later add to it.
      this.savedArguments = savedArguments;
    } catch(ChallengeException bySnowflake) {

    }
  }
}
