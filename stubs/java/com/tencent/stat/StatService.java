/*
 * Stand-in for Tencent MTA's StatService (analytics upload, not served): keeps the reported accounts
 * by type; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class StatService {

    private static final Map<StatMultiAccount.AccountType, StatMultiAccount> accounts =
            new EnumMap<>(StatMultiAccount.AccountType.class);

    public static synchronized void reportMultiAccount(Context context, StatMultiAccount account) {
        accounts.put(account.getType(), account);
    }

    public static synchronized void removeMultiAccount(Context context, StatMultiAccount.AccountType type) {
        accounts.remove(type);
    }
}
