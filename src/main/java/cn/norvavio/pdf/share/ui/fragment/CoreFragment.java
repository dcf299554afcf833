/*
 * Builds a fragment view from a root layout that holds a title bar slot and a content slot, then
 * fills the content slot with a loading, content or error view. onAttach creates the config and
 * lets subclasses change it; onCreateView inflates the root by container type, adds an optional
 * title bar and tries to load. A load either builds the content at once or runs loadData on a
 * shared pool and posts the result back to the main thread. With lazy loading, the load waits for
 * a visible hint, and showContentView keeps a SUCCESS view in place until onDestroyView resets the
 * state.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.immersion.FragmentImmersionDelegate;

import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CoreFragment<D> extends Fragment implements FragmentImmersionDelegate.ImmersionOwner {

    private static final String logTag = CoreFragment.class.getSimpleName();

    /**
     * Shared by every CoreFragment instance, so at most three loadData calls run at once and any
     * others queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Null before the first view is shown and again after onDestroyView; showContentView compares
     * against it.
     */
    private LoadState currentState;
    private FragmentConfig config;
    private FragmentImmersionDelegate lifecycleHelper;

    private Bundle savedState;
    private LayoutInflater inflater;

    private FrameLayout titleBarContainer;
    private FrameLayout contentContainer;

    private Handler mainHandler;
    /**
     * Set on the first setUserVisibleHint call and never cleared; until then lazy loading cannot
     * hold back a load.
     */
    private boolean userHintSet;
    /**
     * Set when loadIfVisible starts a load and cleared in onDestroyView, so each view gets at most
     * one load from visibility hints.
     */
    private boolean dataLoaded;
    /**
     * True from onCreateView until onDestroyView; setUserVisibleHint loads only while it is true.
     */
    private boolean viewReady;

    public CoreFragment() {
        lifecycleHelper = new FragmentImmersionDelegate(this);
    }


    protected void loadContent() {
        // In empty mode the content is built on the calling thread with null data, and loadData is
        // never called.
        if (config.emptyEnabled) {
            showLoadedContent(null);
            return;
        }
        // Loading view
        showContentView(createLoadingView(inflater, contentContainer), LoadState.LOADING);

        // 在后台线程加载数据，结果回到主线程处理
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LoadState state = LoadState.SUCCESS;
                D data = null;
                try {
                    // Any Throwable from loadData is caught here and turned into FAILURE with null
                    // data, which shows the error view.
                    data = loadData();
                } catch (Throwable e) {
                    e.printStackTrace();
                    state = LoadState.FAILURE;
                }

                final LoadState finalState = state;
                final D finalData = data;
                // loadData ran on a pool thread, so the views are touched only through the
                // main-looper handler made in onAttach.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (finalState) {
                            case SUCCESS:
                                showLoadedContent(finalData);
                                break;
                            case FAILURE:
                                showContentView(createErrorView(inflater, contentContainer), finalState);
                                break;
                            // The task only produces SUCCESS or FAILURE, so nothing reaches this
                            // branch.
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }


    /**
     * Loads now unless lazy loading is on and a hint has arrived that says hidden. For example, a
     * fragment whose hint was set to false before onCreateView shows the loading view and waits,
     * while one with no hint yet loads at once.
     */
    private void loadIfVisible() {
        // lazy load condition
        if (!userHintSet || !config.lazyLoadEnabled || getUserVisibleHint()) {
            dataLoaded = true;
            loadContent();
        } else {
            // show loading view first
            showContentView(createLoadingView(inflater, contentContainer), LoadState.LOADING);
        }
    }


    private void showLoadedContent(D data) {
        // Display content
        View contentView = createContentView(inflater, contentContainer, savedState, data);
        // A null content view shows the error view instead, and onContentLoaded is not called.
        if (contentView != null) {
            showContentView(contentView, LoadState.SUCCESS);
            // Runs even when showContentView skipped the swap, for instance because the state was
            // already SUCCESS.
            onContentLoaded(contentView, savedState, data);
        } else {
            showContentView(createErrorView(inflater, contentContainer), LoadState.FAILURE);
        }
    }


    /**
     * 加载数据，可在方法中执行网络或者执行耗时操作，异步执行，不能操作ui
     *
     * @return 此方法返回return的数据会传递到 {@link #createContentView createContentView}方法的第四个参数，如果想传数据到 createContentView方法，请在此方法中返回对象，子类实现。默认返回null
     */
    protected D loadData() {
        return null;
    }


    /**
     * 内容view显示后调用此方法
     *
     * @param contentView createContentView方法创建的view
     */
    protected void onContentLoaded(View contentView, Bundle savedInstanceState, D data) {
    }


    /**
     * 创建加载失败时显示的view
     */
    protected abstract View createErrorView(LayoutInflater inflater, ViewGroup container);


    /**
     * 创建内容view
     *
     * @param data {@link #loadData() loadData}的返回值
     * @return 返回null时显示失败view
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, D data);


    private void logError(String msg) {
        Log.e(logTag, msg);
    }


    protected enum LoadState {
        LOADING, SUCCESS, FAILURE
    }


    private enum ContainerType {
        VERTICAL, OVERLAP
    }


    /**
     * Returns without change for a null view, a destroyed view or an inactive fragment.
     */
    protected final void showContentView(View view, LoadState fragmentState) {
        if (view == null || contentContainer == null || !isFragmentActive()) {
            return;
        }

        // Once SUCCESS is reached every later call is ignored, and a repeat of the current state
        // is ignored too. For example, LOADING then LOADING keeps the first loading view, while
        // LOADING then SUCCESS swaps in the content.
        if (currentState == fragmentState || currentState == LoadState.SUCCESS) {
            // 不需要更新UI
            logError(logTag + " [showContentView] mLastFragmentState is :" + fragmentState + ",not need update ui");
            return;
        }

        // The container holds only the view last shown.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        currentState = fragmentState;
    }


    /**
     * 自定义Fragment特性，支持链式调用
     */
    protected void configure(FragmentConfig config) {

    }


    /**
     * 配置沉浸式状态栏
     *
     * @param immersionBar 设置沉浸
     */
    protected void configImmersionBar(ImmersionBar immersionBar) {
    }


    /**
     * 创建loading view
     */
    protected abstract View createLoadingView(LayoutInflater inflater, ViewGroup container);


    /**
     * 创建title view，如果此方法return不为null，则添加到标题栏容器并调用 onViewReady() 方法
     */
    protected View createTitleBar(LayoutInflater inflater, ViewGroup container) {
        return null;
    }


    protected void onLayoutInflated(LayoutInflater inflater, Bundle savedInstanceState) {
    }


    /**
     * 顶部titlebar view添加到标题栏容器后调用此方法
     *
     * @see #createTitleBar
     */
    protected void onViewReady(View titleBarView, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //<editor-fold desc="immersion bar">
        lifecycleHelper.onCreate(savedInstanceState);
        //</editor-fold>
    }


    @Override
    public void onAttach(Context context) {
        logError(getClass().getSimpleName() + " [onAttach] ");
        super.onAttach(context);

        // A new config is made on each attach, so its settings come only from the defaults and
        // from configure, called just below.
        config = FragmentConfig.create();

        // Used to post background load results back to the main thread.
        mainHandler = new Handler(Looper.getMainLooper());

        //子类设置属性
        configure(config);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleHelper.onConfigurationChanged(newConfig);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the load attempt, so a visible hint that arrives later can start a lazy load.
        viewReady = true;
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        ViewGroup rootView = null;

        // containerType defaults to VERTICAL.
        switch (config.containerType) {
            case OVERLAP:
                rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_overlap, container, false);
                break;
            case VERTICAL:
                rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_vertical, container, false);
                break;
            default:
                break;
        }
        contentContainer = rootView.findViewById(R.id.content_container);
        titleBarContainer = rootView.findViewById(R.id.title_bar_container);

        // The title bar is added before loading starts, and onViewReady receives the same view.
        View titleBar = createTitleBar(inflater, rootView);
        if (titleBar != null) {
            titleBarContainer.addView(titleBar);
            onViewReady(titleBar, savedInstanceState);
        }

        // Trying to load
        loadIfVisible();

        // onLayoutInflated
        onLayoutInflated(inflater, savedInstanceState);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.release();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the state and flags lets the next onCreateView show views and load again from
        // the start, and dropping the containers makes late showContentView calls return early.
        currentState = null;
        viewReady = false;
        dataLoaded = false;
        titleBarContainer = null;
        contentContainer = null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleHelper.setUserVisible(hidden);
    }


    protected void onUserInvisible() {
    }


    protected void onUserVisible() {
    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleHelper.onFragmentVisibilityChanged(isVisibleToUser);
        // From here on lazy loading can hold back loads in loadIfVisible.
        if (!userHintSet) {
            userHintSet = true;
        }

        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }

        // lazy load
        if (viewReady && isVisibleToUser && !dataLoaded) {
            // Loads when the fragment becomes visible with a view in place and nothing loaded yet;
            // dataLoaded then stops repeat loads on later hints.
            loadIfVisible();
        }
    }


    @Override
    public final boolean isImmersionEnabled() {
        logError(getClass().getSimpleName() + " [isSupportImmersionBar] ");
        // Reads config, which exists only after onAttach.
        return config.immersionEnabled;
    }


    @Override
    public final void lazyLoad() {
        // Resets the bar, lets configImmersionBar set it up, then applies the result with init.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.reset();
        configImmersionBar(immersionBar);
        immersionBar.init();
    }


    public FrameLayout getContentContainer() {
        return this.contentContainer;
    }


    public final boolean isFragmentActive() {
        // False once the activity is gone or finishing, or once the fragment is detached.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }


    public static final class FragmentConfig {

        boolean immersionEnabled;

        boolean lazyLoadEnabled;

        boolean emptyEnabled;

        ContainerType containerType;

        /**
         * Defaults are immersion on, lazy load on, empty mode off and a vertical container.
         */
        private FragmentConfig() {
            this.immersionEnabled = true;
            this.lazyLoadEnabled = true;
            this.emptyEnabled = false;
            this.containerType = ContainerType.VERTICAL;
        }

        private static FragmentConfig create() {
            return new FragmentConfig();
        }


        /**
         * 设置不支持懒加载
         */
        public FragmentConfig disableLazyLoad() {
            this.lazyLoadEnabled = false;
            return this;
        }


        /**
         * 不显示加载view，内容直接通过 createContentView 方法填充。
         * 默认是关闭的
         *
         * @return {@link FragmentConfig}
         */
        public FragmentConfig enableEmpty() {
            this.emptyEnabled = true;
            return this;
        }

    }

}
