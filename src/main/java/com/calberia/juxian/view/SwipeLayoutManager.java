/*
 * Eager singleton that remembers at most one open SwipeLayout; SwipeLayout reads and sets it
 * through the package-private accessors.
 */
package com.calberia.juxian.view;

/**
 * 记录当前打开的侧滑条目，保证同时只打开一个
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager instance = new SwipeLayoutManager();
    private SwipeLayout openInstance;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return instance;
    }

    void setOpenInstance(SwipeLayout layout) {
        openInstance = layout;
    }

    SwipeLayout getOpenInstance() {
        return openInstance;
    }

    // 关闭已打开的条目
    public void closeOpenInstance() {
        if (openInstance != null) {
            openInstance.close();
            // Clearing the reference after closing means a repeated call does nothing.
            openInstance = null;
        }
    }
}
