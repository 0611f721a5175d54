package com.galbefen.vozee.mvc.helper;

import android.text.TextUtils;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.mvc.db.MydlDao;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import java.util.List;

/**
 * The signed-in user (the uid under PERSONAL_UID) and the user's cloud list.
 */
public class UserHelper {

    public static String getUid() {
        return SharedPreferencesUtil.getString(App.getContext(), "PERSONAL_UID", "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * The user's cloud list: brought from the backend into the local copy, which is read when the
     * backend can't be reached. Call it off the UI thread.
     */
    public static List<MydlInfoItemBean> getMydlAllData(String uid) {
        try {
            MydlDao.saveAllData(uid, DataSource.syncMydlList(uid));
        } catch (Exception e) {
            LogUtils.e("UserHelper", "cloud list not synced: " + e);
        }
        return MydlDao.getAllData(uid);
    }
}
