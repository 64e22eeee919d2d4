/*
 * Shows an emoji panel: a ViewPager2 holds one grid page per emoji group, and a horizontal strip
 * of group covers switches between pages, with each kept in step with the other. A local group of
 * text emojis is added while the view is created. Remote big-emoji groups are then fetched on the
 * IO executor and appended on the main thread. Clicks from every grid come back to onEmojiClick,
 * which either inserts a text emoji into the conversation's edit field or sends a big emoji
 * through IConvrInterface.
 */
package com.garralin.kimui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.CommonEmojiAdapter;
import com.garralin.kimui.adapter.EmojiGroupCoverAdapter;
import com.garralin.kimui.adapter.EmojiPageAdapter;
import com.garralin.kimui.adapter.OnEmojiClickListener;
import com.garralin.kimui.bean.KimUiSysDTO;
import com.garralin.kimui.bean.RemoteBigEmojiBean;
import com.garralin.kimui.bean.RemoteBigEmojiGroup;
import com.garralin.kimui.bean.emoji.CommonEmojiBean;
import com.garralin.kimui.bean.emoji.CommonEmojiGroup;
import com.garralin.kimui.bean.emoji.IEmojiBean;
import com.garralin.kimui.bean.emoji.IEmojiGroup;
import com.garralin.kimui.decoration.GridSpaceItemDecoration;
import com.garralin.kimui.network.KimUiApi;
import com.garralin.kimui.tools.EmojiTools;
import com.garralin.kimui.tools.ScreenSizeTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiInputFragment extends Fragment implements OnEmojiClickListener {
    private View mRootView;
    private RecyclerView mRvEmojiGroupCover;
    private ViewPager2 mVpEmojiDetail;
    /**
     * Bound to the main looper so results built on the IO thread can be applied to the adapters
     * safely from the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<IEmojiGroup> mEmojiGroups = new ArrayList<>();
    private EmojiPageAdapter mEmojiPageAdapter;
    private EmojiGroupCoverAdapter mEmojiGroupCoverAdapter;
    private IConvrInterface mIConvrInterface;

    /**
     * Leaves mIConvrInterface null until onAttach resolves it from the host, if the host provides it.
     */
    public EmojiInputFragment() {
    }

    /**
     * An interface passed here takes precedence; onAttach only searches when this is still null.
     */
    public EmojiInputFragment(IConvrInterface iConvrInterface) {
        mIConvrInterface = iConvrInterface;
    }

    /**
     * Resolution order is the constructor argument, then the nearest ancestor fragment
     * implementing IConvrInterface, then the host Activity. The loop condition stops at the first
     * match.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The panel sits inside ExtraInputFragment, so the conversation is an ancestor further up.
        for (Fragment f = getParentFragment(); mIConvrInterface == null && f != null; f = f.getParentFragment()) {
            if (f instanceof IConvrInterface) {
                mIConvrInterface = (IConvrInterface) f;
            }
        }
        if (mIConvrInterface == null && context instanceof IConvrInterface) {
            mIConvrInterface = (IConvrInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before initialize runs, because it configures them and fills the
        // first page.
        mRootView = inflater.inflate(R.layout.kimui_fragment_emoji_input, container, false);
        instantiateView();
        initialize(inflater.getContext());
        return mRootView;
    }

    private void instantiateView() {
        mVpEmojiDetail = mRootView.findViewById(R.id.vp_emoji_detail);
        mRvEmojiGroupCover = mRootView.findViewById(R.id.rv_emoji_group_cover);
    }

    /**
     * Both adapters receive groups in the same order, so a page index equals a cover index; the
     * two listeners below rely on this to translate selections in both directions.
     */
    private void initialize(Context context) {
        mEmojiPageAdapter = new EmojiPageAdapter();
        mVpEmojiDetail.setAdapter(mEmojiPageAdapter);
        mVpEmojiDetail.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mEmojiGroupCoverAdapter.select(position);
            }
        });

        mRvEmojiGroupCover.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mEmojiGroupCoverAdapter = new EmojiGroupCoverAdapter();
        mEmojiGroupCoverAdapter.setOnGroupSelectedListener(new EmojiGroupCoverAdapter.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int position) {
                // smoothScroll is false, so tapping a distant cover jumps straight to its page
                // instead of scrolling through the ones between.
                mVpEmojiDetail.setCurrentItem(position, false);
                mEmojiGroupCoverAdapter.select(position);
            }
        });
        mRvEmojiGroupCover.setAdapter(mEmojiGroupCoverAdapter);

        //加载本地 emoji
        loadLocalFaceEmoji(context);
        //加载远程 emoji
        loadRemoteEmoji(context);
    }

    /**
     * With needAddNew false, both lists are cleared first and replaced. Every call here passes
     * true, so the local group stays first and remote groups follow it. Both lists are changed
     * together so their indexes stay aligned.
     */
    private void putEmojiGroups(boolean needAddNew, List<IEmojiGroup> remoteEmojiGroups) {
        if (!needAddNew) {
            mEmojiPageAdapter.getIEmojiGroup().clear();
            mEmojiGroupCoverAdapter.getEmojiGroups().clear();
        }
        mEmojiPageAdapter.getIEmojiGroup().addAll(remoteEmojiGroups);
        mEmojiGroupCoverAdapter.getEmojiGroups().addAll(remoteEmojiGroups);
        mEmojiPageAdapter.notifyDataSetChanged();
        mEmojiGroupCoverAdapter.notifyDataSetChanged();
    }

    private void loadLocalFaceEmoji(Context context) {
        CommonEmojiGroup emojiGroup = new CommonEmojiGroup();
        // Each key becomes a text emoji whose drawable comes from EmojiTools and whose description
        // is the key itself, which onEmojiClick later inserts.
        List<String> emojiInputKeyList = EmojiTools.getEmojiInputKeyList();
        for (String key : emojiInputKeyList) {
            emojiGroup.getEmojis().add(new CommonEmojiBean(IEmojiBean.TYPE_TEXT_EMOJI, EmojiTools.getEmojiDrawableResByKey(key), key));
        }

        CommonEmojiAdapter commonEmojiAdapter = new CommonEmojiAdapter(false);
        commonEmojiAdapter.setOnEmojiClickListener(this);
        commonEmojiAdapter.getEmojiBeans().addAll(emojiGroup.getEmojis());
        emojiGroup.setAdapter(commonEmojiAdapter);
        // The text-emoji page is a 7-column vertical grid with 16dp gaps and margins on all sides.
        emojiGroup.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        emojiGroup.setItemDecoration(new GridSpaceItemDecoration(ScreenSizeTools.dpToPx(context, 16f), ScreenSizeTools.dpToPx(context, 16f), ScreenSizeTools.dpToPx(context, 16f), ScreenSizeTools.dpToPx(context, 16f)));
        emojiGroup.setCoverRes(R.drawable.kimui_ic_local_face_emoji_cover);
        putEmojiGroups(true, Collections.singletonList(emojiGroup));
    }

    private void loadRemoteEmoji(Context context) {
        // The request runs on the IO executor. The groups, adapters and layout managers are built
        // there, and only the adapter updates are posted back to the main thread.
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KimUiSysDTO<List<RemoteBigEmojiGroup>> remoteEmoji = KimUiApi.getRemoteEmoji();
                    // An unsuccessful response or null data adds nothing, and the panel keeps only
                    // the local group.
                    if (remoteEmoji.success() && remoteEmoji.data != null) {
                        List<IEmojiGroup> emojiGroups = new ArrayList<>();
                        for (RemoteBigEmojiGroup remoteBigEmojiGroup : remoteEmoji.data) {
                            CommonEmojiGroup emojiGroup = new CommonEmojiGroup();
                            // A group with null items is still shown as an empty page rather than
                            // skipped.
                            if (remoteBigEmojiGroup.items == null) {
                                remoteBigEmojiGroup.items = new ArrayList<>();
                            }
                            for (RemoteBigEmojiBean remoteBigEmoji : remoteBigEmojiGroup.items) {
                                emojiGroup.getEmojis().add(new CommonEmojiBean(IEmojiBean.TYPE_SEND_IMG, remoteBigEmoji.url, remoteBigEmoji.title));
                            }
                            CommonEmojiAdapter commonEmojiAdapter = new CommonEmojiAdapter(true);
                            commonEmojiAdapter.setOnEmojiClickListener(EmojiInputFragment.this);
                            commonEmojiAdapter.getEmojiBeans().addAll(emojiGroup.getEmojis());
                            emojiGroup.setAdapter(commonEmojiAdapter);
                            // Big emojis use a 4-column grid with 28dp horizontal gaps, 16dp
                            // vertical gaps and 12dp start and end margins.
                            emojiGroup.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
                            emojiGroup.setItemDecoration(new GridSpaceItemDecoration(ScreenSizeTools.dpToPx(context, 28f), ScreenSizeTools.dpToPx(context, 16f), ScreenSizeTools.dpToPx(context, 12f), ScreenSizeTools.dpToPx(context, 12f)));
                            emojiGroup.setCoverRes(remoteBigEmojiGroup.coverPic);
                            emojiGroups.add(emojiGroup);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh copy is passed, so the adapters hold their own list
                                // instead of the one built on the IO thread.
                                putEmojiGroups(true, new ArrayList<>(emojiGroups));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in fetching or building is only printed; the panel stays with
                    // whatever groups it already has.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEmojiClick(IEmojiBean emojiBean) {
        // Without a resolved conversation there is nowhere to insert or send, so the click is
        // ignored; types other than the two below are ignored as well.
        if (emojiBean == null || mIConvrInterface == null) {
            return;
        }
        if (emojiBean.getType() == IEmojiBean.TYPE_TEXT_EMOJI) {
            // The description is inserted at the cursor, and the whole updated text is then handed
            // to EmojiTools.handlerEmojiText together with the field.
            int editTextCursorIndex = mIConvrInterface.getEditText().getSelectionStart();
            Editable text = mIConvrInterface.getEditText().getText();
            text.insert(editTextCursorIndex, emojiBean.getDescription());
            EmojiTools.handlerEmojiText(mIConvrInterface.getEditText(), text.toString(), true);
        } else if (emojiBean.getType() == IEmojiBean.TYPE_SEND_IMG) {
            // The big emoji is sent first, then the extra input panel is asked to hide.
            mIConvrInterface.sendBigEmoji(emojiBean);
            mIConvrInterface.hindExtraInput();
        }

    }
}
