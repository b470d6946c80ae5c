/*
 * Stand-in for StatService of Tencent MTA (plain: nothing is sent): keeps the accounts reported, one per
 * account type, until removed.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class StatService {
    private static final Map<StatMultiAccount.AccountType, StatMultiAccount> ACCOUNTS =
            new EnumMap<>(StatMultiAccount.AccountType.class);

    public static synchronized void reportMultiAccount(Context context, StatMultiAccount account) {
        ACCOUNTS.put(account.getType(), account);
    }

    public static synchronized void removeMultiAccount(Context context, StatMultiAccount.AccountType type) {
        ACCOUNTS.remove(type);
    }
}
