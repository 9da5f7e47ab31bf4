/*
 * Looks up accounts of type "com.google" through AccountManager. The helpers narrow the result to
 * the first account and then to its name, each returning null when there is none.
 */
package net.obrarix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {
    public static Account[] getGoogleAccounts(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType("com.google");
        return accounts;
    }

    public static Account getFirstGoogleAccount(Context context) {
        Account[] accounts = getGoogleAccounts(context);
        // Which account counts as first depends on the order AccountManager returns.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static String getGoogleAccountName(Context context) {
        Account account = getFirstGoogleAccount(context);
        return account == null ? null : account.name;
    }
}
