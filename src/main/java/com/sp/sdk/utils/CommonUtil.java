/*
 * Static helpers for the SDK: the saved-account store over greenDAO, app name, asset config,
 * password checks and toasts. openAccountStore must run before any account method, because they
 * all use the static session it creates. Saving goes through insertOrReplace on the unique user
 * name. A name that is saved again gets a new row id and moves to the end of getGameAllAccount.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sp.channel.utils.XCommUtil;
import com.sp.sdk.dao.AccountDao;
import com.sp.sdk.dao.DaoMaster;
import com.sp.sdk.dao.DaoSession;
import com.sp.sdk.entity.Account;

import java.util.List;
import java.util.Map;

public class CommonUtil {
    private static final String DB_NAME = "sp_sdk.db";
    private static final String DEFAULT_TYPE = "account";
    /**
     * Null until openAccountStore; the account methods fail before that call.
     */
    private static DaoSession sDaoSession;

    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        return XCommUtil.getAssetPropConfig(context, fileName);
    }

    public static String getAppName(Context context) {
        // Returns the label from the application's manifest entry, resolved through the
        // PackageManager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 打开本机账号库, SDK 初始化时调用
     */
    public static void openAccountStore(Context context) {
        // Uses the application context so the store does not hold on to an activity; getWritableDb
        // runs OpenHelper.onCreate on first open. Calling this again replaces the session.
        sDaoSession = new DaoMaster(new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME)
                .getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    public static Account getLoginAccount(String userName) {
        // unique() gives null when no row matches; USER_NAME is UNIQUE, so at most one can match.
        return sDaoSession.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.UserName.eq(userName))
                .unique();
    }

    public static List<Account> getAllAccount() {
        return sDaoSession.getAccountDao().loadAll();
    }

    /**
     * 该游戏的账号, 最后保存的在最后
     */
    public static List<Account> getGameAllAccount(int gameId) {
        // Sorting by id puts the most recently saved accounts last, because a replaced row gets a
        // new id.
        return sDaoSession.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.GameId.eq(gameId))
                .orderAsc(AccountDao.Properties.Id)
                .list();
    }

    /**
     * 保存账号, 保留该用户名原有的游戏 id
     */
    public static void saveLoginAccount(Context context, String userName, String password) {
        Account account = getLoginAccount(userName);
        // A new user name gets game id 0; an existing one keeps its stored game id.
        saveLoginAccount(context, userName, password, account == null ? 0 : account.getGameId());
    }

    /**
     * 按用户名新增或替换账号, 替换后它成为最后保存的账号
     */
    public static void saveLoginAccount(Context context, String userName, String password, int gameId) {
        // The old row is only read to carry its type over; a new name gets "account".
        Account old = getLoginAccount(userName);
        // The id is null, so the insert takes a new autoincrement id and the conflict on USER_NAME
        // deletes the old row. Example: alice id 3, bob id 4; saving alice again gives her id 5,
        // so the order becomes bob, alice.
        sDaoSession.getAccountDao().insertOrReplace(new Account(null, userName, password,
                old == null ? DEFAULT_TYPE : old.getType(), gameId));
    }

    /**
     * 新密码不能为空, 两次输入必须一致; 否则提示并返回 false
     */
    public static boolean checkPasswordSameFormat(Context context, String password, String repeatPassword) {
        // isEmpty is true for both null and "".
        if (TextUtils.isEmpty(password)) {
            showMessage(context, "密码不能为空");
            return false;
        }
        // A null repeatPassword fails here, because equals(null) is false.
        if (!password.equals(repeatPassword)) {
            showMessage(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
