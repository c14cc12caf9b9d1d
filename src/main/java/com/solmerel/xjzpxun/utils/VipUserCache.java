/*
 * Persists the signed-in user's profile and a few session values in one private SharedPreferences
 * file. Static getters and setters each open that file by name and read or write one key.
 * saveUserInfo writes the whole profile in a single edit, and getUserInfo rebuilds a UserInfoBean
 * from it, filling missing entries with empty strings or 0. Every write uses apply: the in-memory
 * values change at once, while the disk write happens in the background. clearPreference wipes
 * every key, including the agreement flag, phone, code and parent id.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmerel.xjzpxun.bean.UserInfoBean;

public class VipUserCache {
    /**
     * Name of the shared preferences file. Every method here uses this same file, so changing the
     * name leaves previously stored data unreachable.
     */
    private static final String USERCONFIURENAME = "userconfiurename";

    /**
     * 清除reference
     * */
    public static  void clearPreference(Context mContext)
    {

        // MODE_PRIVATE makes the file readable only by this app.
        SharedPreferences settings = mContext.getSharedPreferences(USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in this file only. Afterwards getAgreeXY returns false and every
        // string getter returns the empty string.
        editor.clear();
        editor.apply();
    }

    /**
     * 保存用户数据到SharedPreferences
     * @param bean 包含用户数据相关信息
     */
    public static void saveUserInfo(Context mContext, UserInfoBean bean) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = userCacheconfiure.edit();
        // These key names must match those read in getUserInfo and in the single-field accessors
        // below. For example, "id" is also used by setUserId and getUserId, so either path
        // overwrites the other.
        editor.putString("id", bean.getId());
        editor.putString("createIp", bean.getCreateIp());
        editor.putLong("createTime", bean.getCreateTime());
        editor.putLong("lastlogintime", bean.getLastlogintime());
        editor.putString("userName", bean.getUserName());
        editor.putString("nickName", bean.getNickName());
        // An icon that StringUtils treats as empty is stored as the empty string, which is the
        // same default getUserIcon returns when nothing was saved.
        if (StringUtils.isEmpty(bean.getUserIcon())) {
            editor.putString("userIcon", "");
        } else {
            editor.putString("userIcon", bean.getUserIcon());
        }

        // Writing all fields through one editor commits them together in memory. apply gives no
        // success result, unlike commit.
        editor.apply();
    }


    public static UserInfoBean getUserInfo(Context mContext) {
        // Always returns a new bean, never null. Before any save or after clearPreference it holds
        // empty strings and zero times, so an empty id is how a missing user shows up.
        UserInfoBean bean = new UserInfoBean();

        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        bean.setId(userCacheconfiure.getString("id", ""));
        bean.setCreateIp(userCacheconfiure.getString("createIp", ""));
        bean.setCreateTime(userCacheconfiure.getLong("createTime", 0));
        bean.setLastlogintime(userCacheconfiure.getLong("lastlogintime", 0));
        bean.setUserName(userCacheconfiure.getString("userName", ""));
        bean.setNickName(userCacheconfiure.getString("nickName", ""));
        bean.setUserIcon(userCacheconfiure.getString("userIcon", ""));

        return bean;
    }


    /**
     * Reads the same "nickName" key that saveUserInfo writes, so a later setNickName replaces the
     * profile's value.
     */
    public static String getNickName(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("nickName", "");
    }

    public static void setNickName(Context mContext, String nickName) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("nickName", nickName);
        editor.apply();
    }


    public static String getUserIcon(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("userIcon", "");
    }

    public static void setUserIcon(Context mContext, String userIcon) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("userIcon", userIcon);
        editor.apply();
    }

    public static void setUserId(Context mContext, String userId) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("id", userId);
        editor.apply();
    }

    public static String getUserId(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("id", "");
    }


    /**
     * Only ever stores true. Within this class, only clearPreference resets the flag to its false
     * default.
     */
    public static void setAgreeXY(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putBoolean("agreeXY", true);
        editor.apply();
    }

    public static Boolean getAgreeXY(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getBoolean("agreeXY", false);
    }


    /**
     * phone, code and parentId are not written by saveUserInfo. Each is set only through its own
     * setter here, so saving a new profile leaves them as they were.
     */
    public static String getPhone(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("phone", "");
    }

    public static void setPhone(Context mContext, String phone) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    /**
     * Stored under the "code" key, separate from the profile saved by saveUserInfo, and removed
     * along with everything else by clearPreference.
     */
    public static void setCode(Context mContext, String code) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("code", code);
        editor.apply();
    }

    public static String getParentId(Context mContext) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        return userCacheconfiure.getString("parentId", "");
    }

    /**
     * Stored under "parentId", which getParentId reads back with an empty-string default when the
     * key was never set.
     */
    public static void setParentId(Context mContext, String parentId) {
        SharedPreferences userCacheconfiure = mContext.getSharedPreferences(
                USERCONFIURENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userCacheconfiure.edit();
        editor.putString("parentId", parentId);
        editor.apply();
    }

}
