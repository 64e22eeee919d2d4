/*
 * Renders a single chat message row with the sender's avatar and nickname, oriented by sender. A
 * long press on the bubble opens a per-holder popup. There the user can revoke or delete the
 * message and copy its text. Revoke and delete call the server on the IO executor. On success they
 * update local message status and the conversation's last-message text, then post the row removal
 * to the holder's handler thread. The bound message and the revoke-or-delete choice are shared
 * fields, set at bind and long-press time and read by the menu buttons.
 */
package com.garralin.kimui.adapter.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.network.KimApi;
import com.garralin.kim.tools.ConvrTools;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.garralin.kimui.widget.KimuiBoundedFrameLayout;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public abstract class AbsImMsgHolder extends AbsConversationViewHolder {

    public CircleImageView civAvatar;

    public TextView tvNickname;

    public KimuiBoundedFrameLayout bflMsg;

    public FrameLayout flExtra;

    private PopupWindow mMenuPopup;
    private Button mBtRevokeOrDelete;
    private Button mBtCopy;
    private ConversationAdapter mConversationAdapter;
    /**
     * Bound to the looper of the thread that builds the holder. The IO callbacks use it to hop
     * back before touching the adapter list.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Set on every long press and read by the menu button click, which chooses revoke when it is
     * true and delete when it is false.
     */
    private boolean mLessThanRevoke = false;

    /**
     * The message bound last. It can be null, and then the long press and both menu buttons do
     * nothing.
     */
    private KimIMMessage mKimIMMessage;

    public AbsImMsgHolder(@NonNull ViewGroup parent, ConversationAdapter conversationAdapter) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.kimui_item_im_message, parent, false));
        this.mConversationAdapter = conversationAdapter;
        instantiateView();
        // Bubble width is capped at half the screen width, so a 1080 px wide screen gives 540.
        bflMsg.setMaxWidth(ScreenSizeTools.getScreenWidth(parent.getContext()) / 2);

        // One popup per holder, built once and reused across binds.
        createMenuPopup(parent.getContext());

        bflMsg.setOnLongClickListener(v -> {
            if (mKimIMMessage == null) {
                return false;
            } else {
                mConversationAdapter.activeMenu(mMenuPopup);
                // own messages can be revoked within two minutes, otherwise only deleted
                if (isBelongSelf(mKimIMMessage)) {
                    // The window is 2 * 60 * 1000 = 120000 ms, measured against the message
                    // timestamp. A message pressed 90 s after sending gives 90000 < 120000, so it
                    // can be revoked. After 150 s the button offers delete instead.
                    if (System.currentTimeMillis() - mKimIMMessage.getTimestamp() < 2L * 60 * 1000) {
                        mLessThanRevoke = true;
                        mBtRevokeOrDelete.setText("撤回");
                    } else {
                        mLessThanRevoke = false;
                        mBtRevokeOrDelete.setText("删除");
                    }
                } else {
                    mLessThanRevoke = false;
                    mBtRevokeOrDelete.setText("删除");
                }
                mMenuPopup.showAsDropDown(bflMsg, 0, 0, Gravity.CENTER_HORIZONTAL);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void instantiateView() {
        this.civAvatar = itemView.findViewById(R.id.civ_avatar);
        this.tvNickname = itemView.findViewById(R.id.tv_nickname);
        this.bflMsg = itemView.findViewById(R.id.bfl_msg);
        this.flExtra = itemView.findViewById(R.id.fl_extra);
    }

    @Override
    public void renderingMessage(KimIMMessage kimIMMessage) {
        // Stored first, including null, so the menu acts on whichever message this holder shows
        // now.
        this.mKimIMMessage = kimIMMessage;
        if (isBelongSelf(kimIMMessage)) {
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        loadUserInfo(kimIMMessage == null ? null : kimIMMessage.getFrom());
    }

    /**
     * False when the message or its sender is null. Objects.equals makes a null sender id match a
     * null current user id.
     */
    protected boolean isBelongSelf(KimIMMessage kimIMMessage) {
        if (kimIMMessage == null) {
            return false;
        }
        KimUserBriefly from = kimIMMessage.getFrom();
        if (from == null) {
            return false;
        }
        return Objects.equals(
                from.userId,
                KimManager.getInstance().getUserId());
    }

    private void loadUserInfo(KimUserBriefly kimUserBriefly) {
        if (kimUserBriefly == null) {
            civAvatar.setImageResource(R.drawable.kimui_ic_avatar_def);
            tvNickname.setText("");
        } else {
            // The default avatar shows while loading and again if the load fails.
            Glide.with(civAvatar)
                    .load(kimUserBriefly.avatar)
                    .placeholder(R.drawable.kimui_ic_avatar_def)
                    .error(R.drawable.kimui_ic_avatar_def)
                    .into(civAvatar);
            tvNickname.setText(kimUserBriefly.nickname);
        }
    }

    private void createMenuPopup(Context context) {
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values passed
        // below.
        View menu = LayoutInflater.from(context).inflate(R.layout.kimui_layout_msg_menu, null);
        mBtRevokeOrDelete = menu.findViewById(R.id.bt_revoke_or_delete);
        mBtCopy = menu.findViewById(R.id.bt_copy);

        mBtRevokeOrDelete.setOnClickListener(v -> {
            // The adapter's active menu is cleared and the popup is closed before any action runs.
            mConversationAdapter.activeMenu(null);
            mMenuPopup.dismiss();
            if (mKimIMMessage == null) {
                return;
            } else {
                // Uses the choice made at long-press time, with no fresh time check at the click.
                if (mLessThanRevoke) {
                    revokeMessage(mKimIMMessage);
                } else {
                    deleteMessage(mKimIMMessage);
                }
            }
        });

        mBtCopy.setOnClickListener(v -> {
            mConversationAdapter.activeMenu(null);
            mMenuPopup.dismiss();
            if (mKimIMMessage == null) {
                return;
            } else {
                // Only text content is copied. Other content types, or missing content, leave the
                // clipboard unchanged, and null text becomes the string "null".
                if (mKimIMMessage.getMessageContent() != null && mKimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_TEXT) {
                    copyContentToClipboard(Objects.toString(mKimIMMessage.getMessageContent().getContent()), mBtCopy.getContext());
                }
            }
        });
        mMenuPopup = new PopupWindow(menu,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismissMenu() {
        mMenuPopup.dismiss();
    }

    private void revokeMessage(KimIMMessage kimIMMessage) {
        // Both users and a non-empty message id are needed to build the request. Without them the
        // call returns with no feedback.
        if (kimIMMessage.getFrom() == null || kimIMMessage.getTo() == null) {
            return;
        }
        if (TextUtils.isEmpty(kimIMMessage.getMessageId())) {
            return;
        }
        // The network call runs off the calling thread, and the result is only acted on when
        // success() is true.
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (KimApi.sendRevoke(
                            kimIMMessage.getFrom().userId,
                            kimIMMessage.getTo().userId,
                            kimIMMessage.getMessageId()
                    ).success()) {
                        // 撤回成功
                        String convrId = ConvrTools.getConvrIdByFromUserAndToUser(
                                kimIMMessage.getFrom().userId,
                                kimIMMessage.getTo().userId
                        );
                        // The local status is marked revoked before the last-message check, and
                        // then the conversation list shows a revoke notice if this was its newest
                        // message.
                        KimManager.getInstance().getMessageManager()
                                .setMessageStatusByMsgId(kimIMMessage.getMessageId(), KimIMMessage.STATUS_REVOKE);
                        // 更新会话列表最后一条消息内容
                        if (Objects.equals(KimManager.getInstance().getMessageManager().getLastMessageId(convrId), kimIMMessage.getMessageId())) {
                            // 如果是会话列表最后一条消息, 更新会话列表进行刷新
                            KimManager.getInstance().getConvrManager()
                                    .setLastMessageByConvrId(convrId, "撤回了一条消息");
                        }
                        // The row removal goes back through the handler so the adapter list is not
                        // changed from the IO thread.
                        mHandler.post(() -> removeMessage(kimIMMessage));
                    }
                } catch (Exception e) {
                    // Failures are only printed, so the row stays in place.
                    e.printStackTrace();
                }
            }
        });
    }

    private void deleteMessage(KimIMMessage kimIMMessage) {
        if (kimIMMessage.getFrom() == null || kimIMMessage.getTo() == null) {
            return;
        }
        if (TextUtils.isEmpty(kimIMMessage.getMessageId())) {
            return;
        }
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delete request carries only the sender id and message id, unlike revoke,
                    // which also sends the recipient.
                    if (KimApi.sendDeleteMsg(
                            kimIMMessage.getFrom().userId,
                            kimIMMessage.getMessageId()
                    ).success()) {
                        // 删除成功
                        String convrId = ConvrTools.getConvrIdByFromUserAndToUser(
                                kimIMMessage.getFrom().userId,
                                kimIMMessage.getTo().userId
                        );
                        KimManager.getInstance().getMessageManager()
                                .setMessageStatusByMsgId(kimIMMessage.getMessageId(), KimIMMessage.STATUS_DELETE);
                        // 更新会话列表最后一条消息内容
                        if (Objects.equals(KimManager.getInstance().getMessageManager().getLastMessageId(convrId), kimIMMessage.getMessageId())) {
                            // 如果是会话列表最后一条消息, 更新会话列表进行刷新
                            KimManager.getInstance().getConvrManager()
                                    .setLastMessageByConvrId(convrId, "");
                        }
                        // Posted like the revoke removal, and for the same reason.
                        mHandler.post(() -> removeMessage(kimIMMessage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void removeMessage(KimIMMessage kimIMMessage) {
        // The position is looked up again at removal time because the list may have changed while
        // the request ran. If the message is gone, indexOf gives -1 and nothing happens.
        int position = mConversationAdapter.getMessages().indexOf(kimIMMessage);
        if (position >= 0 && position < mConversationAdapter.getMessages().size()) {
            // 找到了要删除的元素
            mConversationAdapter.getMessages().remove(position);
            // Only the removed row is notified, so the rows below it shift by one.
            mConversationAdapter.notifyItemRemoved(position);
        }
    }

    public void copyContentToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip, which replaces the current primary clip.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }
}
