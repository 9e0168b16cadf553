package com.lorvotix.wl.wallet;

import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.TestSupport;

import org.junit.Rule;

import platform.Store;
import platform.WalletArea;

/** Logs a seeded user in (1001 has pay password 112233, balance 2000, 200 points; 1002 no pay password, deposit paid). */
abstract class WalletBase extends TestSupport {
    @Rule
    public PlatformRule platform = new PlatformRule();

    void login(String id) {
        login(platform.store().user(id));
    }

    String user(String id, String field) {
        return Store.s(platform.store().user(id), field);
    }

    String balance(String id) {
        return Store.s(WalletArea.account(platform.store(), id), "balance");
    }
}
