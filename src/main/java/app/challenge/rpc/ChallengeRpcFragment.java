/*
 * Inflates the reverse-call challenge screen, fills it from the fragment arguments, and wires the
 * cancel button to dismissChallenge. The presenter comes from ServiceLocator in onCreateView and
 * is stored in the inherited controller field. onStart resumes it and onStop pauses it. On the
 * first start only, a status query for the stored challenge is posted five seconds later on the
 * shared handler. onDestroy clears that handler so a pending query cannot run after the fragment
 * is destroyed.
 */
package app.challenge.rpc;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;
import app.device.settings.locator.ServiceLocator;
import app.media.TextFormatter;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;

import auth.challenge.model.AuthenticationStatus;
import auth.challenge.model.Challenge;

import kotlin.TypeCastException;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.HashMap;

import org.cfe.mobile.R;

/**
 * Shows the verification code of a reverse phone call challenge and lets the user
 * cancel the process.
 */
public final class ChallengeRpcFragment extends ChallengeFragment
{
	/**
	 * Holds the delayed status query; onDestroy removes everything posted here.
	 */
	public final Handler handler = new Handler();
	/**
	 * Stays null until onCreateView reads the arguments; getChallenge throws if it is read before
	 * then.
	 */
	public Challenge challenge;
	/**
	 * Keeps the status query to one post for the fragment's lifetime, even when onStart runs again
	 * after onStop.
	 */
	public boolean firstStart = true;
	/**
	 * May be null; clearViewCache checks for that before clearing it.
	 */
	public HashMap _$_findViewCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Intrinsics.checkParameterIsNotNull(inflater, ObfuscatedStrings.decode("", 5));
		final View root = inflater.inflate(R.layout.fragment_challenge_rpc, container, false);
		Intrinsics.checkExpressionValueIsNotNull(root, ObfuscatedStrings.decode("", 32));
		// onStart and onStop call this controller, so it must be assigned before the fragment
		// starts.
		controller = ServiceLocator.get(ChallengeFlowPresenter.class);
		root.findViewById(R.id.button_verification_code_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View ignored)
			{
				// A CancelException from dismissChallenge is swallowed so the click does not crash
				// the fragment.
				try
				{
					dismissChallenge();
				}
				catch (CancelException ignoredException)
				{
				}

			}
		});

		Bundle args = getArguments();
		// Without arguments, challenge stays null, the code views stay empty and setView is
		// skipped, but the title and toolbar are still set.
		if (args != null)
		{
			Serializable serializable = args.getSerializable(ObfuscatedStrings.decode("", 191));
			// A missing challenge argument fails here at once instead of leaving a null challenge
			// for the delayed query.
			if (serializable == null)
			{
				throw new TypeCastException(ObfuscatedStrings.decode("", 10));
			}
			this.challenge = (Challenge) serializable;
			serializable = args.getSerializable(ObfuscatedStrings.decode("", 68));
			if (serializable == null)
			{
				throw new TypeCastException(ObfuscatedStrings.decode("", 30));
			}

			final AuthenticationStatus verification = (AuthenticationStatus) serializable;
			final TextView instructionsView = root.findViewById(R.id.tv_verification_code_instructions);
			Intrinsics.checkExpressionValueIsNotNull(instructionsView, ObfuscatedStrings.decode("", 4));
			instructionsView.setText(getString(R.string.wellezo_rsa_reverse_phonecall_description));
			TextView tv_verification_code;
			tv_verification_code = root.findViewById(R.id.tv_verification_code);
			Intrinsics.checkExpressionValueIsNotNull(tv_verification_code, ObfuscatedStrings.decode("", 55 * 55));
			tv_verification_code.setText(verification.getAuthenticationCode());
			tv_verification_code = root.findViewById(R.id.tv_verification_code);
			Intrinsics.checkExpressionValueIsNotNull(tv_verification_code, ObfuscatedStrings.decode("", 337 / 49));
			// The visible text keeps the raw code, while the content description gets the form
			// returned by spaceCharacters.
			final TextFormatter tf = ServiceLocator.get(TextFormatter.class);
			String code = verification.getAuthenticationCode();
			Intrinsics.checkExpressionValueIsNotNull(code, ObfuscatedStrings.decode("", 46 + 38));
			String result = tf.spaceCharacters(code);
			tv_verification_code.setContentDescription(result);
			// The view is attached only after the challenge and code are in place.
			controller.setView(this);
		}
		setTitleResId(R.string.wellezo_rsa_verification_title);
		initToolbar(root, true);
		return root;
	}

	@Override
	public void onDestroyView()
	{
		try
		{
			super.onDestroyView();
			// If super.onDestroyView throws ViewTeardownException, this cache clear is skipped and
			// the exception is swallowed.
			clearViewCache();
		}catch (ViewTeardownException ignored){}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Passing null removes every pending post, including a status query still waiting out its
		// 5000 ms delay.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		controller.resume();
		// For example, the first onStart posts the query to run 5000 ms later, while a later stop
		// and start only resumes the presenter.
		if (firstStart)
		{
			final Handler receiver = this.handler;
			final Runnable action = new Runnable()
			{
				@Override
				public final void run()
				{
					try
					{
						// If the challenge was never set, getChallenge throws here; only
						// RetryException is ignored.
						ChallengeRpcFragment.getPresenter(ChallengeRpcFragment.this).submitQueryStatus(ChallengeRpcFragment.getChallenge(ChallengeRpcFragment.this));
					}
					catch (RetryException ignored)
					{
					}
				}
			};
			receiver.postDelayed(action, 5000L);
			this.firstStart = false;
		}

	}

	@Override
	public void onStop()
	{
		try
		{
			super.onStop();
			// If super.onStop throws ViewTeardownException, the presenter is not paused.
			controller.pause();
		}catch (ViewTeardownException ignored){}

	}

	public static final ChallengeFlowPresenter getPresenter(ChallengeRpcFragment fragment)
	{
		return fragment.controller;
	}

	public static final Challenge getChallenge(ChallengeRpcFragment fragment)
	{
		Challenge current = fragment.challenge;
		if (current == null)
		{
			// This throws UninitializedPropertyAccessException, so the null never reaches the
			// return.
			Intrinsics.throwUninitializedPropertyAccessException(LookupStrings.decode(-55, ""));
		}
		return current;
	}

	public void clearViewCache() {
		HashMap hashMap = this._$_findViewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
}
