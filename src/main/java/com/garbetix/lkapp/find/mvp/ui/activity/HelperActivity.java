/*
 * Shows a conversation screen limited to helper-type messages. It loads stored history on an IO
 * thread, pages in older messages on pull-to-refresh, appends messages delivered by KimManager,
 * and adds sent text to the list before the server confirms it. onCreate must bind views, then
 * read the ConvrBean extra, then call initialize(), because initialize() needs both mRvMsg and
 * mConvrBean.convrId. Background results reach the views only through mHandler.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.callback.AbsKimMsgSentCallback;
import com.garralin.kim.exception.KimCommendException;
import com.garralin.kim.receiver.IKimMessageFilter;
import com.garralin.kim.receiver.IKimMessageReceiver;
import com.garralin.kim.repo.ImMessageRepository;
import com.garralin.kim.tools.SentMessageFactory;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.decoration.ConvrItemDecoration;
import com.garralin.kimui.tools.SoftKeyboardTools;
import com.garralin.kimui.tools.StatusBarTools;
import com.garralin.kimui.view.KimuiEditText;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.find.mvp.ui.adapter.HelperMsgAdapter;
import com.garbetix.lkapp.user.mvp.ui.activity.FeedBackActivity;

import java.util.List;

public class HelperActivity extends AppCompatActivity implements IKimMessageReceiver {

    /**
     * Intent extra key under which the caller passes the Parcelable ConvrBean for this screen.
     */
    public static final String KEY_CONVR_BEAN = "key_convr_bean";

    /**
     * Bound to the main looper so IO-thread and send-callback results are applied on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Never null once readExtra has run, so later reads of convrId and to cannot throw
     * NullPointerException.
     */
    private ConvrBean mConvrBean;

    private Toolbar mTopBar;
    private FrameLayout mFlContent;
    private SwipeRefreshLayout mSrlRefresh;
    private RecyclerView mRvMsg;
    private KimuiEditText mEtEditedMsg;
    private Button mBtSendMessage;
    private View mVContentMask;
    private Button mBtFeedback;

    private HelperMsgAdapter mMsgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.setStatusBarBackgroundColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarTools.setStatusBarForegroundDark(this, true);
        setContentView(R.layout.activity_helper);

        instantiateView();
        readExtra(getIntent());
        initialize();
        setViewListener();
    }

    private void readExtra(Intent intent) {
        if (intent != null) {
            mConvrBean = intent.getParcelableExtra(KEY_CONVR_BEAN);
        }
        if (mConvrBean == null) { // 能进入至此，说明intent有问题
            // Falls back to an empty bean rather than failing, so initialize() and onDestroy() can
            // still dereference it.
            mConvrBean = new ConvrBean();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the manager from delivering messages to a destroyed activity.
        KimManager.getInstance().unregisterKimMessageReceiver(this);
        // Pairs with activeConvr in initialize(), using the same convrId.
        KimManager.getInstance().getConvrManager().deactivateConvr(mConvrBean.convrId);
        super.onDestroy();
    }

    private void instantiateView() {
        mTopBar = findViewById(R.id.top_bar);
        mVContentMask = findViewById(R.id.v_content_mask);
        mFlContent = findViewById(R.id.fl_content);
        mSrlRefresh = findViewById(R.id.srl_refresh);
        mRvMsg = findViewById(R.id.rv_msg);
        mEtEditedMsg = findViewById(R.id.et_edited_msg);
        mBtSendMessage = findViewById(R.id.bt_send_message);
        mBtFeedback = findViewById(R.id.bt_feedback);
    }

    private void initialize() {
        // Marks this conversation active before the receiver is registered and history is loaded.
        KimManager.getInstance().getConvrManager().activeConvr(mConvrBean.convrId);
        mRvMsg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvMsg.addItemDecoration(new ConvrItemDecoration());
        mMsgAdapter = new HelperMsgAdapter();
        mRvMsg.setAdapter(mMsgAdapter);
        // The filter accepts only non-null messages whose command is COMMEND_MSG, whose content is
        // non-null and whose content type is CONTENT_TYPE_HELPER. Every other message is dropped
        // before receiveKimMessage sees it.
        KimManager.getInstance().registerKimMessageReceiver(this, new IKimMessageFilter() {
            @Override
            public boolean filter(KimIMMessage message) {
                if (message == null) {
                    return false;
                }
                if (message.getCommend() != KimIMMessage.COMMEND_MSG) {
                    return false;
                }
                if (message.getMessageContent() == null) {
                    return false;
                }
                // 11: helper message content type
                return message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_HELPER;
            }
        });
        // A null anchor requests the newest page, and loadMessage then scrolls to the last item.
        loadMessage(null);
    }

    private void setViewListener() {
        mTopBar.setNavigationOnClickListener(v -> finish());
        mBtFeedback.setOnClickListener(v -> startActivity(new Intent(this, FeedBackActivity.class)));
        mVContentMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the mask. Returning false leaves the touch
                // unconsumed, so views handling it still get it.
                SoftKeyboardTools.hintKeyboard(mEtEditedMsg);
                return false;
            }
        });
        mBtSendMessage.setOnClickListener(v -> sendMessage(v));
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the id of the first (oldest shown) message as the paging anchor. An empty
                // list passes null, which repeats the initial load.
                Long id = mMsgAdapter.getMessages().isEmpty() ? null : mMsgAdapter.getMessages().get(0).getId();
                loadMessage(id);
            }
        });
    }

    @Override
    public void receiveKimMessage(KimIMMessage message) {
        mMsgAdapter.addNewMessageAndNotify(message);
        // Scrolls to index getItemCount() - 1, the message just appended.
        mRvMsg.smoothScrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    private void sendMessage(View v) {
        // A null Editable becomes a null string. TextUtils.isEmpty then rejects both null and "".
        String content = mEtEditedMsg.getText() == null ? null : mEtEditedMsg.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The message is shown at once, before the server answers. onSuccess later copies the
        // server's messageId and id onto this same object.
        KimIMMessage message = SentMessageFactory.createHelperTextMessage(mConvrBean.to, content);
        KimManager.getInstance().sendImMessage(message, new AbsKimMsgSentCallback() {
            @Override
            public void onSuccess(KimIMMessage response) {
                Log.i("KimManager", "ConvrFragment send text onSuccess: " + response.getMessageContent().getContent().toString());
                // The copy is posted to the main thread, so this object changes on the same thread
                // that reads the adapter.
                mHandler.post(() -> {
                    message.setMessageId(response.getMessageId());
                    message.setId(response.getId());
                });
            }

            @Override
            public void onError(KimCommendException e) {
                // Failure is only logged, so the message stays in the list without server ids.
                Log.i("KimManager", "MainActivity send text" + e.getCode() + e.getMessage());
            }
        });

        // Runs right after the send is issued, without waiting for onSuccess or onError.
        mEtEditedMsg.setText("");
        mMsgAdapter.addNewMessageAndNotify(message);
        scrollToLast();
    }

    private void loadMessage(Long anchorId) {
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO executor, so the query does not block the UI thread. The anchor
                // is passed through unchanged, and null means the newest page.
                List<KimIMMessage> messages = ImMessageRepository.queryMessageByConversation(mConvrBean.convrId, anchorId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMsgAdapter.putOldMessageAndNotify(messages);
                        // With an anchor, the scroll target is messages.size() + 1 when the list
                        // already held more than the loaded batch. For example, 10 loaded into 25
                        // total gives position 11. Otherwise the target is messages.size().
                        if (anchorId == null) {
                            scrollToLast();
                        } else {
                            // keep the view near the message that was on top before loading older ones
                            mRvMsg.scrollToPosition(mMsgAdapter.getMessages().size() > messages.size() ? messages.size() + 1 : messages.size());
                        }
                        // Stops the refresh spinner in both branches, including the initial load.
                        mSrlRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    private void scrollToLast() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (!mMsgAdapter.getMessages().isEmpty()) {
            mRvMsg.scrollToPosition(mMsgAdapter.getMessages().size() - 1);
        }
    }

}
