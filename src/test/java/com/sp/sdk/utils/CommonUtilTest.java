/*
 * Checks CommonUtil's account store, password check and asset config reading against Robolectric's
 * application context. The store is opened before each test. Accounts are expected to keep one row
 * per user name, with getGameAllAccount listing a game's accounts from earliest to most recently
 * saved.
 */
package com.sp.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sp.channel.entity.ConfigParams;
import com.sp.sdk.entity.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void openStore() {
        CommonUtil.openAccountStore(context);
    }

    @Test
    public void accountsAreOneRowAUserNameAndTheLatestSavedComesLast() {
        CommonUtil.saveLoginAccount(context, "a", "1", 7);
        CommonUtil.saveLoginAccount(context, "b", "2", 7);
        CommonUtil.saveLoginAccount(context, "c", "3", 8);
        // The overload without a game id updates a's password to "1b" and keeps its game id 7. It
        // also moves a after b: the count stays 3 and the game-7 list reads b then a.
        CommonUtil.saveLoginAccount(context, "a", "1b");
        assertEquals(3, CommonUtil.getAllAccount().size());
        List<Account> game7 = CommonUtil.getGameAllAccount(7);
        List<String> names = new ArrayList<>();
        for (Account account : game7) {
            names.add(account.getUserName() + ":" + account.getPassword() + ":" + account.getGameId());
        }
        assertEquals(List.of("b:2:7", "a:1b:7"), names);

        game7.get(0).setPassword("12345678");
        // Writing the edited entity back through the DAO replaces b's row instead of adding one,
        // so the count is still 3.
        CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(game7);
        assertEquals("12345678", CommonUtil.getLoginAccount("b").getPassword());
        assertEquals(3, CommonUtil.getAllAccount().size());
    }

    @Test
    public void passwordCheckRefusesAnEmptyOrARepeatThatDiffers() {
        assertFalse(CommonUtil.checkPasswordSameFormat(context, "", ""));
        // Each failed check shows its reason as a toast, read back here through ShadowToast.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtil.checkPasswordSameFormat(context, "abc", "abd"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtil.checkPasswordSameFormat(context, "abc", "abc"));
    }

    @Test
    public void aMissingAssetsFileIsNullAndConfigNumbersDefaultToZero() {
        assertNull(CommonUtil.getAssetPropConfig(context, "missing.properties"));
        // getInt is expected to give 0 for game_name and for an absent key, while game_id reads
        // 1001.
        ConfigParams config = new ConfigParams(CommonUtil.getAssetPropConfig(context, "plugin_config.properties"));
        assertEquals(1001, config.getInt("game_id"));
        assertEquals(0, config.getInt("game_name"));
        assertEquals(0, config.getInt("no_such_key"));
    }
}
