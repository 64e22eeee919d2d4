/*
 * Chat screen for one conversation partner, passed in as a KimUserBriefly extra. It puts a
 * KimConversationFragment into the container, sets the toolbar title to the partner's nickname and
 * asks UserApi whether the user is already followed, which decides whether the follow button
 * shows. The settings button opens ChatSettingActivityV2 for a result. When that screen reports
 * that history was cleared, onActivityResult tells the fragment to drop its messages.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kimui.fragment.KimConversationFragment;
import com.garralin.kimui.tools.StatusBarTools;
import com.google.gson.JsonElement;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.app.base.Api;
import com.garbetix.lkapp.app.base.BaseApplication;
import com.garbetix.lkapp.app.base.BaseReseponse;
import com.garbetix.lkapp.app.utils.RxUtils;
import com.garbetix.lkapp.app.view.CustomToast;
import com.garbetix.lkapp.user.UserApi;
import com.garbetix.lkapp.user.mvp.entity.UserTopInfo;
import com.jess.arms.utils.ArmsUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ConversationActivity extends AppCompatActivity {
    public static final String KEY_TO_USER = "key_to_user";
    /**
     * Request code pairing the settings launch with its result in onActivityResult.
     */
    public static final int REQ_CHAT_SETTING = 1001;

    /**
     * Preferred entry point, because it always supplies KEY_TO_USER. initialize() dereferences
     * mToUser without a null check.
     */
    public static void startConversation(@NonNull Context context, @NonNull KimUserBriefly toUser) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(KEY_TO_USER, toUser);
        context.startActivity(intent);
    }

    private Toolbar mTopBar;
    private Button mBtFollow;
    private ImageButton mIbChatSetting;
    private FrameLayout mFlContainer;
    private KimUserBriefly mToUser;

    /**
     * Kept so that onActivityResult can clear its messages after the settings screen wipes
     * history.
     */
    private KimConversationFragment mConversationFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.setStatusBarBackgroundColor(this,
                ContextCompat.getColor(this, R.color.white));
        StatusBarTools.setStatusBarForegroundDark(this, true);

        setContentView(R.layout.activity_conversation);

        // Views are bound and the extra is read before initialize(), because it uses both mTopBar
        // and mToUser. Listeners are attached last.
        instantiateView();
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
        mTopBar = findViewById(R.id.top_bar);
        mBtFollow = findViewById(R.id.bt__follow);
        mIbChatSetting = findViewById(R.id.ib_chat_setting);
        mFlContainer = findViewById(R.id.fl_container);
    }

    /**
     * Sets the title, hosts the conversation fragment and starts the follow-status query. Using
     * replace means the container holds only this fragment.
     */
    private void initialize() {
        mTopBar.setNavigationOnClickListener(view -> finish());
        mTopBar.setTitle(mToUser.nickname);

        mConversationFragment = KimConversationFragment.create(mToUser);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(mFlContainer.getId(), mConversationFragment)
                .commit();

        queryUserInfo();
    }

    private void setViewListener() {
        mBtFollow.setOnClickListener(this::onFollowClick);
        mIbChatSetting.setOnClickListener(this::onChatSettingClick);
    }

    /**
     * Fetches the partner's profile and hides the follow button when isFollow() is true. A
     * non-success status or missing data leaves the button as laid out, and errors are only
     * logged.
     */
    private void queryUserInfo() {
        ArmsUtils.obtainAppComponentFromContext(this)
                .repositoryManager()
                .obtainRetrofitService(UserApi.class)
                .getChatUserInfo(mToUser.userId)
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseReseponse<UserTopInfo>>() {
                    @Override
                    public void accept(BaseReseponse<UserTopInfo> resp) throws Exception {
                        if (resp.getStatus() != Api.INSTANCE.getHttpSuccessCode()) return;
                        if (resp.getData() == null)return;
                        mBtFollow.setVisibility(resp.getData().isFollow() ? View.GONE :
                                View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("Garralin", "accept: " + throwable);
                    }
                });
    }

    /**
     * Follows the partner through UserApi, sending "1" as the status. On the success code it shows
     * a toast and hides the button, so the user cannot follow again. Otherwise it shows the
     * server's message.
     */
    private void onFollowClick(View view) {
        ArmsUtils.obtainAppComponentFromContext(this)
                .repositoryManager()
                .obtainRetrofitService(UserApi.class)
                .setFollowStatus(mToUser.userId, "1")
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseReseponse<JsonElement>>() {
                    @Override
                    public void accept(BaseReseponse<JsonElement> jsonElementBaseReseponse) throws Exception {
                        if (jsonElementBaseReseponse.getStatus() == Api.INSTANCE.getHttpSuccessCode()) {
                            CustomToast.makeCustomText(BaseApplication.Companion.getContext(),
                                    "关注成功", Toast.LENGTH_SHORT).show();
                            mBtFollow.setVisibility(View.GONE);
                        } else {
                            CustomToast.makeCustomText(BaseApplication.Companion.getContext(),
                                    jsonElementBaseReseponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("Garralin", "accept: " + throwable);
                    }
                });
    }

    /**
     * Passes the partner's id under ChatSettingActivityV2.KEY_USER_ID, which that screen reads in
     * readExtra.
     */
    private void onChatSettingClick(View view) {
        Intent intent = new Intent(this, ChatSettingActivityV2.class);
        intent.putExtra(ChatSettingActivityV2.KEY_USER_ID, mToUser.userId);
        startActivityForResult(intent, REQ_CHAT_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled results and missing data. ChatSettingActivityV2 always
        // finishes with RESULT_OK and a payload list, which may be empty.
        if (requestCode != REQ_CHAT_SETTING || resultCode != RESULT_OK || data == null) return;
        List<String> payloads = data.getStringArrayListExtra(ChatSettingActivityV2.RESP_KEY_PAYLOAD);
        if (payloads == null) return;

        // For example, a payload of ["payload_clear_chat_record"] clears the fragment's messages,
        // while an empty list leaves them untouched.
        if (payloads.contains(ChatSettingActivityV2.PAYLOAD_CLEAR_CHAT_RECORD)) {
            mConversationFragment.clearMessages();
        }
    }
}
