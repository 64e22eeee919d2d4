/*
 * Shows the locally stored conversations in a vertical RecyclerView and keeps them current. Rows
 * are read from KimManager on the ThreadManager IO executor and posted back through mHandler, so
 * the adapter's list is edited only on the handler's thread or in the change callback. The
 * fragment registers with KimManager as a conversation-change receiver while building its view and
 * unregisters in onDestroy. A tap opens a helper or chat screen, and a long press can delete a
 * conversation with its messages.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.database.KimDatabaseManager;
import com.garralin.kim.receiver.IKimConvrChangedReceiver;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.adapter.KimConversationListAdapter;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.app.utils.BottomDialogUtils;
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.HelperActivity;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * @Description 会话列表
 */
public class ConversationListFragment extends Fragment implements IKimConvrChangedReceiver {

    private View mRootView;
    private RecyclerView mRvConversation;
    /**
     * Its getData() list is changed directly in this class, and each change is followed by the
     * matching notifyItem* call so the RecyclerView stays in step with the list.
     */
    protected KimConversationListAdapter mKimConversationListAdapter;
    /**
     * The no-argument constructor binds it to the Looper of the thread that builds the fragment;
     * background work posts through it before touching the adapter.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        instantiateView();
        initialize(inflater.getContext());
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; on first display this is a second load after the one started in
        // initialize, because onCreateView runs before onResume.
        loadConversation();
    }

    private void initialize(Context context) {
        mRvConversation.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mKimConversationListAdapter = new KimConversationListAdapter();
        mKimConversationListAdapter.setOnItemEventListener(new KimConversationListAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(int position) {
                // position comes from the adapter and indexes the same getData() list; a position
                // outside it makes List.get throw.
                onConversationClick(mKimConversationListAdapter.getData().get(position));
            }

            @Override
            public boolean onItemLongClick(int position) {
                return onConversationLongClick(mKimConversationListAdapter.getData().get(position));
            }
        });
        mRvConversation.setAdapter(mKimConversationListAdapter);
        loadConversation();
        // Registration comes after the adapter is created, so onConvrChanged never finds it null.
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

    //加载本地会话列表
    private void loadConversationListFromLocal() {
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

    protected void onConversationClick(ConvrBean convrBean) {
        // Helper conversations open HelperActivity with the whole bean as an extra; every other
        // type opens ConversationActivity with only the bean's to field.
        if (convrBean.type == ConvrBean.TYPE_HELPER) {
            //消息助手
            Intent intent = new Intent(getActivity(), HelperActivity.class);
            intent.putExtra(HelperActivity.KEY_CONVR_BEAN, convrBean);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ConversationActivity.class);
            intent.putExtra(ConversationActivity.KEY_TO_USER, convrBean.to);
            startActivity(intent);
        }
    }


    private boolean onConversationLongClick(ConvrBean convrBean) {
        // The callback acts only when the result string equals "0"; any other result leaves
        // database and list untouched.
        BottomDialogUtils.INSTANCE.showCurrencyDelDialog(getContext(), Collections.singletonList("删除会话"),
                new BottomDialogUtils.OnListDialogCallBack() {
                    @Override
                    public void onListCallBack(String result) {
                        if (Objects.equals("0", result)) {
                            ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The database delete by convrId finishes on the IO thread
                                    // before the row is removed from the view.
                                    KimDatabaseManager.getInstance(getContext()).getDatabase().convrDao()
                                            .deleteConvrAndMessage(convrBean.convrId);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // indexOf returns -1 when the bean is no longer in the
                                            // list, and the bounds check then skips the removal.
                                            int position = mKimConversationListAdapter.getData().indexOf(convrBean);
                                            if (position >= 0 && position < mKimConversationListAdapter.getData().size()) {
                                                mKimConversationListAdapter.getData().remove(position);
                                                mKimConversationListAdapter.notifyItemRemoved(position);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
        // Reports the long press as handled whatever is later chosen in the dialog.
        return true;
    }

    @Override
    public void onConvrChanged(ConvrBean convrBean) {
        // Matches by convrId with Objects.equals, so two null ids also match.
        ConvrBean tempConvrBean = null;
        for (ConvrBean convrBeanAdapter : mKimConversationListAdapter.getData()) {
            if (Objects.equals(convrBean.convrId, convrBeanAdapter.convrId)) {
                tempConvrBean = convrBeanAdapter;
                break;
            }
        }
        if (tempConvrBean == null) {
            // An unknown conversation is added at the top: a list of 3 becomes 4, with the new row
            // at index 0.
            mKimConversationListAdapter.getData().add(0, convrBean);
            mKimConversationListAdapter.notifyItemInserted(0);
        } else {
            int position = mKimConversationListAdapter.getData().indexOf(tempConvrBean);
            // Only unreadCount and lastMessage are copied onto the existing bean, which is redrawn
            // with the PAYLOAD_NEW_MSG partial payload before any move.
            tempConvrBean.unreadCount = convrBean.unreadCount;
            tempConvrBean.lastMessage = convrBean.lastMessage;
            mKimConversationListAdapter.notifyItemChanged(position, KimConversationListAdapter.PAYLOAD_NEW_MSG);
            // A row already at index 0 is only refreshed; one at position 3 is removed, reinserted
            // at 0 and reported with notifyItemMoved(3, 0), shifting rows 0 to 2 down by one.
            if (position >= 0 && position < mKimConversationListAdapter.getData().size() && position != 0) {
                mKimConversationListAdapter.getData().remove(position);
                mKimConversationListAdapter.getData().add(0, tempConvrBean);
                mKimConversationListAdapter.notifyItemMoved(position, 0);
            }
        }
    }
}
