/*
 * Shows helper-conversation messages in a RecyclerView, choosing a view holder per item.
 * getItemViewType checks each message in a fixed order (null, content type, sender, content class,
 * then helper subtype) and returns an int code. onCreateViewHolder turns that code into a holder
 * class, and onBindViewHolder passes the message at the same position to the holder's
 * renderMessage. All callbacks read one shared list, which the two AndNotify methods change before
 * notifying the RecyclerView.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.AbsHelperViewHolder;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperNullViewHolder;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperViewHolderJustText;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperViewHolderSelf;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperViewHolderSmallNotification;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperViewHolderTextImage;
import com.garbetix.lkapp.find.mvp.ui.adapter.viewholder.HelperViewHolderTextSingleAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HelperMsgAdapter extends RecyclerView.Adapter<AbsHelperViewHolder> {
    /**
     * Returned for null messages, null content, non-helper content, non-MsgContentHelper content
     * and unmatched subtypes; it has no branch in onCreateViewHolder, so it gets the empty
     * HelperNullViewHolder.
     */
    private static final int VIEW_TYPE_UNKNOWN = 100;
    private static final int VIEW_TYPE_SELF = 101;

    /**
     * Each public code from 102 to 111 matches one MsgContentHelper subtype; all codes must stay
     * distinct, since RecyclerView reuses holders by view type.
     */
    public static final int VIEW_TYPE_HELPER_SUBTYPE_FIRST_TIPS = 102;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_IMAGE_TEXT = 103;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS_FAIL = 104;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_VIDEO_DELETE = 105;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS = 106;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_DYNAMIC_DELETE = 107;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_REPORT = 108;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_AVATAR_VIOLATION = 109;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_NICK_VIOLATION = 110;
    public static final int VIEW_TYPE_HELPER_SUBTYPE_FEEDBACK_REPLAY = 111;

    /**
     * Position i in the adapter is index i here; null entries are allowed and map to the unknown
     * type.
     */
    private final List<KimIMMessage> mMessages = new ArrayList<>();

    /**
     * Several codes share one holder class and that holder branches on the subtype again when
     * rendering, so a new code needs a branch here as well as in getItemViewType or it falls to
     * the blank holder.
     */
    @NonNull
    @Override
    public AbsHelperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SELF) {
            return new HelperViewHolderSelf(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_FIRST_TIPS) {
            return new HelperViewHolderJustText(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_IMAGE_TEXT) {
            return new HelperViewHolderTextImage(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS_FAIL) {
            return new HelperViewHolderSmallNotification(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_VIDEO_DELETE) {
            return new HelperViewHolderSmallNotification(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS) {
            return new HelperViewHolderSmallNotification(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_DYNAMIC_DELETE) {
            return new HelperViewHolderSmallNotification(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_REPORT) {
            return new HelperViewHolderJustText(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_AVATAR_VIOLATION) {
            return new HelperViewHolderTextSingleAction(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_NICK_VIOLATION) {
            return new HelperViewHolderTextSingleAction(parent);
        } else if (viewType == VIEW_TYPE_HELPER_SUBTYPE_FEEDBACK_REPLAY) {
            return new HelperViewHolderTextSingleAction(parent);
        } else {
            // Catches VIEW_TYPE_UNKNOWN and any other code.
            return new HelperNullViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbsHelperViewHolder holder, int position) {
        // Each holder repeats its own null and type checks, so a null entry returns early instead
        // of throwing.
        holder.renderMessage(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * The first matching check wins; because the sender test precedes the MsgContentHelper test, a
     * helper-type message from the current user uses the self holder whatever its content class.
     */
    @Override
    public int getItemViewType(int position) {
        KimIMMessage message = mMessages.get(position);
        if (message == null) {
            return VIEW_TYPE_UNKNOWN;
        }
        KimMessageContent messageContent = message.getMessageContent();
        if (messageContent == null) {
            return VIEW_TYPE_UNKNOWN;
        }
        // only helper messages (content type 11) are shown here
        if (messageContent.getContentType() != KimMessageContent.CONTENT_TYPE_HELPER) {
            return VIEW_TYPE_UNKNOWN;
        }
        // Objects.equals keeps a null sender id from throwing; a null sender skips this test.
        if (message.getFrom() != null && Objects.equals(message.getFrom().userId, KimManager.getInstance().getUserId())) {
            return VIEW_TYPE_SELF;
        }
        if (!(messageContent.getContent() instanceof MsgContentHelper)) {
            return VIEW_TYPE_UNKNOWN;
        }
        MsgContentHelper helperContent = (MsgContentHelper) messageContent.getContent();
        // A null subtype matches none of these and falls through to the unknown type.
        if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_FIRST_TIPS)) {
            return VIEW_TYPE_HELPER_SUBTYPE_FIRST_TIPS;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_IMAGE_TEXT)) {
            return VIEW_TYPE_HELPER_SUBTYPE_IMAGE_TEXT;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_PASS_FAIL)) {
            return VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS_FAIL;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_DELETE)) {
            return VIEW_TYPE_HELPER_SUBTYPE_VIDEO_DELETE;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_PASS)) {
            return VIEW_TYPE_HELPER_SUBTYPE_VIDEO_PASS;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_DYNAMIC_DELETE)) {
            return VIEW_TYPE_HELPER_SUBTYPE_DYNAMIC_DELETE;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_REPORT)) {
            return VIEW_TYPE_HELPER_SUBTYPE_REPORT;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_AVATAR_VIOLATION)) {
            return VIEW_TYPE_HELPER_SUBTYPE_AVATAR_VIOLATION;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_NICK_VIOLATION)) {
            return VIEW_TYPE_HELPER_SUBTYPE_NICK_VIOLATION;
        } else if (Objects.equals(helperContent.getSubtype(), MsgContentHelper.SUBTYPE_FEEDBACK_REPLAY)) {
            return VIEW_TYPE_HELPER_SUBTYPE_FEEDBACK_REPLAY;
        } else {
            return VIEW_TYPE_UNKNOWN;
        }
    }

    /**
     * Returns the live list, not a copy; direct edits skip the notify calls.
     */
    public List<KimIMMessage> getMessages() {
        return mMessages;
    }

    /**
     * With 4 items before the call the list holds 5, so position 4 is reported inserted.
     */
    public void addNewMessageAndNotify(KimIMMessage message) {
        getMessages().add(message);
        notifyItemInserted(getItemCount() - 1);
    }

    public void putOldMessageAndNotify(List<KimIMMessage> messageList) {
        // Copied first because the clear below empties this same list; current [C, D] plus given
        // [A, B] ends as [A, B, C, D].
        List<KimIMMessage> sourceMessageList = new ArrayList<>(getMessages());
        getMessages().clear();
        getMessages().addAll(messageList);
        getMessages().addAll(sourceMessageList);
        // Every existing item shifts down by the size of messageList, so the whole set is reported
        // changed.
        notifyDataSetChanged();
    }
}
