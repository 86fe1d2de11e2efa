package app.util;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormat {
    public static String formatCurrency(double amount) {
        // Sign first, then the US currency format of the absolute value
        String prefix = amount < 0.0 ? "-" : "";
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
        return prefix + currencyInstance.format(Math.abs(amount));
    }
}
