/*
 * Binds each comment row of item_comment_new from a FirstLevelBean: the like icon and count, the
 * text, the author, the time and an avatar that Glide loads.
 */
package com.garbetix.lkapp.adapter.video;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.View.VerticalCommentLayout;
import com.garbetix.lkapp.model.video.FirstLevelBean;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 评论、回复Adapter
 */
public class CommentDialogSingleAdapter extends BaseQuickAdapter<FirstLevelBean, BaseViewHolder> {

    private VerticalCommentLayout.CommentItemClickListener mItemClickListener;

    public CommentDialogSingleAdapter(VerticalCommentLayout.CommentItemClickListener itemClickListener) {
        // This row layout supplies every view id that convert looks up.
        super(R.layout.item_comment_new);
        mItemClickListener = itemClickListener;
    }
    /**
     * Runs for each row the adapter binds, and it sets every view each time because rows are
     * reused; an isLike of 0 picks the unliked icon and any other value picks the liked one.
     */
    @Override
    protected void convert(BaseViewHolder helper, FirstLevelBean item) {


        CircleImageView header;
        ImageView like;
        TextView likeCount, user, content, time;

        header = helper.getView(R.id.iv_header);
        like = helper.getView(R.id.iv_like);
        likeCount = helper.getView(R.id.tv_like_count);
        user = helper.getView(R.id.tv_user_name);
        content = helper.getView(R.id.tv_content);
        time = helper.getView(R.id.tv_time);
        //判断点赞状态
        int isLike = item.getIsLike();

        //设置点赞图标、数量
        like.setImageResource(isLike == 0 ? R.mipmap.ic_nozan : R.mipmap.ic_zan);
        // Prefixing an empty string turns the count into a String, so setText shows the number
        // instead of looking up a resource id.
        likeCount.setText(""+item.getLikeCount());
        //设置内容
        content.setText(item.getContent());
        //设置用户名、评论时间
        user.setText(item.getUserName());
        // The creation time is shown exactly as given, with no formatting.
        time.setText(item.getCreateTime());
        //设置用户头像
        Glide.with(getContext())
                .load(item.getHeadImg())
                .into(header);

    }
}
