/*
 * Binds one comment per item_comment row through CommonAdapter: user name, comment text and
 * creation time go straight into text views, and the head picture is loaded asynchronously by
 * Glide.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.Comment;

import java.util.List;

/**
 * 评论列表（商品评论、工人评论）
 */
public class CommentAdapter extends CommonAdapter<Comment.CommentListBean> {

    public CommentAdapter(Context context, List<Comment.CommentListBean> datas) {
        super(context, datas, R.layout.item_comment);
    }

    @Override
    public void convert(ViewHolder holder, Comment.CommentListBean comment) {
        holder.setText(R.id.tv_name, comment.getUserName());
        holder.setText(R.id.tv_comment, comment.getComment());
        holder.setText(R.id.tv_time, comment.getCreateTime());
        ImageView iv = holder.getView(R.id.iv_head);
        // headPic is a relative path joined to the fixed server prefix, and a failed load shows
        // the launcher icon instead; a null headPic turns into the literal text "null" inside the
        // path.
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + comment.getHeadPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
