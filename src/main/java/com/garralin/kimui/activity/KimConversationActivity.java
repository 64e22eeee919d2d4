/*
 * Hosts a one-to-one chat screen with a given user. startConversation packs the user into the
 * intent as a parcelable. onCreate reads it back and shows the nickname as the toolbar title. It
 * then places a KimConversationFragment created for that user into the container.
 */
package com.garralin.kimui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kimui.R;
import com.garralin.kimui.fragment.KimConversationFragment;
import com.garralin.kimui.tools.StatusBarTools;

public class KimConversationActivity extends AppCompatActivity {

  public static final String KEY_TO_USER = "key_to_user";

  private Toolbar mTopBar;
  private Button mBtFollow;
  private ImageButton mIbChatSetting;
  private FrameLayout mFlContainer;

  private KimUserBriefly mToUser;

  /**
   * The passed context must be able to start an activity; from a non-activity context Android
   * generally needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
   */
  public static void startConversation(Context context, KimUserBriefly toUser) {
    Intent intent = new Intent(context, KimConversationActivity.class);
    intent.putExtra(KEY_TO_USER, toUser);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarTools.setStatusBarBackgroundColor(this, Color.WHITE);
    StatusBarTools.setStatusBarForegroundDark(this, true);
    setContentView(R.layout.kimui_activity_conversation);

    instantiateView();
    // Must run before initialize, which reads mToUser.nickname and passes mToUser to the fragment.
    // The activity therefore expects KEY_TO_USER to be present, as startConversation guarantees.
    readExtra(getIntent());
    initialize();
    setViewListener();
  }

  private void readExtra(Intent intent) {
    if (intent != null) {
      mToUser = intent.getParcelableExtra(KEY_TO_USER);
    }
  }

  private void instantiateView() {
    mTopBar = ((Toolbar) findViewById(R.id.top_bar));
    mBtFollow = ((Button) findViewById(R.id.bt__follow));
    mIbChatSetting = ((ImageButton) findViewById(R.id.ib_chat_setting));
    mFlContainer = ((FrameLayout) findViewById(R.id.fl_container));
  }

  private void setViewListener() {
    mBtFollow.setOnClickListener(this::onFollowClick);
    mIbChatSetting.setOnClickListener(this::onChatSettingClick);
  }

  private void initialize() {
    // The toolbar's navigation icon closes the whole screen, fragment included.
    mTopBar.setNavigationOnClickListener(v -> finish());
    mTopBar.setTitle(mToUser.nickname);

    // replace() swaps out whatever fragment the container already holds, and commit() schedules
    // the transaction rather than running it immediately.
    getSupportFragmentManager().beginTransaction()
        .replace(mFlContainer.getId(), KimConversationFragment.create(mToUser))
        .commit();
  }

  private void onChatSettingClick(View v) {

  }

  private void onFollowClick(View v) {

  }
}
