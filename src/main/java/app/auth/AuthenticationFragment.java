/*
 * Runs the sign-in screen. It binds the layout's widgets, sends user actions to an AuthPresenter,
 * an optional FingerprintLoginPresenter and a GarteTorPresenter, and implements their view
 * callbacks to show field errors, dialogs, instruction panels and the balance drawer. onCreateView
 * resolves and attaches the presenters. onViewCreated then binds the widgets, and initLoginButton
 * comes before the field watchers that dereference the button. onStart/onStop and onResume/onPause
 * start and stop presenter and fingerprint listening. The widget fields, the fingerprintDialog
 * reference and the tooManyAttempts flag are shared by all callbacks, and the username field's
 * focusable flag serves as the "username locked" state read across the class.
 */
package app.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ViewState;
import app.report.DialogConstants;
import app.ui.dialog.DialogManager;
import app.ui.dialog.PromptSubstitutor;
import app.core.events.Registrar;
import app.core.events.ResourceValue;
import app.auth.api.SessionHolder;
import app.session.model.ApiRequest;
import app.secure.challenge.ChallengeFlowPresenter;
import app.secure.challenge.ChallengeFragment;
import app.wellezo.auth.WelleZoTask;
import app.wellezo.auth.api.WelleZoApi;
import auth.challenge.model.AnswersResponse;
import auth.challenge.model.Challenge;
import auth.challenge.model.ChallengeResponse;
import auth.challenge.model.IdentifiedText;
import app.model.Account;
import app.gartetor.GarteTorAdapter;
import app.gartetor.GarteTorPresenter;
import app.gartetor.GarteTorView;
import app.fingerprint.ui.FingerprintCallbacks;
import app.fingerprint.ui.FingerprintDialogFragment;
import app.fingerprint.ui.FingerprintLoginPresenter;
import app.fingerprint.api.FingerprintApi;
import app.media.IntentResolver;
import app.media.PlayStoreLauncher;
import app.media.PrefsHelper;
import app.media.TextFormatter;
import app.util2.DiagnosticsReporter;

import com.lanteza.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.device.settings.DeviceIdStore;
import app.device.settings.locator.ServiceLocator;

import org.cfe.mobile.R;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

/**
 * Login screen built on ChallengeFragment's challenge handling. The presenters call back into it
 * through AuthScreen, GarteTorView, the fingerprint interfaces and WelleZoTask.Callback, because
 * each presenter is given `this` as its view.
 */
public class AuthenticationFragment extends ChallengeFragment
        implements
        AuthScreen, GarteTorView, FingerprintCallbacks, FingerprintDialogFragment.FingerprintDialogListener, WelleZoTask.Callback {

    /**
     * Used as the fragment-manager tag when showFingerprintDialog shows the dialog.
     */
    public static final String TAG = AuthenticationFragment.class.getSimpleName();

    /**
     * Resolved once, when the fragment is constructed, and used to load the URL strings passed to
     * MainActivity.loadPage.
     */
    public final Context context = ServiceLocator.resolve(Context.class);
    /**
     * Supplies the accessibility delegates for the buttons and replaceAngleBrackets for the
     * instruction content descriptions.
     */
    public TextFormatter accessibilityHelper = ServiceLocator.resolve(TextFormatter.class);

    public AuthPresenter presenter;
    public View rootView;
    public EditText usernameTextBox;
    public EditText passwordTextBox;
    public CheckBox rememberMeCheckbox;
    public Button loginButton;

    public DrawerLayout drawerLayout;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    /**
     * Stays null unless the fingerprintAuthenticationEnabled resource is true and
     * isFingerprintAvailable reported true in onCreateView; the fingerprint button is hidden when
     * it is null.
     */
    public FingerprintLoginPresenter fingerprintPresenter;
    /**
     * Holds at most one dialog. showFingerprintDialog creates it only while this is null, and
     * onPause, dismissFingerprint and onDismissed clear it.
     */
    public FingerprintDialogFragment fingerprintDialog;

    public GarteTorPresenter balancePresenter;
    public Button garteTorButton;
    public ListView garteTorList;
    public View noFastBalancesView;
    public TextView noFastBalancesText;

    public TextView maintenanceMessage;
    public CardView maintenanceCard;
    /**
     * Set by onTooManyAttempts and cleared 30 seconds later. While it is true, onResume does not
     * restart fingerprint authentication.
     */
    public boolean tooManyAttempts;

    /**
     * Static accessors that the anonymous TextWatchers use to reach the current fields of the
     * enclosing fragment.
     */
    public static EditText getUsernameTextBox(AuthenticationFragment authenticationFragment) {
        return authenticationFragment.usernameTextBox;
    }

    public static EditText getPasswordTextBox(AuthenticationFragment authenticationFragment) {
        return authenticationFragment.passwordTextBox;
    }

    public static Button getLoginButton(AuthenticationFragment authenticationFragment) {
        return authenticationFragment.loginButton;
    }

    /**
     * Shows the fingerprint button only when a fingerprint presenter exists. The setting button is
     * wired in every case, because setFingerprintSetupMode toggles its visibility.
     */
    public final void initFingerprintButton() {
        View fingerprintButton;

        fingerprintButton = rootView.findViewById(R.id.ButtonFingerprint);

        if (fingerprintPresenter != null) {
            fingerprintButton.setAccessibilityDelegate(accessibilityHelper.createAccessibilityDelegate());
            fingerprintButton.setVisibility(View.VISIBLE);
            // A tap calls verifyStoredKey directly and skips canUseFingerprint, so an explicit
            // press is not blocked by the dialog and ViewState checks that gate automatic
            // attempts.
            fingerprintButton.setOnClickListener(v -> {
                try {
                    fingerprintPresenter.verifyStoredKey();
                } catch (AuthConfigException err) {
                }
            });
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }

        View fingerprintSettingButton;
        fingerprintSettingButton = rootView.findViewById(R.id.FingerprintSettingButton);
        fingerprintSettingButton.setOnClickListener(v -> {
            // The intent action comes from LookupStrings.decode. FLAG_ACTIVITY_NEW_TASK starts the
            // target in its own task.
            Intent intent = new Intent(LookupStrings.decode(81, ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AuthenticationFragment.this.startActivity(intent);
        });
    }

    /**
     * Opens the forgot-password URL in the host, which must be a MainActivity for the cast. The
     * null check skips the click if the fragment has been detached.
     */
    public final void initForgotPasswordLink() {

        View forgotPasswordLink = rootView.findViewById(R.id.tv_forgot_password);
        forgotPasswordLink.setOnClickListener(view -> {
            try {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).loadPage(context.getString(
                            R.string.URL_FORGOT_PASSWORD));
                }
            } catch (AuthConfigException err) {
            }
        });
    }

    /**
     * Same pattern as the other link buttons: it adds an accessibility delegate and loads the
     * location URL through MainActivity when an activity is attached.
     */
    public final void initAtmBranchSearch() {
        View atmBranchSearchButton;

        atmBranchSearchButton = rootView.findViewById(R.id.ButtonAtmBranchSearch);

        atmBranchSearchButton.setAccessibilityDelegate(
                accessibilityHelper.createAccessibilityDelegate());
        atmBranchSearchButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadPage(context.getString(
                        R.string.URL_LOCATION));
            }
        });
    }

    /**
     * The button starts disabled. The username and password watchers enable it once both fields
     * have text. Those watchers dereference loginButton, so this must run before any text change.
     */
    public final void initLoginButton() {
        loginButton = rootView.findViewById(R.id.LoginButton);

        loginButton.setEnabled(false);
        loginButton.setOnClickListener(v -> {
            Editable username = usernameTextBox.getText();
            String password = passwordTextBox.getText().toString();
            // The authentication model type comes from a string resource and is passed with every
            // authenticate call, both here and from the keyboard action.
            String authenticationModel = getString(R.string.authenticationModelType);
            presenter.authenticate(username.toString(), password, authenticationModel);

            // Only the password is cleared after it is handed to the presenter. The username stays
            // for a retry.
            passwordTextBox.setText("");
        });
    }

    /**
     * The logo's content description is the app name followed by a decoded suffix.
     */
    public final void setupBankLogo() {
        rootView.findViewById(R.id.BankLogo).setContentDescription(getString(
                R.string.app_name) + ObfuscatedStrings.decode("", 1435));
    }

    public final void bindMaintenanceViews() {
        maintenanceMessage = rootView.findViewById(R.id.MaintenanceMessage);
        maintenanceCard = rootView.findViewById(R.id.MaintenanceCard);
    }

    /**
     * Binds the password field. Focusing it clears its error, every edit re-evaluates the login
     * button, and the keyboard GO or Enter action submits directly.
     */
    public final void initPasswordField() {
        passwordTextBox = rootView.findViewById(R.id.PasswordTextBox);

        passwordLayout = rootView.findViewById(R.id.PasswordLayout);

        passwordTextBox.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                passwordLayout.setError(null);
            }
        });

        passwordTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            // The same rule as on the username field, so an edit to either field re-checks both.
            // For example, username "jo" with an empty password disables the button, and filling
            // the password enables it.
            @Override
            public void afterTextChanged(Editable s) {
                (AuthenticationFragment.getLoginButton(AuthenticationFragment.this)).setEnabled(
                        !TextUtils.isEmpty(AuthenticationFragment.getUsernameTextBox(
                                AuthenticationFragment.this)
                                        .getText()) && !TextUtils.isEmpty(
                                AuthenticationFragment.getPasswordTextBox(AuthenticationFragment.this)
                                        .getText())
                );
            }
        });

        passwordTextBox.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            try {
                // Because && binds tighter than ||, this reads GO || (event != null && Enter). The
                // null check guards IME actions, which arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_GO || event != null && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER) {
                    Editable username = usernameTextBox.getText();
                    String password = passwordTextBox.getText().toString();
                    String sharedAuthenticationModel = getString(
                            R.string.authenticationModelType);
                    presenter.authenticate(username.toString(), password,
                            sharedAuthenticationModel);

                    // Returning true consumes the editor action, so the keyboard does not run its
                    // default handling.
                    handled = true;
                }
            } catch (AuthConfigException err) {
                handled = false;
            }

            return handled;
        });
    }

    /**
     * If the device can handle an intent for the decoded action, the user gets a confirm dialog
     * whose call button dials the contact number. Otherwise the number is shown as a plain
     * message. requireNonNull throws when the fragment is detached.
     */
    public final void initContactUs() {
        View contactUsButton;

        contactUsButton = rootView.findViewById(R.id.ButtonContactUs);

        contactUsButton.setAccessibilityDelegate(accessibilityHelper.createAccessibilityDelegate());
        contactUsButton.setOnClickListener(view -> {
            if (IntentResolver.canHandleIntent(
                    Objects.requireNonNull(getActivity()),
                    ObfuscatedStrings.decode("", 23 * 25)
            )
            ) {

                DialogInterface.OnClickListener callListener = (dialog, id) -> {
                    // The dial intent's data is a URI made of a decoded prefix followed by the
                    // shared_contactNumber resource.
                    Intent callIntent = new Intent(LookupStrings.decode(
                            133, ""));
                    callIntent.setData(Uri.parse(LookupStrings.decode(18, "") +
                            getString(R.string.shared_contactNumber)));

                    startActivity(callIntent);
                };

                DialogManager dialogManager = ServiceLocator.resolve(DialogManager.class);
                // The title passes through PromptSubstitutor.substitute before display, as the
                // generic error text does elsewhere.
                String parametrizedTitle = ServiceLocator.resolve(PromptSubstitutor.class)
                        .substitute(
                                getString(
                                        R.string.shared_title_contact_us)
                        );
                String footerMessage = getResources().getString(
                        R.string.shared_message_contact_us);

                dialogManager.showConfirmDialog(
                        getActivity(),
                        parametrizedTitle,
                        footerMessage,
                        getString(R.string.shared_btn_call),
                        getString(R.string.shared_btn_cancel),
                        callListener,
                        null,
                        DialogConstants.CONTACT_US_CALL
                );

            } else {
                // Fallback: the contact number is shown with an empty title and no action button.
                DialogManager dialogManager = ServiceLocator.resolve(DialogManager.class);
                dialogManager.showMessage(getActivity(),
                        "",
                        getString(R.string.shared_contactNumber),
                        DialogConstants.CONTACT_US_NUMBER
                );
            }
        });
    }

    public final void initPrivacyLink() {

        View privacyLink = rootView.findViewById(R.id.tv_privacy);
        privacyLink.setOnClickListener(view -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadPage(context.getString(
                        R.string.URL_PRIVACY_POLICY));
            }
        });
    }

    public final void initDisclaimerLink() {

        View disclaimerLink = rootView.findViewById(R.id.tv_disclaimer);
        disclaimerLink.setOnClickListener(view -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadPage(context.getString(
                        R.string.URL_DISCLAIMER));
            }
        });
    }

    public final void initEnrolButton() {
        View enrolButton;

        enrolButton = rootView.findViewById(R.id.ButtonEnrol);

        enrolButton.setAccessibilityDelegate(accessibilityHelper.createAccessibilityDelegate());
        enrolButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadPage(context.getString(
                        R.string.URL_REGISTER_DISCLOSURE));
            }
        });
    }

    /**
     * Unchecking "remember me" while the username is locked asks whether to switch user. If the
     * user cancels, showSwitchUserDialog re-checks the box.
     */
    public final void initRememberMe() {

        rememberMeCheckbox = rootView.findViewById(R.id.RememberMeCheckbox);

        rememberMeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked && isUsernameLocked()) {
                showSwitchUserDialog();
            }
        });
    }

    /**
     * Binds the username field with the same error-clearing and enabling behaviour as the password
     * field, plus a touch handler for the locked state.
     */
    public final void initUsernameField() {
        usernameTextBox = rootView.findViewById(R.id.UsernameTextBox);

        usernameLayout = rootView.findViewById(R.id.UsernameLayout);

        usernameTextBox.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                usernameLayout.setError(null);
            }
        });

        usernameTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                (AuthenticationFragment.getLoginButton(AuthenticationFragment.this)).setEnabled(
                        !TextUtils.isEmpty(AuthenticationFragment.getUsernameTextBox(
                                AuthenticationFragment.this)
                                        .getText()) && !TextUtils.isEmpty(
                                AuthenticationFragment.getPasswordTextBox(AuthenticationFragment.this)
                                        .getText())
                );
            }
        });

        usernameTextBox.setOnTouchListener((v, event) -> {
            // When the field is locked, only ACTION_UP opens the switch-user dialog. Returning
            // true then consumes the touch, so the field gets no normal touch handling. Unlocked
            // touches return false and proceed normally.
            boolean handled = event.getAction() == MotionEvent.ACTION_UP && isUsernameLocked();

            if (handled) {
                showSwitchUserDialog();
            }

            return handled;
        });
    }

    /**
     * Fills the version label from the package's versionName and versionCode through a format
     * string, e.g. name "2.1" and code 45. If the lookup throws, the label is left as it was.
     */
    public final void showAppVersion() {
        TextView versionLabel = rootView.findViewById(R.id.tv_version);

        try {
            if (getActivity() != null) {
                PackageInfo pInfo = getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0);
                String v = pInfo.versionName;
                int vc = pInfo.versionCode;
                versionLabel.setText(
                        getString(R.string.authentication_label_version, v, vc));
            }
        } catch (Exception err) {
            ObfuscatedStrings.decode("", 37 + 40);
        }
    }

    /**
     * Clears the password and errors while keeping a locked username, moves focus to the username
     * and resets the shared ViewState. Error and dialog paths call this before showing anything.
     */
    public final void resetLoginState() {
        resetLoginForm(false);
        usernameTextBox.requestFocus();

        ServiceLocator.resolve(ViewState.class).reset();
    }

    /**
     * Confirm refreshes the presenter, clears and unlocks the whole form, then asks the presenter
     * to reload the saved user. Cancel re-checks "remember me" so it matches the username, which
     * is still locked.
     */
    public final void showSwitchUserDialog() {
        DialogManager dialogManager = ServiceLocator.resolve(DialogManager.class);
        Context dialogContext = getContext();
        String title = getString(R.string.authentication_title_switch_user);
        String message = getString(R.string.authentication_message_switch_user);

        dialogManager.showConfirmDialog(
                dialogContext, title, message,
                getString(R.string.authentication_btn_switch_user),
                getString(R.string.shared_btn_cancel),
                (dialog, which) -> {
                    presenter.refresh();

                    // Clearing with true runs before reloadSavedUser, so the field is empty and
                    // focusable by the time the saved user is reloaded.
                    AuthenticationFragment.this.resetLoginForm(true);

                    presenter.reloadSavedUser();
                },
                (dialog, which) -> {
                    try {
                        rememberMeCheckbox.setChecked(true);
                    } catch (AuthConfigException err) {
                    }
                }, DialogConstants.SWITCH_USER
        );
    }

    /**
     * Resets the DiagnosticsReporter singleton with this fragment's context each time the fragment
     * is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            DiagnosticsReporter.getInstance().reset(requireContext());
        } catch (AuthConfigException ex) {
        }
    }

    /**
     * Inflates the layout and resolves the presenters. The fingerprint presenter is built only
     * when the resource flag allows it and is kept only when the hardware check passes. attachView
     * comes before loadState so that state loading reports to this view.
     */
    @Nullable
    @Override
    public View
    onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_authentication, container, false);
        this.rootView = rootView;

        // Assumes an attached activity; it replaces the window background with the login drawable.
        getActivity().getWindow()
                .setBackgroundDrawableResource(R.drawable.login_background);

        presenter = ServiceLocator.resolve(AuthPresenter.class);
        balancePresenter = ServiceLocator.resolve(GarteTorPresenter.class);

        if (getResources().getBoolean(R.bool.fingerprintAuthenticationEnabled)) {
            FingerprintLoginPresenter fingerprintLogin = new FingerprintLoginPresenter(this,
                    ServiceLocator.resolve(FingerprintApi.class),
                    ServiceLocator.resolve(Registrar.class),
                    ServiceLocator.resolve(SessionHolder.class),
                    ServiceLocator.resolve(WelleZoApi.class),
                    ServiceLocator.resolve(ChallengeFlowPresenter.class),
                    ServiceLocator.resolve(ViewState.class),
                    ServiceLocator.resolve(NavigationController.class),
                    getString(R.string.authenticationModelType));
            fingerprintPresenter = fingerprintLogin.isFingerprintAvailable() ? fingerprintLogin : null;
        }

        presenter.attachView(this);

        presenter.loadState();

        return this.rootView;
    }

    /**
     * Binds all widgets in a fixed order. initLoginButton precedes the field setup whose watchers
     * use the button, and initGarteTor binds the drawer and instruction widgets that later
     * callbacks use. ViewState is reset last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            setupBankLogo();
            bindMaintenanceViews();
            initLoginButton();
            initGarteTor();
            initFingerprintButton();
            initRememberMe();
            initForgotPasswordLink();
            initAtmBranchSearch();
            initContactUs();
            initEnrolButton();
            initUsernameField();
            initPasswordField();
            showAppVersion();
            initDisclaimerLink();
            initPrivacyLink();

            ServiceLocator.resolve(ViewState.class).reset();
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Starts the presenters and fingerprint listening, then clears the form. If the first stored
     * flag is false and the second is true, the second key is overwritten in DeviceIdStore before
     * the session-timeout dialog is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        balancePresenter.onStart();
        if (fingerprintPresenter != null) {
            fingerprintPresenter.startListening();
        }

        resetLoginForm(false);
        boolean storedFlow = ServiceLocator.resolve(DeviceIdStore.class)
                .getBoolean(
                        ObfuscatedStrings.decode("", 3),
                        false
                );

        if (!storedFlow) {
            if (ServiceLocator.resolve(DeviceIdStore.class)
                    .getBoolean(ObfuscatedStrings.decode("", -60), false)) {
                ServiceLocator.resolve(DeviceIdStore.class)
                        .set(ObfuscatedStrings.decode("", -60), ObfuscatedStrings.decode("", 127));

                ServiceLocator.resolve(DialogManager.class)
                        .showDialogWithButton(
                                getActivity(),
                                getString(R.string.authentication_title_session_timeout),
                                getString(R.string.authentication_message_session_timeout),
                                getString(R.string.shared_btn_ok),
                                (dialog, which) -> {
                                    dialog.dismiss();

                                    // Called with false because closing the dialog is not a login
                                    // request. The fingerprint attempt still needs every
                                    // canUseFingerprint condition.
                                    if (canUseFingerprint(false)) {
                                        fingerprintPresenter.verifyStoredKey();
                                    }
                                }, DialogConstants.SESSION_TIMEOUT
                        );
            }
        }
    }

    /**
     * If a fingerprint dialog is still showing and no lockout is active, it re-shows the hint and
     * restarts authentication. It then checks the activity intent's action against a decoded value
     * and, on a match, shows the balance instructions.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!tooManyAttempts && fingerprintDialog != null && fingerprintDialog.getDialog() != null
                && fingerprintDialog.getDialog().isShowing()) {
            fingerprintDialog.showHint();
            fingerprintPresenter.authenticate();
        }
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(ObfuscatedStrings.decode("", 27 * 3))) {
                    showGarteTorInstruction();
                    // Clearing the action stops the instruction screen from reappearing on every
                    // later resume of the same intent.
                    intent.setAction(null);
                }
            }
        }
    }

    /**
     * Cancels any fingerprint scan and drops the dialog before the fragment pauses, so no scan or
     * dialog outlives the visible screen.
     */
    @Override
    public void onPause() {
        if (fingerprintPresenter != null) {
            fingerprintPresenter.cancelAuthentication();
        }
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
            fingerprintDialog = null;
        }
        super.onPause();
    }

    /**
     * Mirrors onStart: it stops both presenters and fingerprint listening.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        balancePresenter.onStop();
        if (fingerprintPresenter != null) {
            fingerprintPresenter.stopListening();
        }
    }

    /**
     * Shows the shared generic error. The message passes through PromptSubstitutor, and showError
     * first resets the login state.
     */
    @Override
    public void showGenericError() {
        String title = this.getString(R.string.shared_dialogGenericErrorTitle);
        PromptSubstitutor substitutor = ServiceLocator.resolve(PromptSubstitutor.class);

        showError(title,
                substitutor.substitute(
                        this.getString(R.string.shared_errSystemGeneral)
                )
        );
    }

    /**
     * Fills in the saved username and locks it: a non-focusable field is the lock that
     * isUsernameLocked reads. It then checks "remember me" and attempts fingerprint login, gated
     * by canUseFingerprint(true).
     */
    @Override
    public void showStoredUsername(String username) {
        usernameTextBox.setText(username);
        usernameTextBox.setFocusable(false);
        rememberMeCheckbox.setChecked(true);
        tryFingerprintLogin();
    }

    /**
     * An empty blackbox is dropped silently. Otherwise the fingerprint flag decides whether the
     * fingerprint presenter or the main presenter receives the blackbox and device info.
     */
    @Override
    public void onResult(@NonNull String blackbox, @NonNull String deviceInfo, boolean fingerprint) {
        if (!TextUtils.isEmpty(blackbox)) {
            if (fingerprint) {
                fingerprintPresenter.onAuthResult(blackbox, deviceInfo);
            } else {
                presenter.onAuthResult(blackbox, deviceInfo);
            }
        }
    }

    /**
     * Shows the account list in place of the empty view and opens the drawer from the start edge.
     * The drawer is locked closed, so it opens only through calls like this.
     */
    @Override
    public void showAccounts(@NonNull List<Account> accounts) {
        GarteTorAdapter adapter = new GarteTorAdapter(accounts, getLayoutInflater());
        garteTorList.setAdapter(adapter);

        garteTorList.setVisibility(View.VISIBLE);
        noFastBalancesView
                .setVisibility(View.GONE);

        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Reuses the empty view with the default instruction text and hides the list.
     */
    @Override
    public void showEmptyState() {
        noFastBalancesText.setText(R.string.gartetor_widget_fast_balance_default_instruction);

        noFastBalancesView.setVisibility(View.VISIBLE);
        garteTorList.setVisibility(View.GONE);
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * A null ResourceValue shows the substituted generic error. Otherwise the value's getUrl()
     * text is shown in the empty view.
     */
    @Override
    public void showGarteTorError(@Nullable ResourceValue resourceValue) {
        try {
            noFastBalancesText.setText(
                    resourceValue == null
                            ? ServiceLocator.resolve(PromptSubstitutor.class)
                            .substitute(this.getString(R.string.shared_errSystemGeneral))
                            : resourceValue.getUrl()
            );

            noFastBalancesView.setVisibility(View.VISIBLE);
            garteTorList.setVisibility(View.GONE);
            drawerLayout.openDrawer(Gravity.START);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Does nothing until the four field views are bound. With false and a locked username, only
     * the password and errors are cleared. For example, a locked "jdoe" stays, while true clears
     * and unlocks everything.
     */
    @Override
    public void resetLoginForm(boolean clearUsername) {
        if (usernameLayout != null && passwordLayout != null && usernameTextBox != null
                && passwordTextBox != null) {
            if (clearUsername || !isUsernameLocked()) {
                usernameTextBox.setText("");
                // Focusability is restored before the checkbox is unchecked. The checkbox listener
                // therefore sees an unlocked username and does not open the switch-user dialog.
                usernameTextBox.setFocusableInTouchMode(true);
                usernameTextBox.setFocusable(true);
                rememberMeCheckbox.setChecked(false);
            }
            usernameLayout.setError(null);
            passwordLayout.setError(null);
            passwordTextBox.setText("");
        }
    }

    /**
     * 1003 is the request code startIntent uses. Fingerprint authentication restarts whatever
     * resultCode is returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {
            fingerprintPresenter.authenticate();
        }
    }

    /**
     * Passes null as the original challenge response, so the superclass handles the challenge
     * without it.
     */
    @Override
    public void handleChallengeResult(@NonNull Challenge challenge, @Nullable ApiRequest originalRequest,
            @Nullable ChallengeResponse originalChallengeResponse
    ) {
        try {
            super.handleChallengeResult(challenge, originalRequest, null);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * As above: the original challenge response is replaced with null, and the other arguments are
     * passed through.
     */
    @Override
    public void showKbaQuestion(@NonNull Challenge challengeQuestion,
            @NonNull AnswersResponse kbaAnswersList, @Nullable ApiRequest originalRequest,
            @Nullable ChallengeResponse originalChallengeResponse,
            boolean isLoginApiPartOfFlow
    ) {
        try {
            super.showKbaQuestion(challengeQuestion, kbaAnswersList, originalRequest, null,
                    isLoginApiPartOfFlow);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Also passes null for the original challenge response, leaving the question text and
     * login-flow flag unchanged.
     */
    @Override
    public void showAlternateChallenge(@NonNull Challenge challenge, @NonNull IdentifiedText questionText,
            @Nullable ApiRequest originalRequest,
            @Nullable ChallengeResponse originalChallengeResponse,
            boolean isLoginApiPartOfFlow
    ) {
        try {
            super.showAlternateChallenge(challenge, questionText, originalRequest, null,
                    isLoginApiPartOfFlow);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Forwards the answer with isLoginApiPartOfFlow forced to false, whatever the caller passed.
     */
    @Override
    public void handleChallengeAnswer(@NonNull ChallengeResponse challengeResponse,
            @NonNull ApiRequest originalRequest, boolean isLoginApiPartOfFlow
    ) {
        try {
            super.handleChallengeAnswer(challengeResponse, originalRequest,
                    false);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Resets the form and closes the fingerprint dialog and any open dialog first. It then shows
     * the visible title and message together with copies in which decoded substrings are replaced.
     */
    @Override
    public void showOsNotSupported(@NonNull String message) {
        resetLoginState();
        dismissFingerprintDialog();
        ServiceLocator.resolve(DialogManager.class).dismissDialog();
        String describedTitle = getString(R.string.authentication_title_os_not_supported);
        String toReplace = LookupStrings.decode(19 * 45, "");
        String replacement = LookupStrings.decode(53 - 19, "");
        describedTitle = describedTitle.replace(toReplace, replacement);
        String describedMessage = message.replace(LookupStrings.decode(6, ""),
                LookupStrings.decode(3, ""));
        ServiceLocator.resolve(DialogManager.class).showDetailedDialog(this.getActivity(),
                getString(R.string.authentication_title_os_not_supported),
                message, null, null,
                describedTitle, describedMessage, DialogConstants.OS_NOT_SUPPORTED
        );
    }

    /**
     * The update button's listener is registered by the NEW_VERSION key after the dialog is shown.
     * It opens the store listing for this app's package name.
     */
    @Override
    public void showNewVersionAvailable(@NonNull String message) {
        resetLoginState();
        dismissFingerprintDialog();
        DialogManager dialogManager = ServiceLocator.resolve(DialogManager.class);

        dialogManager.showDialogWithButton(getActivity(),
                getString(R.string.authentication_title_new_version_available), message,
                getString(R.string.authentication_btn_update), null,
                DialogConstants.NEW_VERSION
        );

        dialogManager.setButtonClickListener(DialogConstants.NEW_VERSION, v -> {
            PlayStoreLauncher launcher = ServiceLocator.resolve(PlayStoreLauncher.class);
            launcher.openStoreListing(getContext(), getActivity().getPackageName());
        });
    }

    /**
     * Combines the instruction panel with setup mode, which hides the login controls and shows the
     * fingerprint setting button. handleBack undoes both.
     */
    @Override
    public void onNoFingerprintsEnrolled() {
        ((TextView) rootView.findViewById(R.id.InstructionTitle)).setText(
                R.string.fingerprint_title_instruction);
        ((TextView) rootView.findViewById(R.id.InstructionText)).setText(
                R.string.fingerprint_message_fingerprint_setting_instruction);
        setInstructionMode(true);

        setFingerprintSetupMode(true);
    }

    /**
     * The instruction text's content description is built by replaceAngleBrackets from the same
     * message resource.
     */
    @Override
    public void showFingerprintInstruction() {
        ((TextView) rootView.findViewById(R.id.InstructionTitle))
                .setText(R.string.fingerprint_title_instruction);

        ((TextView) rootView.findViewById(R.id.InstructionText))
                .setText(R.string.fingerprint_message_instruction);
        rootView.findViewById(R.id.InstructionText).setContentDescription(
                accessibilityHelper.replaceAngleBrackets(
                        getString(R.string.fingerprint_message_instruction)));
        setInstructionMode(true);
    }

    /**
     * The error stays on the layout until the password field gains focus or the form is reset.
     */
    @Override
    public void showInvalidPassword() {
        try {
            passwordLayout.setError(getString(R.string.authentication_error_invalid_password));
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Cleared the same way: by focus on the username field or by resetLoginForm.
     */
    @Override
    public void showInvalidUsername() {
        try {
            usernameLayout.setError(getString(R.string.authentication_error_invalid_username));
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Locks the drawer closed while the balance instructions are shown, then switches to
     * instruction mode.
     */
    @Override
    public void showGarteTorInstruction() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((TextView) rootView.findViewById(R.id.InstructionTitle)).setText(
                R.string.gartetor_title_fast_balance_instruction);
        ((TextView) rootView.findViewById(R.id.InstructionText)).setText(
                R.string.gartetor_message_fast_balance_instruction);
        (rootView.findViewById(R.id.InstructionText)).setContentDescription(
                accessibilityHelper.replaceAngleBrackets(getString(R.string.gartetor_message_fast_balance_instruction)
                )
        );
        setInstructionMode(true);
    }

    /**
     * Shown with an empty title. OK only dismisses the dialog.
     */
    @Override
    public void onHardwareUnavailable() {
        DialogManager dialogManager = ServiceLocator.resolve(DialogManager.class);
        dialogManager.showDialogWithButton(getActivity(), "",
                getString(R.string.fingerprint_message_hardware_not_support),
                getString(R.string.shared_btn_ok),
                (dialog, which) -> {
                    try {
                        dialog.dismiss();
                    } catch (AuthConfigException err) {
                    }
                }, DialogConstants.FINGERPRINT_NOT_SUPPORTED
        );
    }

    /**
     * Closes the dialog and cancels the scan. onDismissed covers the case where the dialog closed
     * itself.
     */
    @Override
    public void dismissFingerprint() {
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
            fingerprintDialog = null;
        }
        if (fingerprintPresenter != null) {
            fingerprintPresenter.cancelAuthentication();
        }
    }

    /**
     * The dialog has already gone, so only the reference is dropped and the scan cancelled.
     */
    @Override
    public void onDismissed() {

        fingerprintDialog = null;
        if (fingerprintPresenter != null) {
            fingerprintPresenter.cancelAuthentication();
        }
    }

    /**
     * Passes the device and key ids to the host MainActivity; keyId may be null.
     */
    @Override
    public void onDeviceInfoReady(@NonNull String deviceId, @Nullable String keyId) {
        ((MainActivity) getActivity()).answer(deviceId, keyId);
    }

    /**
     * Automatic attempt: it runs only when canUseFingerprint(true) allows it.
     */
    @Override
    public void tryFingerprintLogin() {
        if (canUseFingerprint(true)) {
            fingerprintPresenter.verifyStoredKey();
        }
    }

    /**
     * The username counts as locked exactly when its field is not focusable. showStoredUsername
     * locks it, and resetLoginForm unlocks it when clearing.
     */
    @Override
    public boolean isUsernameLocked() {
        try {
            return !usernameTextBox.isFocusable();
        } catch (AuthConfigException err) {
        }

        return false;
    }

    /**
     * Returns false when back was consumed, either by closing the open drawer or by leaving
     * instruction mode (detected by the visible cancel button). Returns true to let the caller
     * continue.
     */
    @Override
    public boolean handleBack() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return false;
        } else if ((rootView.findViewById(R.id.CancelInstructionButton)).getVisibility()
                == View.VISIBLE) {
            setInstructionMode(false);
            setFingerprintSetupMode(false);
            return false;
        }

        return true;
    }

    /**
     * Resets the login state first, so the password and field errors are cleared before the error
     * dialog appears.
     */
    @Override
    public void showError(@NonNull String title, @NonNull String message) {
        try {
            resetLoginState();
            ServiceLocator.resolve(DialogManager.class).showMessage(getActivity(), title, message,
                    DialogConstants.LOGIN_ERROR);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Messages appear only inside an open fingerprint dialog; otherwise the call does nothing.
     */
    @Override
    public void showMessage(String message) {
        if (fingerprintDialog != null) {
            fingerprintDialog.showError(message);
        }
    }

    /**
     * Each call starts a new WelleZoTask with this fragment as its callback.
     */
    @Override
    public void startWelleZo(boolean enable) {
        try {
            new WelleZoTask(this, enable).execute();
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Tells the user that the fingerprint set changed. The OK button only dismisses the dialog.
     */
    @Override
    public void onKeyInvalidated() {
        ServiceLocator.resolve(DialogManager.class).showDialogWithButton(getActivity(),
                getString(R.string.shared_title_dialog_attention),
                getString(R.string.fingerprint_message_fingerprint_changed),
                getString(R.string.shared_btn_ok),
                (dialog, which) -> {
                    try {
                        dialog.dismiss();
                    } catch (AuthConfigException err) {
                    }
                },
                DialogConstants.FINGERPRINT_CHANGED
        );
    }

    /**
     * Shows the lockout message, then sets tooManyAttempts for 30000 ms (30 seconds). The reset is
     * posted on the calling thread's Looper through new Handler().
     */
    @Override
    public void onTooManyAttempts(String bannerMessage, Intent intent) {
        if (fingerprintDialog != null) {
            fingerprintDialog.showError(
                    getString(R.string.fingerprint_message_too_many_failed_attempts));
        }
        tooManyAttempts = true;
        new Handler().postDelayed(() ->{
            try{
                tooManyAttempts=false;
            }catch (AuthConfigException err) {
            }
        }, 30000L);
    }

    /**
     * After the superclass handles the message, it clears the form, keeping a locked username, and
     * resets ViewState.
     */
    @Override
    public void handleSessionMessage(@Nullable String message) {
        super.handleSessionMessage(message);
        resetLoginForm(false);
        ServiceLocator.resolve(ViewState.class).reset();
    }

    /**
     * The null check prevents a second dialog. The listener is set before the dialog is shown, and
     * the dialog is added to the activity's framework FragmentManager.
     */
    @Override
    public void showFingerprintDialog() {
        if (fingerprintDialog == null) {
            FingerprintDialogFragment dialog = new FingerprintDialogFragment();
            fingerprintDialog = dialog;
            dialog.setListener(this);
            if (getActivity() != null) {
                fingerprintDialog.show(getActivity().getFragmentManager(), TAG);
            }
        }
    }

    /**
     * Request code 1003 routes the result back to onActivityResult, which restarts fingerprint
     * authentication.
     */
    @Override
    public void startIntent(Intent intent) {
        try {
            startActivityForResult(intent, 1003);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Shows the banner only when now is within the inclusive range from startDate to the saved end
     * date, both parsed with the same decoded pattern. Colors go through Color.parseColor, e.g.
     * "#FFFFFF". A ParseException leaves the banner untouched.
     */
    @Override
    public void showMaintenanceMessage(String message, String startDate, String textColor, String backgroundColor
    ) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(ObfuscatedStrings.decode("", 4));
        Date date = new Date();
        String savedEndDateString = PrefsHelper.getString(getContext(),
                ObfuscatedStrings.decode("", 41 * 3), "");

        try {
            if (!date.before(dateFormat.parse(startDate)) && !date.after(
                    dateFormat.parse(savedEndDateString))) {
                maintenanceMessage.setVisibility(View.VISIBLE);
                maintenanceMessage.setText(message);
                maintenanceMessage.setTextColor(Color.parseColor(textColor));
                maintenanceMessage.setBackgroundColor(Color.parseColor(backgroundColor));
                maintenanceCard.setCardBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Reads the "remember me" box for the presenter; the catch path returns false.
     */
    @Override
    public boolean isRememberMeChecked() {
        try {
            return rememberMeCheckbox.isChecked();
        } catch (AuthConfigException err) {
        }

        return false;
    }

    @Override
    public void onAttemptFailed() {
        if (fingerprintDialog != null) {
            fingerprintDialog.showError(getString(R.string.fingerprint_message_try_again));
        }
    }

    /**
     * true hides the login button and both fields and shows the fingerprint setting button; false
     * restores the normal login form.
     */
    public final void setFingerprintSetupMode(boolean enabled) {
        try {
            loginButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
            usernameLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
            passwordLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
            (rootView.findViewById(R.id.FingerprintSettingButton)).setVisibility(
                    enabled ? View.VISIBLE : View.GONE);
        } catch (AuthConfigException err) {
        }
    }

    /**
     * Toggles between the normal footer and the instruction panel. The cancel button's visibility
     * doubles as the flag handleBack checks.
     */
    public final void setInstructionMode(boolean enabled) {
        garteTorButton.setVisibility(
                enabled ? View.GONE : View.VISIBLE);
        rememberMeCheckbox.setVisibility(enabled ? View.GONE : View.VISIBLE);
        (rootView.findViewById(R.id.Footer)).setVisibility(
                enabled ? View.GONE : View.VISIBLE);
        (rootView.findViewById(R.id.CancelInstructionButton)).setVisibility(
                enabled ? View.VISIBLE : View.GONE);
        (rootView.findViewById(R.id.InstructionText)).setVisibility(
                enabled ? View.VISIBLE : View.GONE);
        (rootView.findViewById(R.id.InstructionTitle)).setVisibility(
                enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when ViewState is not enabled, the host's root layout is visible, no
     * dialogs are open, the stored toggle preference is non-empty and a fingerprint presenter
     * exists. Every other path returns false.
     */
    public final boolean canUseFingerprint(boolean fromUserAction) {
        if (!ServiceLocator.resolve(ViewState.class).isEnabled() && ((MainActivity) getActivity())
                .isRootLayoutVisible()) {
            String fingerprintToggleFlow = PrefsHelper.getString(rootView.getContext(),
                    ObfuscatedStrings.decode("", 15 * 53), "");

            if (!ServiceLocator.resolve(DialogManager.class).hasDialogs() && !fingerprintToggleFlow
                    .isEmpty() && fingerprintPresenter != null) {
                return true;
            }

            if (getActivity().findViewById(R.id.loading_overlay).getVisibility()
                    != View.VISIBLE && fromUserAction && ServiceLocator.resolve(DialogManager.class)
                    .hasDialogs()) {
            }
        }

        return false;
    }

    /**
     * Dismisses the underlying Dialog but leaves the fingerprintDialog field as it is.
     */
    public final void dismissFingerprintDialog() {
        if (fingerprintDialog != null && fingerprintDialog.getDialog() != null) {
            fingerprintDialog.getDialog().dismiss();
        }
    }

    /**
     * Attaches the balance presenter and binds the drawer widgets. The drawer is locked closed so
     * that only showAccounts and the other state callbacks open it. The cancel instruction button
     * routes through handleBack, and the balance button asks the presenter to load balances.
     */
    public final void initGarteTor() {
        balancePresenter.attachView(this);

        rootView.findViewById(R.id.CancelInstructionButton).setOnClickListener(
                v -> {
                    try {
                        handleBack();
                    } catch (AuthConfigException err) {
                    }
                });

        garteTorList = rootView.findViewById(R.id.GarteTorList);
        noFastBalancesView = rootView.findViewById(R.id.error_no_fast_balances);
        noFastBalancesText = rootView.findViewById(R.id.tv_no_fast_balances);
        drawerLayout = rootView.findViewById(R.id.Drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        garteTorButton = rootView.findViewById(R.id.GarteTorButton);
        garteTorButton.setClickable(true);

        garteTorButton.setOnClickListener(
                v -> {
                    try {
                        balancePresenter.loadBalances();
                    } catch (AuthConfigException err) {
                    }
                });
    }
}
