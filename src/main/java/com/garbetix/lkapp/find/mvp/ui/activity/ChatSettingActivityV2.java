/*
 * Chat settings screen for one other user, who is named by the KEY_USER_ID extra. onCreate reads
 * that id, binds the rows, wires their clicks and loads the user's current mute state into the
 * do-not-disturb switch. Blocking KimManager calls are wrapped in Observable.fromCallable, and the
 * network calls use UserApi. Each chain passes through RxUtils.io_main() and is bound to the
 * activity lifecycle with AutoDispose. Side effects that the calling screen must react to are
 * collected in mPayload, and finish() returns them as the activity result.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.KimTargetUserStatus;
import com.garralin.kimui.tools.StatusBarTools;
import com.google.gson.JsonElement;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.app.base.Api;
import com.garbetix.lkapp.app.base.BaseApplication;
import com.garbetix.lkapp.app.base.BaseReseponse;
import com.garbetix.lkapp.app.utils.RxUtils;
import com.garbetix.lkapp.app.view.CustomToast;
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog;
import com.garbetix.lkapp.user.UserApi;
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity;
import com.jess.arms.utils.ArmsUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChatSettingActivityV2 extends AppCompatActivity {
    /**
     * Intent extra holding the id of the other user. All KimManager and UserApi calls on this
     * screen use it.
     */
    public static final String KEY_USER_ID = "key_user_id";
    /**
     * Result extra key. Its value is the list of payload markers gathered while the screen was
     * open.
     */
    public static final String RESP_KEY_PAYLOAD = "resp_key_payload";
    /**
     * Marker added to the result after chat history is cleared, so the caller can empty the
     * messages it is showing.
     */
    public static final String PAYLOAD_CLEAR_CHAT_RECORD = "payload_clear_chat_record";

    /**
     * Markers for actions that succeeded on this screen. It is only appended to, from subscriber
     * callbacks, and is read in finish(). Clearing twice adds the marker twice, which is harmless
     * because the caller only checks contains().
     */
    private final List<String> mPayload = new ArrayList<>();

    private Toolbar mTopBar;

    private View mVDotDisturb;
    /**
     * The selected state of this view is the single source of the mute flag. It is seeded by
     * queryTargetStatus and flipped after each successful toggle.
     */
    private View mVDotDisturbSwitch;
    private View mVSearchChatRecord;
    private View mVReport;
    private View mVAddToBlacklist;
    private View mVClearCharRecord;

    private String mUserId;

    /**
     * Holds the last do-not-disturb request so that a new tap can dispose of it before starting
     * another one.
     */
    private Disposable mSetDisturbDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.setStatusBarBackgroundColor(this,
                ContextCompat.getColor(this, R.color.white));
        StatusBarTools.setStatusBarForegroundDark(this, true);

        setContentView(R.layout.activity_chat_setting_v2);

        // Must run before initialize(), because the status query started there reads mUserId.
        readExtra(getIntent());
        instantiateView();
        initialize();
    }

    /**
     * The result is set here, so any exit that calls finish, the toolbar's navigation button
     * included, reports the payload. The list is copied so that the extra is a separate ArrayList
     * from the field.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(RESP_KEY_PAYLOAD, new ArrayList<>(mPayload));
        setResult(RESULT_OK, data);
        super.finish();
    }

    private void readExtra(Intent intent) {
        // A null intent leaves mUserId null. The later calls then receive null as the user id.
        if (intent == null) return;
        mUserId = intent.getStringExtra(KEY_USER_ID);
    }

    private void instantiateView() {
        mTopBar = findViewById(R.id.top_bar);
        mVDotDisturb = findViewById(R.id.ll_dot_disturb);
        mVDotDisturbSwitch = findViewById(R.id.iv_dot_disturb);
        mVSearchChatRecord = findViewById(R.id.ll_search_chat_record);
        mVReport = findViewById(R.id.ll_report);
        mVAddToBlacklist = findViewById(R.id.ll_add_to_blacklist);
        mVClearCharRecord = findViewById(R.id.ll_clear_chat_record);
    }

    private void initialize() {
        mTopBar.setNavigationOnClickListener(view -> finish());
        mVDotDisturb.setOnClickListener(this::onDotDisturbClick);
        mVSearchChatRecord.setOnClickListener(this::onSearchChatRecordClick);
        mVReport.setOnClickListener(this::onReportClick);
        mVAddToBlacklist.setOnClickListener(this::onAddToBlacklist);
        mVClearCharRecord.setOnClickListener(this::onClearChatRecordClick);

        queryTargetStatus();
    }

    /**
     * Loads the friend status off the UI thread and reflects its mute flag in the switch. The map
     * step throws when the result is unsuccessful or has no data, which sends the chain to the
     * empty error handler. The switch then keeps its layout default.
     */
    private void queryTargetStatus() {
        Observable.fromCallable(new Callable<KimSysDTO<KimTargetUserStatus>>() {
            @Override
            public KimSysDTO<KimTargetUserStatus> call() throws Exception {
                return KimManager.getInstance()
                        .getFriendManager()
                        .queryFriendStatusSync(mUserId);
            }
        })
                .map(new Function<KimSysDTO<KimTargetUserStatus>, KimTargetUserStatus>() {
                    @Override
                    public KimTargetUserStatus apply(KimSysDTO<KimTargetUserStatus> kimTargetUserStatusKimSysDTO) throws Exception {
                        if (!kimTargetUserStatusKimSysDTO.success() || kimTargetUserStatusKimSysDTO.data == null) {
                            throw new Exception();
                        }
                        return kimTargetUserStatusKimSysDTO.data;
                    }
                })
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<KimTargetUserStatus>() {
                    @Override
                    public void accept(KimTargetUserStatus kimTargetUserStatus) throws Exception {
                        // Selected means muted. onDotDisturbClick relies on the same mapping when
                        // it chooses the value to send.
                        mVDotDisturbSwitch.setSelected(kimTargetUserStatus.mute);
                    }
                }, throwable -> {
                });
    }

    /**
     * Blacklists the user through UserApi, sending "1" as the status. A toast shows success when
     * the status equals Api's success code, and otherwise shows the server's message. Transport
     * errors fall into the empty handler and show nothing.
     */
    private void addUserToBlacklist() {
        ArmsUtils.obtainAppComponentFromContext(this)
                .repositoryManager()
                .obtainRetrofitService(UserApi.class)
                .setUserBlacklistStatus(mUserId, "1")//1=拉黑
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseReseponse<JsonElement>>() {
                    @Override
                    public void accept(BaseReseponse<JsonElement> jsonElementBaseReseponse) throws Exception {
                        if (jsonElementBaseReseponse.getStatus() == Api.INSTANCE.getHttpSuccessCode()) {
                            CustomToast.makeCustomText(BaseApplication.Companion.getContext(), "拉黑成功", Toast.LENGTH_SHORT).show();
                        } else {
                            CustomToast.makeCustomText(BaseApplication.Companion.getContext(), jsonElementBaseReseponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Deletes the locally stored messages between the signed-in user (KimManager's user id) and
     * mUserId. On success it records PAYLOAD_CLEAR_CHAT_RECORD so the conversation screen clears
     * its list once this screen finishes. The returned Integer is not inspected.
     */
    private void clearChatRecord() {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return KimManager
                        .getInstance()
                        .getMessageManager()
                        .clearMessageByUser(KimManager.getInstance().getUserId(), mUserId);
            }
        })
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mPayload.add(PAYLOAD_CLEAR_CHAT_RECORD);
                        CustomToast.makeCustomText(BaseApplication.Companion.getContext(), "清除成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Toggles mute. The value sent is the opposite of the switch's current state. For example, an
     * unselected switch sends 1, and on success the switch becomes selected. On failure the
     * server's errMsg is shown and the switch is left as it was.
     */
    private void onDotDisturbClick(View view) {
        // Disposing the earlier request stops its callback from flipping the switch. Without this,
        // two quick taps could each flip it.
        if (mSetDisturbDisposable != null) mSetDisturbDisposable.dispose();
        mSetDisturbDisposable = Observable.fromCallable(new Callable<KimSysDTO<Void>>() {
            @Override
            public KimSysDTO<Void> call() throws Exception {
                return KimManager
                        .getInstance()
                        .getFriendManager()
                        .setDotDisturbStatusSync(mUserId, !mVDotDisturbSwitch.isSelected() ? 1 : 0);
            }
        })
                .compose(RxUtils.io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<KimSysDTO<Void>>() {
                    @Override
                    public void accept(KimSysDTO<Void> voidKimSysDTO) throws Exception {
                        if (!voidKimSysDTO.success()) {
                            CustomToast.makeCustomText(BaseApplication.Companion.getContext(), voidKimSysDTO.errMsg, Toast.LENGTH_SHORT).show();
                            // Thrown after the toast so that the flip below is skipped. The
                            // exception ends in the empty error handler.
                            throw new Exception();
                        }
                        mVDotDisturbSwitch.setSelected(!mVDotDisturbSwitch.isSelected());
                    }
                }, throwable -> {
                });
    }

    private void onSearchChatRecordClick(View view) {
        Intent intent = new Intent(this, SearchMsgActivity.class);
        // SearchMsgActivity reads the user id under the literal key "userid", not under
        // KEY_USER_ID.
        intent.putExtra("userid", mUserId);
        startActivity(intent);
    }

    private void onReportClick(View view) {
        startActivity(UserReportActivity.Companion.creatIntent(this, mUserId));
    }

    /**
     * Asks for confirmation first. Only the dialog's start callback calls addUserToBlacklist, and
     * both buttons dismiss the shared TipDialog.
     */
    private void onAddToBlacklist(View view) {
        TipDialog.INSTANCE.showDialog(this, "确认拉黑该用户?", "", new TipDialog.onClickListener() {
            @Override
            public void start() {
                addUserToBlacklist();
                TipDialog.INSTANCE.disDaialog();
            }

            @Override
            public void cancle() {
                TipDialog.INSTANCE.disDaialog();
            }
        });

    }

    /**
     * Clearing is also confirmed through TipDialog. Cancel dismisses the dialog without touching
     * any messages or mPayload.
     */
    private void onClearChatRecordClick(View view) {
        TipDialog.INSTANCE.showDialog(this, "确认清空聊天消息?", "", new TipDialog.onClickListener() {
            @Override
            public void start() {
                clearChatRecord();
                TipDialog.INSTANCE.disDaialog();
            }

            @Override
            public void cancle() {
                TipDialog.INSTANCE.disDaialog();
            }
        });

    }
}
