/*
 * Persists the signed-in user's profile in a private SharedPreferences file and reads it back. An
 * invalid flag, rather than the presence of the fields, decides whether a stored profile exists.
 * Saving clears the flag, clearing the file sets it, and reading returns null while it is set.
 */
package com.garralin.kim.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.garralin.kim.bean.KimUserBriefly;

public class UserInfoStorageTools {

  private static final String SP_SELF_INFO = "sp_self_info";
  private static final String KEY_USER_ID = "key_user_id";
  private static final String KEY_USER_NICKNAME = "key_user_nickname";
  private static final String KEY_USER_AVATAR = "key_user_avatar";
  private static final String KEY_USER_GENDER = "key_user_gender";

  private static final String KEY_USER_INVALID = "key_user_invalid";

  /**
   * Writes go through apply(), which updates the in-memory preferences at once and saves to disk
   * in the background. A readSelfInfo call right after this already sees the new values.
   */
  public static void saveSelfInfo(Context context, KimUserBriefly selfInfo) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SP_SELF_INFO, Context.MODE_PRIVATE).edit();
    editor.putBoolean(KEY_USER_INVALID, false);
    editor.putString(KEY_USER_ID, selfInfo.userId);
    editor.putString(KEY_USER_NICKNAME, selfInfo.nickname);
    editor.putString(KEY_USER_AVATAR, selfInfo.avatar);
    editor.putInt(KEY_USER_GENDER, selfInfo.gender);
    editor.apply();
  }

  public static void clearSelfInfo(Context context) {
    SharedPreferences.Editor editor = context.getSharedPreferences(SP_SELF_INFO, Context.MODE_PRIVATE).edit();
    // clear() empties the file, and the flag is then written as true in the same edit. Later reads
    // return null even though the profile keys are gone.
    editor.clear().putBoolean(KEY_USER_INVALID, true);
    editor.apply();
  }

  public static KimUserBriefly readSelfInfo(Context context) {
    SharedPreferences sp = context.getSharedPreferences(SP_SELF_INFO, Context.MODE_PRIVATE);

    // The flag defaults to true, so a file that was never written also yields null.
    if (sp.getBoolean(KEY_USER_INVALID, true)) {
      return null;
    }

    KimUserBriefly selfInfo = new KimUserBriefly();
    selfInfo.userId = sp.getString(KEY_USER_ID, "");
    selfInfo.nickname = sp.getString(KEY_USER_NICKNAME, "");
    selfInfo.avatar = sp.getString(KEY_USER_AVATAR, "");
    selfInfo.gender = sp.getInt(KEY_USER_GENDER, 0);
    return selfInfo;
  }
}
