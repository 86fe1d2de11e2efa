package app.challenge;

import app.cache.LookupStrings;
import app.ui.toolbar.ToolbarFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cfe.mobile.R;

/**
 * The "Why?" page of the verification screen: tells the user why the bank asks them to verify.
 */
public class FaqFragment extends ToolbarFragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_challenge_faq, container, false);
    boolean rsaFlow = getArguments() != null && getArguments().getBoolean(LookupStrings.decode(130, ""));
    ((TextView) v.findViewById(R.id.text_challenge_faq)).setText(rsaFlow ? R.string.wellezo_faq_rsa : R.string.wellezo_faq);
    setTitleResId(R.string.wellezo_title_faq);
    initToolbar(v, true);
    return v;
  }
}
