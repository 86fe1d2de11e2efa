/*
 * Builds the rows of a home-screen collection widget from the account list held by
 * GarteTorWidgetProvider.Companion, one row per account. getCount and getViewAt each read that
 * list again on every call, and the lifecycle callbacks are empty, so the factory keeps no copy of
 * the data. A WidgetDataException while reading the list gives zero rows or a null row instead of
 * an error.
 */
package app.gartetor.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.cache.LookupStrings;
import app.device.settings.locator.ServiceLocator;
import app.media.TextFormatter;
import app.model.Account;

import com.lanteza.features.gartetor.widget.GarteTorWidgetProvider;

import org.cfe.mobile.R;

public final class GarteTorWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final TextFormatter currencyFormatter;

    public GarteTorWidgetFactory(@NonNull Context context) {
        this.context = context;
        currencyFormatter = ServiceLocator.get(TextFormatter.class);
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {}

    @Override
    public void onDestroy() {}

    @Override
    public int getCount() {
        try {
            // If the list cannot be read, the count is 0, so the widget shows no rows.
            return GarteTorWidgetProvider.Companion.getAccounts().size();
        } catch (WidgetDataException e) {
            return 0;
        }
    }

    @Override
    public RemoteViews getViewAt(int position) {
        try {
            Account account = GarteTorWidgetProvider.Companion.getAccounts().get(position);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), GarteTorWidgetProvider.Companion.getItemLayoutId());
            remoteViews.setTextViewText(R.id.tv_account_name, account.getNickname());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(account.getAccountNumber());
            // The info line is the account number, then a separator taken from LookupStrings, then
            // the account type.
            stringBuilder.append(LookupStrings.decode(3, "")).append(account.getType());
            remoteViews.setTextViewText(R.id.tv_account_info, stringBuilder.toString());
            // The profile-name line is shown only when a name is present; otherwise it is set to
            // GONE and takes no space.
            if(!TextUtils.isEmpty(account.getProfileName())) {
                remoteViews.setTextViewText(R.id.tv_account_nickname, account.getProfileName());
                remoteViews.setViewVisibility(R.id.tv_account_nickname, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.tv_account_nickname, View.GONE);
            }
            // For a liability, the main balance view shows the ledger balance and the second line
            // is blanked. The content description formats the raw amount with currencyFormatter,
            // so accessibility services read a formatted amount and not the display string.
            if(account.isLiability()) {
                remoteViews.setTextViewText(R.id.tv_available_balance, account.getDisplayLedgerBalance());
                remoteViews.setContentDescription(R.id.tv_available_balance,
                        currencyFormatter.formatAmount(account.getLedgerBalance()));

                remoteViews.setTextViewText(R.id.tv_current_balance, "");

            } else {
                // For other accounts, the main view shows the available balance and the second
                // line shows the current-balance label, a space and the ledger balance; the
                // content descriptions follow the same pattern.
                remoteViews.setTextViewText(R.id.tv_available_balance, account.getDisplayAvailableBalance());
                remoteViews.setContentDescription(R.id.tv_available_balance,
                        currencyFormatter.formatAmount(account.getAvailableBalance()));

                remoteViews.setTextViewText(R.id.tv_current_balance, context.getResources().getString(R.string.gartetor_widget_fast_balance_current) + " " + account.getDisplayLedgerBalance());
                remoteViews.setContentDescription(R.id.tv_current_balance, context.getResources().getString(R.string.gartetor_widget_fast_balance_current) + " " + currencyFormatter.formatAmount(account.getLedgerBalance()));
            }

            return remoteViews;
        } catch (WidgetDataException e) {
            return null;
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are row positions; together with hasStableIds, an id stays tied to an account
        // only while the list order stays the same.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
