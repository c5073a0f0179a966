/*
 * Single callback that receives the live activity when commenting is refused.
 */
package com.live.tidemedia.juxian.customInterface;

import com.live.tidemedia.juxian.LibLiveActivity;

/**
 * 没有评论权限（未登录）时回调，宿主应用去登录
 */
public interface CommentPermissionListener {
    void onFailure(LibLiveActivity mActivity);
}
