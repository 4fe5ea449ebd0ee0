/*
 * Response wrapper for a comment list; each CommentListBean carries the commenter's name, head
 * picture path, text and creation time, which CommentAdapter binds into item_comment rows.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class Comment extends Result {
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public static class CommentListBean {
        private String userName;
        /**
         * A relative path; CommentAdapter adds the server prefix before loading it.
         */
        private String headPic;
        private String comment;
        /**
         * Kept as a String and shown unformatted.
         */
        private String createTime;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
