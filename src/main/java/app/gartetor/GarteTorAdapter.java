/*
 * Builds the rows of a list of accounts, each showing the nickname, a main balance, an optional
 * labelled current balance, the account number joined to the account type, and an optional profile
 * name. getView reuses a recycled row or inflates a new one. It then fills the TextViews cached in
 * the row's AccountViewHolder tag, which inflateItemView sets before any bind. Liability accounts
 * show the ledger balance as the main figure and leave the second field blank. Other accounts show
 * the available balance plus the ledger balance under a label. Every row is disabled.
 */
package app.gartetor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.cfe.mobile.R;

import app.cache.LookupStrings;
import app.device.settings.locator.ServiceLocator;
import app.media.TextFormatter;
import app.model.Account;

public class GarteTorAdapter extends BaseAdapter {

    public final List<Account> accounts;
    public final LayoutInflater inflater;
    public final TextFormatter amountFormatter = ServiceLocator.get(TextFormatter.class);

    public GarteTorAdapter(List<Account> accounts, LayoutInflater inflater) {
        this.accounts = accounts;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        try {
            return accounts.size();
        } catch (GarteTorFault e) {
            return 0;
        }
    }

    /**
     * Returns null when the list is null or the position is at or past its end, for example
     * position 3 in a list of size 3.
     */
    public Account getAccount(int position) {
        try {
            return (accounts == null || accounts.size() <= position) ? null : accounts.get(position);
        } catch (GarteTorFault e) {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return getAccount(position);
        } catch (GarteTorFault e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list, not a particular account.
        return position;
    }

    /**
     * Together with isEnabled returning false for every position, this makes all rows
     * non-selectable and non-clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        AccountViewHolder accountViewHolder = null;
        if (convertView == null) {
            v = inflateItemView(parent);
        } else  {
            v = convertView;
        }

        Account account = getAccount(position);

        // The tag is the AccountViewHolder that inflateItemView attached, whether the row is new
        // or recycled.
        accountViewHolder = (AccountViewHolder) v.getTag();

        accountViewHolder.name.setText(account.getNickname());

        if (account.isLiability()) {
            accountViewHolder.availableBalance.setText(account.getDisplayLedgerBalance());
            // The content description comes from the raw amount through the formatter rather than
            // the display string, so accessibility services get the formatter's text.
            accountViewHolder.availableBalance.setContentDescription(amountFormatter.formatAmount(account.getLedgerBalance()));
            // Clearing the text matters for recycled rows, which may still hold a labelled balance
            // from an earlier non-liability account.
            accountViewHolder.currentBalance.setText("");
        } else {
            accountViewHolder.availableBalance.setText(account.getDisplayAvailableBalance());
            accountViewHolder.availableBalance.setContentDescription(amountFormatter.formatAmount(account.getAvailableBalance()));
            String currentBalance = ServiceLocator.get(Context.class).getResources().getString(R.string.gartetor_widget_fast_balance_current);
            // The text is the resource label, one space, then the display ledger balance.
            accountViewHolder.currentBalance.setText(new StringBuilder().append(currentBalance).append(" ").append(account.getDisplayLedgerBalance()).toString());
            accountViewHolder.currentBalance.setContentDescription(amountFormatter.formatAmount(account.getLedgerBalance()));
        }

        // The account number and type are joined by a separator string from LookupStrings.
        String additionalSubText = new StringBuilder().append(account.getAccountNumber()).append(LookupStrings.decode(6, "&{(")).append(account.getType()).toString();

        if (!TextUtils.isEmpty(account.getProfileName())) {
            accountViewHolder.nickname.setText(account.getProfileName());
            accountViewHolder.nickname.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the field and also hides a profile name left over from a recycled
            // row.
            accountViewHolder.nickname.setVisibility(View.GONE);
        }

        accountViewHolder.info.setText(additionalSubText);
        accountViewHolder.info.setContentDescription(amountFormatter.spaceOutDigits(additionalSubText));
        return v;
    }

    public final View inflateItemView(ViewGroup parent) {
        View v;
        AccountViewHolder accountViewHolder;
        // Passing false for attachToRoot lets the parent supply layout params while the list
        // itself adds the row.
        v = inflater.inflate(R.layout.list_item_account, parent, false);
        accountViewHolder = new AccountViewHolder();
        accountViewHolder.name = v.findViewById(R.id.tv_account_name);
        accountViewHolder.info= v.findViewById(R.id.tv_account_info);
        accountViewHolder.availableBalance = v.findViewById(R.id.tv_available_balance);
        accountViewHolder.currentBalance = v.findViewById(R.id.tv_current_balance);
        accountViewHolder.nickname = v.findViewById(R.id.tv_account_nickname);
        v.setTag(accountViewHolder);
        return v;
    }

    /**
     * Caches the five TextViews per inflated row, so findViewById runs once per row and not on
     * every bind.
     */
    public static class AccountViewHolder {
        public TextView name;
        public TextView info;
        public TextView availableBalance;
        public TextView currentBalance;
        public TextView nickname;
    }
}
