/*
 * Drives a paged video feed and one comment sheet that all its pages share. instantiateItem binds
 * a TiktokBean to a pooled or newly inflated page and wires the page's taps to the request methods
 * below. Each request runs on the io scheduler and delivers its result on the main thread. A tap
 * records its page in posClick first. commentList then fills data, and showSheetDialog builds the
 * sheet once and reuses it afterwards. setContext must be called before a comment list arrives,
 * because the sheet and the input dialog inflate from the stored context rather than a page's
 * context.
 */
package com.garbetix.lkapp.adapter.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.View.InputTextMsgDialog;
import com.garbetix.lkapp.View.Love;
import com.garbetix.lkapp.View.TikTokView;
import com.garbetix.lkapp.View.VerticalCommentLayout;
import com.garbetix.lkapp.activity.mine.UserActivity;
import com.garbetix.lkapp.listener.DoubleClickListener;
import com.garbetix.lkapp.model.BaseModel;
import com.garbetix.lkapp.model.mine.MUserInfo;
import com.garbetix.lkapp.model.mine.PUserPage;
import com.garbetix.lkapp.app.Push.MMineInfo;
import com.garbetix.lkapp.model.user.PFollow;
import com.garbetix.lkapp.model.video.AddCommentReq;
import com.garbetix.lkapp.model.video.CommentListBean;
import com.garbetix.lkapp.model.video.FirstLevelBean;
import com.garbetix.lkapp.model.video.SecondLevelBean;
import com.garbetix.lkapp.model.video.TiktokBean;
import com.garbetix.lkapp.net.BaseObserver;
import com.garbetix.lkapp.net.ResponseCallBack;
import com.garbetix.lkapp.net.RetrofitClient;
import com.garbetix.lkapp.utils.LogUtils;
import com.garbetix.lkapp.utils.RecyclerViewUtil;
import com.garbetix.lkapp.utils.SharedPreferencesUtils;
import com.garbetix.lkapp.utils.cache.PreloadManager;
import com.garbetix.lkapp.utils.glide.GlideUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the vertical video feed. It binds one page per TiktokBean and also owns the
 * shared bottom-sheet comment dialog, the comment input dialog and the like, follow and profile
 * requests. The follow and comment callbacks read posClick when the response arrives, so their
 * result is applied to whichever video was tapped last; the like callback uses the video that was
 * tapped when its request started.
 */
public class Tiktok2Adapter extends PagerAdapter implements VerticalCommentLayout.CommentItemClickListener {
    /**
     * The feed list is held by reference. Positions index into it everywhere, and likes, follows
     * and comment counts change its beans in place.
     */
    private List<TiktokBean> mVideoBeans;
    private ControlWrapper mControlWrapper;
    private Context context;
    private int commentCount;
    private long totalCount = 30;
    private int offsetY;
    /**
     * Created by the first showSheetDialog call and reused for every later video, together with
     * bottomSheetAdapter and data.
     */
    private BottomSheetDialog bottomSheetDialog;
    private CommentDialogSingleAdapter bottomSheetAdapter;
    private RecyclerViewUtil mRecyclerViewUtil;
    /**
     * Rows of the comment sheet. Each list response clears and refills it, so it holds the
     * comments of one video at a time.
     */
    private List<FirstLevelBean> data = new ArrayList<>();
    /**
     * Pages removed by destroyItem wait here. instantiateItem takes the first one before
     * inflating, so one view can show several positions over its life.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Last offset reported by onSlide; show resets it to zero.
     */
    private float slideOffset = 0.0f;
    private String content = "我听见你的声音，有种特别的感觉。让我不断想，不敢再忘记你。如果真的有一天，爱情理想会实现，我会加倍努力好好对你，永远不改变";
    private RecyclerView rv_dialog_lists;
    /**
     * Position of the page tapped last. The follow and comment callbacks read it when the response
     * arrives, not when the request starts.
     */
    private int posClick;
    Handler handler;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Count view of the page whose comment icon was tapped last; commentVideo writes the new count
     * into it.
     */
    TextView tvComment;
    /**
     * Holds the follow state of the most recently bound page whose follow is 2 or 3, so it is not
     * tracked per page.
     */
    boolean isFollow = false;


    public Tiktok2Adapter(List<TiktokBean> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its root view, because instantiateItem returns itemView.
        return view == o;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This local context shadows the field, so the page is inflated and its images are loaded
        // with the container's context.
        Context context = container.getContext();
        View itemView = null;
        // Reuses the oldest pooled page. Its ViewHolder comes back from the view tag, so every
        // field below must be rebound to avoid showing the previous video's state.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final TiktokBean item = mVideoBeans.get(position);
        // Queues this video for preloading under its position; destroyItem removes the task by URL
        // when the page leaves.
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);

        //加载封面
        Glide.with(context)
                .load(item.coverImgUrl)
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);

        viewHolder.mTitle.setText(item.authorName);
        //描述
        viewHolder.tv_content.setText(item.title);

        // Both branches set visibility, because a pooled page may still show the previous video's
        // city.
        if (item.city != null) {
            viewHolder.tv_locaiton.setText(item.city);
            viewHolder.tv_locaiton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_locaiton.setVisibility(View.GONE);
        }


        viewHolder.LikeButton_love_click.setLiked(item.star);
        //点赞数
        viewHolder.tv_loves_star.setText(item.likeCount + "");
        // Marks the position this page shows, so a like answered after reuse leaves the page alone.
        viewHolder.tv_loves_star.setTag(position);
        // 评论数
        viewHolder.tvComment.setText(item.commentQuantity + "");


        // A single tap pauses playback. A double tap only ever likes: when item.star is already
        // true, nothing is sent, so a double tap never unlikes.
        viewHolder.love.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void oneClick(View view) {
                // 大图播放暂停
                viewHolder.mTikTokView.setPause(true);
            }

            @Override
            public void doubleClick(View v) {
                posClick = position;
                // 点赞
                if (!item.star) {
                    likeVideo(context, item.id, viewHolder.LikeButton_love_click, viewHolder.tv_loves_star);
                }
            }
        }));

        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posClick = position;
                // Loads this video's comments into the shared sheet. tvComment is stored before
                // the response can arrive, so a later commentVideo updates this page's count.
                commentList(context, mVideoBeans.get(posClick).id);
                tvComment = viewHolder.tvComment;
            }
        });

        //跳转用户
        viewHolder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the author's page first; UserActivity opens only after that request
                // succeeds.
                loadPersonalInfo(context, item.userId);
            }
        });

        // liked and unLiked both call likeVideo, which toggles the server state. The response then
        // sets the button from the bean, overriding the button's own toggle if they differ.
        viewHolder.LikeButton_love_click.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                posClick = position;
                likeVideo(context, item.id, viewHolder.LikeButton_love_click, viewHolder.tv_loves_star);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                posClick = position;
                likeVideo(context, item.id, viewHolder.LikeButton_love_click, viewHolder.tv_loves_star);
            }
        });


        Glide.with(context)
                .load(item.authorImgUrl)
                .into(viewHolder.img_head);


        // A follow value of 1 hides the button, 2 shows the add icon and 3 shows the followed
        // icon. Any other value leaves the pooled view's previous visibility and background.
        if (item.follow == 1) {
            viewHolder.tv_add_follow.setVisibility(View.GONE);
        } else if (item.follow == 2) {
            viewHolder.tv_add_follow.setBackground(context.getDrawable(R.mipmap.ic_add_follow));
            viewHolder.tv_add_follow.setVisibility(View.VISIBLE);
            this.isFollow = false;
        } else if (item.follow == 3) {
            viewHolder.tv_add_follow.setBackground(context.getDrawable(R.mipmap.ic_video_followed));
            viewHolder.tv_add_follow.setVisibility(View.VISIBLE);
            this.isFollow = true;
        }
        LogUtils.d("isFollow", this.isFollow + "");
        viewHolder.tv_add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posClick = position;
                // Passes this page's button so the response can swap its icon. The state it flips
                // is read from posClick when the response arrives.
                follow(context, item.userId, viewHolder.tv_add_follow);
            }
        });


        // Records which position this page now shows.
        viewHolder.mPosition = position;

        container.addView(itemView);

        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // position must still index mVideoBeans here, because the bean supplies the URL whose
        // preload task is removed.
        TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(item.videoDownloadUrl);
        // Returns the detached view to the pool so the next instantiateItem can reuse it instead
        // of inflating.
        mViewPool.add(itemView);
    }

    /**
     * Caches a page's view lookups. The constructor stores itself in the root view's tag, which is
     * how a pooled view finds its holder again. Title and thumbnail are looked up inside the
     * TikTokView.
     */
    public static class ViewHolder {
        public FrameLayout mPlayerContainer;
        public ImageView mThumb;
        public TextView mTitle;
        public int mPosition;
        public TikTokView mTikTokView;

        public Love love;
        private LikeButton LikeButton_love_click;
        private TextView tvComment;//评论数
        private ImageView img_head;//头像
        private TextView tv_loves_star, tv_add_follow;
        private TextView tv_content, tv_locaiton;


        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            love = itemView.findViewById(R.id.love);
            LikeButton_love_click = itemView.findViewById(R.id.LikeButton_love_click);
            tvComment = itemView.findViewById(R.id.tvComment);
            tv_loves_star = itemView.findViewById(R.id.tv_loves_star);
            tv_add_follow = itemView.findViewById(R.id.tv_add_follow);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_locaiton = itemView.findViewById(R.id.tv_locaiton);
            img_head = itemView.findViewById(R.id.img_head);
            itemView.setTag(this);
        }
    }


    /**
     * 评论列表
     */
    @SuppressLint("CheckResult")
    public void commentList(Context context, Long id) {
        // Requests one video's comments with the fixed argument 5000. On success initData replaces
        // the rows and opens the sheet; on failure a toast shows the message.
        LogUtils.d("CommentListBean", id.toString());
        RetrofitClient.INSTANCE
                .getGClient()
                .getCommentList(id, 5000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<CommentListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<CommentListBean> model) {
                        LogUtils.d("CommentListBean", model.toString());
                        initData(model.getData());
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }

    private void initData(CommentListBean commentListBean) {
        // Clears first so rows from the previously opened video never mix in. An empty response
        // still opens the sheet with no rows.
        data.clear();
        int size = commentListBean.size();

        for (int i = 0; i < size; i++) {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent(commentListBean.get(i).getContent());
            firstLevelBean.setCreateTime(commentListBean.get(i).getDistanceTime());
            firstLevelBean.setHeadImg(commentListBean.get(i).getAvatar());
            firstLevelBean.setId(commentListBean.get(i).getId() + "");
            firstLevelBean.setUserId(commentListBean.get(i).getUserId() + "");
            // Converts the boolean star into the 1/0 isLike flag that initListener toggles.
            if (commentListBean.get(i).getStar()) {
                firstLevelBean.setIsLike(1);
            } else {
                firstLevelBean.setIsLike(0);
            }
            // Position equals the list index; initListener refreshes a row by this value.
            firstLevelBean.setPosition(i);
            firstLevelBean.setLikeCount(commentListBean.get(i).getStarQuantity());
            firstLevelBean.setUserName(commentListBean.get(i).getNickname() + "");
            data.add(firstLevelBean);
        }

        showSheetDialog();

    }


    /**
     * 评论列表
     */
    @SuppressLint("CheckResult")
    public void commentLists(Context context, Long id) {
        // Issues the same request as commentList. commentVideo calls it to reload the open sheet
        // after a post; initData1 builds rows the same way and calls showSheetDialog, which then
        // only swaps the adapter data.
        LogUtils.d("CommentListBean", id.toString());
        RetrofitClient.INSTANCE
                .getGClient()
                .getCommentList(id, 5000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<CommentListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<CommentListBean> model) {
                        LogUtils.d("CommentListBean", model.toString());
                        initData1(model.getData());
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }

    private void initData1(CommentListBean commentListBean) {
        data.clear();
        int size = commentListBean.size();

        for (int i = 0; i < size; i++) {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setContent(commentListBean.get(i).getContent());
            firstLevelBean.setCreateTime(commentListBean.get(i).getDistanceTime());
            firstLevelBean.setHeadImg(commentListBean.get(i).getAvatar());
            firstLevelBean.setId(commentListBean.get(i).getId() + "");
            firstLevelBean.setUserId(commentListBean.get(i).getUserId() + "");
            if (commentListBean.get(i).getStar()) {
                firstLevelBean.setIsLike(1);
            } else {
                firstLevelBean.setIsLike(0);
            }
            firstLevelBean.setPosition(i);
            firstLevelBean.setLikeCount(commentListBean.get(i).getStarQuantity());
            firstLevelBean.setUserName(commentListBean.get(i).getNickname() + "");
            data.add(firstLevelBean);
        }

        showSheetDialog();
    }


    /**
     * 重新编号评论位置
     */
    private void sort() {
        // Renumbers each row's position to its current index so the position-based
        // notifyItemChanged hits the right row, then redraws everything. bottomSheetAdapter must
        // already exist, so this only works after the sheet has been built.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            data.get(i).setPosition(i);
        }
        bottomSheetAdapter.notifyDataSetChanged();
    }

    /**
     * 显示展示评论
     */
    public void show(View v) {
        // Shows the existing dialog; showSheetDialog must have built it first.
        slideOffset = 0.0f;
        bottomSheetDialog.show();
    }

    private void showSheetDialog() {
        // After the first build, only the adapter data is swapped and the dialog shown again. The
        // title count below is written once, at creation.
        if (bottomSheetDialog != null) {
            bottomSheetAdapter.setNewData(data);
            bottomSheetAdapter.notifyDataSetChanged();
            bottomSheetDialog.show();
            return;
        }
        View view = View.inflate(context, R.layout.dialog_bottomsheet, null);
        ImageView dialog_bottomsheet_iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rel_comment = view.findViewById(R.id.rl_comment);
        ImageView img_user_head = view.findViewById(R.id.img_user_head);
        TextView tv_bottomsheet = view.findViewById(R.id.dialog_bottomsheet_title);
        tv_bottomsheet.setText("评论\t" + data.size());
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        // Reads the signed-in user's profile, stored as JSON, and parses it with Gson to show that
        // user's avatar beside the comment bar.
        String info = sharedPreferencesUtils.getData(context, "mInfo", "userInfo");
        MMineInfo mInfo = new Gson().fromJson(info, MMineInfo.class);
        GlideUtils.INSTANCE.loadBorderCircleUrl(context, mInfo.getPortrait(), img_user_head, 3.0f, ContextCompat.getColor(context, R.color.colorFFFFFF));
        dialog_bottomsheet_iv_close.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // 评论
        rel_comment.setOnClickListener(v -> {
            // position -1 marks a comment on the video itself, which is the only case addComment
            // posts.
            initInputTextMsgDialog(null, false, null, -1);
        });

        //初始化各种监听
        bottomSheetAdapter = new CommentDialogSingleAdapter(this);
        bottomSheetAdapter.setNewData(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(context));
        rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        initListener();
        bottomSheetDialog = new BottomSheetDialog(context, R.style.dialog);


        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The behavior is taken from the content view's parent, which exists only after
        // setContentView, so this order is required. A peek height equal to the display height in
        // pixels makes the collapsed sheet open at full screen height.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
//设置最小高度
        mDialogBehavior.setPeekHeight(getWindowHeight());

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // A hidden state snaps back to collapsed instead of leaving an invisible dialog; a
                // settling state dismisses the dialog.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (i == BottomSheetBehavior.STATE_SETTLING) {
                    LogUtils.d("slideOffset", slideOffset + "");
                    bottomSheetDialog.dismiss();
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // BottomSheetBehavior reports offsets from -1 when hidden, through 0 when
                // collapsed, to 1 when expanded.
                slideOffset = v;

            }
        });
        bottomSheetDialog.show();
    }


    private void initListener() {
        // Only clicks on ll_like reach the child listener below.
        bottomSheetAdapter.addChildClickViewIds(R.id.ll_like);
        bottomSheetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FirstLevelBean firstLevelBean = bottomSheetAdapter.getData().get(position);
            if (firstLevelBean == null) {
                return;
            }

            if (view.getId() == R.id.ll_like) {
                //点赞
                firstLevelBean.setLikeCount(firstLevelBean.getLikeCount() + (firstLevelBean.getIsLike() == 0 ? 1 : -1));
                firstLevelBean.setIsLike(firstLevelBean.getIsLike() == 0 ? 1 : 0);
                data.set(position, firstLevelBean);
                // Refreshes by the stored position, which matches the index only while initData,
                // initData1 or sort keeps positions numbered.
                bottomSheetAdapter.notifyItemChanged(firstLevelBean.getPosition());
                likeComment(context, Long.parseLong(firstLevelBean.getId()));
            }
        });
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }
    }

    private void initInputTextMsgDialog(View view, boolean isReply, String hint, int position) {
        // The previous dialog is always disposed, so a new one is created below each time. Its
        // listener then captures this call's isReply, hint and position.
        dismissInputDialog();
        if (view != null) {
            // Opened from a row, the list scrolls down by the row's top. The dismiss callback
            // scrolls back by the same amount, using offsetY as it stands at that time.
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(context, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, hint, position, msg);
                }

                @Override
                public void dismiss() {
                    // 滚回打开输入框之前的位置
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    private void addComment(boolean isReply, String hint, int position, String msg) {
        // Only a negative position, as sent by the sheet's comment bar, posts anything; the text
        // goes to the video at posClick. isReply and hint are not read.
        if (position < 0) {
            commentVideo(context, mVideoBeans.get(posClick).id, msg);
        }
    }


    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            // Dismisses and cancels the dialog, then drops the reference so initInputTextMsgDialog
            // builds a fresh one.
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    private int getWindowHeight() {
        // Full display height in pixels, used as the sheet's peek height.
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public void onMoreClick(View v, int position) {
        FirstLevelBean model = data.get(position);
        // Renumbers positions and redraws the sheet for the tapped row.
        sort();
    }

    @Override
    public void onItemClick(View v, SecondLevelBean model, int position) {
        // Opens the input for a reply anchored at the tapped view, passing the row's head image as
        // the hint argument.
        initInputTextMsgDialog(v, true, model.getHeadImg(), position);
    }

    @Override
    public void onLikeClick(View v, SecondLevelBean model, int position) {

    }

    public void scrollLocation(int offset) {
        try {
            // Exceptions are caught and printed, which covers a call made while rv_dialog_lists is
            // still null before the sheet exists.
            rv_dialog_lists.smoothScrollBy(0, offset); //针对RecyclerView
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给视频点赞
     */
    @SuppressLint("CheckResult")
    public void likeVideo(Context context, Long id, LikeButton LikeButton, TextView tv_loves_star) {
        LogUtils.d("likeVideo", id.toString());
        // Position and bean are captured at request start, so a tap on another page before the
        // response cannot redirect this result.
        final int position = posClick;
        final TiktokBean bean = mVideoBeans.get(position);
        RetrofitClient.INSTANCE
                .getGClient()
                .likeideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        if (model != null) {
                            // Success flips star and adjusts likeCount. For example, star false
                            // with count 9 becomes star true with count 10.
                            boolean star = !bean.star;
                            if (star) {
                                bean.likeCount = bean.likeCount + 1;
                            } else {
                                bean.likeCount = bean.likeCount - 1;
                            }
                            bean.star = !bean.star;
                            // A pooled page may show another position by now; only a page still
                            // showing this one is redrawn.
                            if (tv_loves_star.getTag().equals(position)) {
                                LikeButton.setLiked(star);
                                tv_loves_star.setText(bean.likeCount + "");
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (tv_loves_star.getTag().equals(position)) {
                            // The bean is unchanged on failure, so this restores the button and
                            // count the user saw before the LikeButton toggled itself.
                            LikeButton.setLiked(bean.star);
                            tv_loves_star.setText(bean.likeCount + "");
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }

    /**
     * 发评论
     */
    @SuppressLint("CheckResult")
    public void commentVideo(Context context, Long id, String msg) {
        // Builds the request body from the video id and the typed text.
        AddCommentReq req = new AddCommentReq(id, msg);
        RetrofitClient.INSTANCE
                .getGClient()
                .commentVideo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        if (model != null) {
                            // Runs only after the post succeeds. It renumbers rows, scrolls to the
                            // top, adds one to the count of the video at posClick and writes that
                            // count into tvComment. tvComment must already be set, which happens
                            // when a comment icon is tapped.
                            sort();
                            rv_dialog_lists.scrollToPosition(0);
                            int commentQuantity = mVideoBeans.get(posClick).commentQuantity + 1;
                            mVideoBeans.get(posClick).commentQuantity = commentQuantity;
                            tvComment.setText(commentQuantity + "");
                            notifyDataSetChanged();

                            // Reloads the list so the new comment appears; the response replaces
                            // data and reuses the open sheet.
                            commentLists(context, mVideoBeans.get(posClick).id);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }


    /**
     * 给评论点赞
     */
    @SuppressLint("CheckResult")
    public void likeComment(Context context, Long id) {
        RetrofitClient.INSTANCE
                .getGClient()
                .likeComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<String>>() {
                    // Success needs no action, because initListener already changed the row.
                    // Failure only shows a toast and leaves the local change in place.
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }


    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    public void loadPersonalInfo(Context context, Long UserId) {
        // The request combines the target user id, the literals 1 and 10, and the signed-in user's
        // id parsed as a long from the stored profile.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        String info = sharedPreferencesUtils.getData(context, "mInfo", "userInfo");
        MMineInfo mInfo = new Gson().fromJson(info, MMineInfo.class);
        PUserPage pUserPage = new PUserPage(UserId, 1, 10, Long.parseLong(mInfo.getId()));
        RetrofitClient.INSTANCE
                .getGClient()
                .personalPage(pUserPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<MUserInfo>>() {
                    @Override
                    public void onSuccess(BaseModel<MUserInfo> model) {
                        if (model != null) {
                            // The profile data is passed to UserActivity as a JSON string under
                            // the personalInfo extra.
                            Intent intent = new Intent(context, UserActivity.class);
                            intent.putExtra("personalInfo", new Gson().toJson(model.getData()));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }


    /**
     * 关注
     */
    @SuppressLint("CheckResult")
    public void follow(Context context, Long UserId, TextView tv_add_follow) {
        // The request pairs the author's id with the signed-in user's id taken from the stored
        // profile.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        String info = sharedPreferencesUtils.getData(context, "mInfo", "userInfo");
        MMineInfo mInfo = new Gson().fromJson(info, MMineInfo.class);
        PFollow pFollow = new PFollow(UserId, Long.parseLong(mInfo.getId()));
        RetrofitClient.INSTANCE
                .getGClient()
                .follow(pFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new ResponseCallBack<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> model) {
                        // Shows the server's message and then flips the bean at posClick between 2
                        // and 3. For example, 2 becomes 3 and the followed icon is set; a value of
                        // 1 is left unchanged.
                        ToastUtil.toastShortMessage(model.getMsg());
                        LogUtils.d("follow", "  位置：" + posClick + "  是否关注：" + mVideoBeans.get(posClick).follow);
                        if (mVideoBeans.get(posClick).follow == 2) {
                            tv_add_follow.setBackground(context.getDrawable(R.mipmap.ic_video_followed));
                            mVideoBeans.get(posClick).follow = 3;
                        } else if (mVideoBeans.get(posClick).follow == 3) {
                            tv_add_follow.setBackground(context.getDrawable(R.mipmap.ic_add_follow));
                            mVideoBeans.get(posClick).follow = 2;
                        }
                        // Rebinds the pages so any page showing the changed bean picks up its new
                        // follow state.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context, false, null));
    }
}
