/*
 * Lists the user's conversations. It loads them from local storage on the IO executor, posts the
 * result to the adapter, and keeps the list updated through change callbacks from KimManager. A
 * changed conversation is either inserted at the top or updated in place and moved to the top.
 * Tapping an entry opens the conversation screen for that entry's target user.
 */
package com.garralin.kimui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.receiver.IKimConvrChangedReceiver;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.activity.KimConversationActivity;
import com.garralin.kimui.adapter.KimConversationListAdapter;

import java.util.List;
import java.util.Objects;

public class KimConversationListFragment extends Fragment implements IKimConvrChangedReceiver {
    protected KimConversationListAdapter mKimConversationListAdapter;
    private View mRootView;
    private RecyclerView mRvConversation;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * local results are posted through it.
     */
    private final Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kimui_fragment_conversation_list, container, false);
        instantiateView();
        initialize(inflater.getContext());
        return mRootView;
    }

    /**
     * Reloading on every resume picks up changes made while another screen was in front; on first
     * display, this follows the load already started in initialize.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadConversation();
    }

    private void initialize(Context context) {
        mRvConversation.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mKimConversationListAdapter = new KimConversationListAdapter();
        mKimConversationListAdapter.setOnItemEventListener(new KimConversationListAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(int pos) {
                onConversationClick(mKimConversationListAdapter.getData().get(pos));
            }

            @Override
            public boolean onItemLongClick(int pos) {
                return onConversationLongClick(mKimConversationListAdapter.getData().get(pos));
            }
        });
        mRvConversation.setAdapter(mKimConversationListAdapter);
        loadConversation();
        // Registration happens once the adapter exists, since onConvrChanged reads and changes its
        // data directly.
        KimManager.getInstance().registerKimConvrChangeReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KimManager.getInstance().unregisterKimConvrChangeReceiver(this);
    }

    private void instantiateView() {
        mRvConversation = mRootView.findViewById(R.id.rv_conversation);
    }

    private void loadConversation() {
        loadConversationListFromLocal();
    }

    /**
     * 从本地加载会话列表
     */
    private void loadConversationListFromLocal() {
        // The local query runs off the UI thread. The resulting list is passed to the adapter on
        // the handler's thread with putData(false, ...).
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ConvrBean> convrBeansLocal = KimManager.getInstance().getConvrManager().loadConvrListFromLocal();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mKimConversationListAdapter.putData(false, convrBeansLocal);
                    }
                });
            }
        });
    }

    /**
     * 会话被点击
     */
    protected void onConversationClick(ConvrBean convrBean) {
        Intent intent = new Intent(getActivity(), KimConversationActivity.class);
        // The target user of the conversation is passed as KEY_TO_USER so the opened screen knows
        // whom to talk to.
        intent.putExtra(KimConversationActivity.KEY_TO_USER, convrBean.to);
        startActivity(intent);
    }

    /**
     * 会话有了变化
     *
     * @param convr convr
     */
    @Override
    public void onConvrChanged(ConvrBean convr) {
        // Existing entries are matched by convrId through a linear scan; ids that are equal or
        // both null count as the same conversation.
        ConvrBean convrBean = null;
        List<ConvrBean> data = mKimConversationListAdapter.getData();
        for (ConvrBean convrBeanExist : data) {
            if (Objects.equals(convr.convrId, convrBeanExist.convrId)) {
                convrBean = convrBeanExist;
                break;
            }
        }
        if (convrBean == null) {
            // An unknown conversation is new, so it goes to the top.
            mKimConversationListAdapter.getData().add(0, convr);
            mKimConversationListAdapter.notifyItemInserted(0);
        } else {
            // The existing object is updated in place, so only unread count and last message
            // change and its other fields keep their old values; the payload lets the item refresh
            // just those parts.
            int position = mKimConversationListAdapter.getData().indexOf(convrBean);
            convrBean.unreadCount = convr.unreadCount;
            convrBean.lastMessage = convr.lastMessage;
            //刷新 Item
            mKimConversationListAdapter.notifyItemChanged(position, KimConversationListAdapter.PAYLOAD_NEW_MSG);
            //排序
            if (position >= 0 && position < mKimConversationListAdapter.getData().size() && position != 0) {
                mKimConversationListAdapter.getData().remove(position);
                mKimConversationListAdapter.getData().add(0, convrBean);
                mKimConversationListAdapter.notifyItemMoved(position, 0);
            }
        }
    }

    /**
     * 会话被长按
     */
    private boolean onConversationLongClick(ConvrBean convrBean) {
        // Returns true to consume the long press without any further action.
        return true;
    }
}
