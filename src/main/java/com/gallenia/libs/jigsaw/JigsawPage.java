/*
 * Lets one page host several child pages, each shown in its own view container. joint() records
 * children in a map keyed by container ID, and the first visible onPageResume() commits them all
 * in one fragment transaction. After that commit, resume, pause and new-intent calls are forwarded
 * to the children. Key events go to the children first and reach this page only if none consumes
 * them, while data goes to every recorded child whether committed or not. replace() swaps a child
 * in at once with its own animations, and onPageDestroy() removes every child and empties the map.
 */
package com.gallenia.libs.jigsaw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageIntent;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼图式Fragment,用于构成viewpager的fragment内部存在多ViewGroup的情况,则在该Fragment内部在嵌套若干Fragment,用以多ViewGroup呈现
 */
public abstract class JigsawPage extends Page {

    /**
     * 存储所有的拼图分⽚
     */
    private Map<Integer, Page> mMapPages = new HashMap<>();
    //是否拼合
    private boolean mHasJointed = false;

    //提交拼图
    private boolean commitJoints() {
        // No transaction can be started without a manager, so the caller gets false and nothing is
        // committed.
        FragmentManager fragmentManager = getValidFragmentManager();
        if (null == fragmentManager) {
            return false;
        }
        //拼合
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // HashMap order is not the order of joint() calls. Each entry holds one page per container
        // ID, so a second joint() on the same ID overwrites the first page before the commit.
        for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
            Page page = entry.getValue();
            final int containerId = entry.getKey();
            transaction.replace(containerId, page);
        }
        // commitAllowingStateLoss lets the commit go through even after the host's state has been
        // saved, accepting that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * 获取子fragment管理器
     */
    private FragmentManager getValidFragmentManager() {
        //确定Manager
        FragmentManager fm;
        // Subclasses override isInnerPage() to pick the child manager; by default this page's own
        // manager is used.
        if (isInnerPage()) {
            //如果为内部Fragment,则需要从子manager中取
            fm = getChildFragmentManager();
        } else {
            //正常情况下自己的manager
            fm = getFragmentManager();
        }
        //找不到Manager
        if (null == fm) {
            // Fallback when the chosen manager is null: the manager of the parent fragment from
            // getParent() is used. If either is missing, null is returned and every caller skips
            // its transaction.
            Fragment parent = getParent();
            if (null == parent) {
                return null;
            }

            fm = parent.getFragmentManager();
            if (null == fm) {
                return null;
            }
        }
        return fm;
    }

    /**
     * 调度页面传递的参数
     */
    @Override
    public void dispatchData(Bundle data) {
        //为每个拼图分片传递参数
        for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
            // Children get the bundle before this page's own handling, even before they have been
            // committed.
            Page page = entry.getValue();
            page.dispatchData(data);
        }
        super.dispatchData(data);
    }

    /**
     * 调度新的Intent,该方法用于已经实例化的页面二次启动
     */
    @Override
    public void dispatchNewIntent(PageIntent intent) {
        // Only committed children receive the intent; before the first commit only this page
        // handles it.
        if (mHasJointed) {
            //调度给所有的拼图分片
            for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
                Page page = entry.getValue();
                page.dispatchNewIntent(intent);
            }
        }
        super.dispatchNewIntent(intent);
    }

    /**
     * 根据ID,查找自己的子页面
     *
     * @param viewId 子页面的viewid
     * @return 对应id的页面
     */
    public Page findPageById(int viewId) {
        // Returns null when no child was recorded for this container ID.
        return mMapPages.get(viewId);
    }

    /**
     * 拼图
     *
     * @param container 拼图page对应的显示ID
     * @param page      子页面
     * @return 用于下一个拼图的拼图容器
     */
    public JigsawPage joint(int container, Page page) {
        //记录子页面及其容器ID,在页面恢复时统一提交
        page.mContainerId = container;
        page.setParent(this);
        page.mLinkedContext = null;
        mMapPages.put(container, page);
        // Returning this allows chained calls, e.g. joint(a, p1).joint(b, p2).
        return this;
    }

    /**
     * 是否为内部page,内部page使用子fragment管理器
     */
    public boolean isInnerPage() {
        return false;
    }

    /**
     * 按键事件,先交给各子页面处理,任一子页面消耗后不再交给本页面
     *
     * @param keyCode 需要处理的按键Code
     * @param event   按键事件
     * @return true,消耗事件,false,忽略事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //先分发给所有拼图分片
        for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
            Page page = entry.getValue();
            // The first child that returns true ends the loop, so later children and this page
            // never see the event. Which child goes first follows HashMap order.
            if (page.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键事件,先交给各子页面处理,任一子页面消耗后不再交给本页面
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
            Page page = entry.getValue();
            if (page.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 内容页面,已被移除,释放
     */
    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // With no children there is nothing to remove, and no manager is looked up.
        if (mMapPages.size() > 0) {
            FragmentManager fm = getValidFragmentManager();
            if (null == fm) {
                return;
            }
            //移除所有的拼图分片
            FragmentTransaction transaction = fm.beginTransaction();
            for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
                transaction.remove(entry.getValue());
            }
            // Exceptions from the commit are swallowed so teardown continues and the map is
            // cleared. If no manager was found above, the map is left as it is.
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception ignored) {
            }
            mMapPages.clear();
        }
    }

    /**
     * 暂停,同时暂停已拼合的子页面
     */
    @Override
    protected void onPagePause() {
        super.onPagePause();
        //如果拼合了,则调度子page的暂停
        if (mHasJointed) {
            for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
                Page page = entry.getValue();
                // Children that were never committed are not paused.
                page.dispatchPagePause(false);
            }
        }
    }

    /**
     * 恢复,可见时恢复已拼合的子页面,尚未拼合则提交拼图
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Resume work happens only while this page is the one visible to the user; a hidden page
        // resumed in the background does nothing here.
        boolean hasVisible = getUserVisibleHint();
        if (hasVisible) {
            // The first visible resume commits all recorded children. The flag is set only when a
            // manager was found, so a failed attempt is retried on the next visible resume.
            if (mHasJointed) {
                for (Map.Entry<Integer, Page> entry : mMapPages.entrySet()) {
                    Page page = entry.getValue();
                    // Children not yet added to a fragment manager are skipped.
                    if (page.isAdded()) {
                        //恢复已添加的分片
                        page.dispatchPageResume(false);
                    }
                }
            } else {
                //提交分片们
                mHasJointed = commitJoints();
            }
        }
    }

    /**
     * 替换Page
     *
     * @param container 父容器
     * @param page      子页面
     */
    public void replace(int container, Page page) {
        // Delegates with goDeep false, so the child records the given container as its own ID.
        this.replace(container, page, false);
    }

    /**
     * 串联page
     */
    public void replace(int container, Page page, boolean goDeep) {
        FragmentManager fm = getValidFragmentManager();
        if (null == fm) {
            return;
        }
        // With goDeep the child records this page's own container ID, yet it is still stored under
        // the given container and placed into it.
        if (goDeep) {
            //使用本页面的容器ID
            page.mContainerId = mContainerId;
        } else {
            page.mContainerId = container;
        }
        page.setParent(this);
        page.mLinkedContext = null;
        mMapPages.put(container, page);

        // Unlike joint(), this commits at once, using the child's own enter, exit, pop-enter and
        // pop-exit animations.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(
                page.enterAnimation(), page.exitAnimation(),
                page.popEnterAnimation(), page.popExitAnimation()
        );
        ft.replace(container, page);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the child from the intent's target instance and arguments, then records it as
     * joint(int, Page) does, without committing.
     */
    public JigsawPage joint(int containerId, PageIntent intent) {
        Page intentFragment = intent.getTargetInstance();
        intentFragment.setArguments(intent.getArguments());
        return joint(containerId, intentFragment);
    }

    public void replace(int containerId, PageIntent intent) {
        //由intent创建对应的页面实例
        Page intentFragment = intent.getTargetInstance();
        //设置参数，与上面的joint一致
        intentFragment.setArguments(intent.getArguments());
        replace(containerId, intentFragment);
    }

    /**
     * Same as replace(int, PageIntent), but passes goDeep on.
     */
    public void replace(int containerId, PageIntent intent, boolean goDeep) {
        Page intentFragment = intent.getTargetInstance();
        intentFragment.setArguments(intent.getArguments());
        replace(containerId, intentFragment, goDeep);
    }
}
