/*
 * Runs the setup shared by screens through hooks that subclasses override. onCreate injects
 * dependencies, onCreateView inflates layoutResId() and looks up the list and the refresh layout,
 * onViewCreated connects paging and pull-to-refresh only for the views found, and onResume applies
 * the action bar and bottom bar again. The loadingMore flag links the scroll listener to the
 * subclass: showLoadingMore(true) blocks further loadMore() calls, and showLoading or
 * showLoadingMore(false) lifts the block. onDestroyView drops the view references, so the getters
 * return null between one view's destruction and the next one's creation.
 */
package app.ui.injection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.core.di.injection.AppInjector;
import app.messaging.MessagePipe;
import app.snackbar.MessagePresenter;
import login.vault.AccountRepository;
import uk.co.valroro.actionbar.ActionBarController;
import uk.co.valroro.actionbar.ActionBarSettings;
import uk.co.valroro.bildetbandendgb.R;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.kernel.PagingScrollListener;

/**
 * Base of the screens shown in the main activity. On resume it sets the activity's action bar from
 * actionBarSettings() and its bottom bar from bottomBarVisibility(). A screen with a list inflates
 * layoutResId(), which holds R.id.recycler_view and R.id.swipe_refresh: pulling refreshes the
 * content and scrolling near the end loads more.
 */
public abstract class BaseFragment extends Fragment {

    /** Handles an error of the screen. */
    public interface ErrorHandler {
        void onError(Throwable error);
    }

    public AccountRepository accountRepository;
    public AppRepository appRepository;

    private final ActionBarController actionBarController = new ActionBarController();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the fragment is attached, so requireContext() succeeds;
        // any fields the injector fills are still null before this call.
        AppInjector.INSTANCE.appComponent(requireContext()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutResId() returns 0 by default, so a screen that uses this view must override it.
        // findViewById returns null for any id the layout lacks, and onViewCreated checks for
        // that.
        View root = inflater.inflate(layoutResId(), container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = createLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            // The list and the paging listener get the same layout manager, which the listener
            // reads the scroll position from.
            recyclerView.addOnScrollListener(new PagingScrollListener(layoutManager, 5) {
                @Override
                public void onLoadMore() {
                    // Skipped while showLoadingMore(true) is in force, so repeated scroll events
                    // near the end of the list ask for only one page.
                    if (!loadingMore) loadMore();
                }
            });
        }
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this::refreshContent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume because the action bar and the bottom bar belong to the
        // activity; without this, the screen shown before would leave its settings in place.
        refreshToolbar();
        View bottomBar = requireActivity().findViewById(R.id.bottom_nav_view);
        // If the activity has no bottom bar, nothing changes.
        if (bottomBar != null) bottomBar.setVisibility(bottomBarVisibility());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view. Clearing these lets the old views be collected and makes
        // the getters return null until the next onCreateView.
        recyclerView = null;
        swipeRefresh = null;
    }

    public int layoutResId() {
        return 0;
    }

    public ActionBarSettings actionBarSettings() {
        return new ActionBarSettings.Default();
    }

    public void refreshToolbar() {
        actionBarController.applySettings(requireActivity(), actionBarSettings());
    }

    public int bottomBarVisibility() {
        return View.VISIBLE;
    }

    public int toolbarMenuId() {
        return 0;
    }

    public int getDefaultTabIndex() {
        return 0;
    }

    /** Handles the back key; true when the screen has used it. */
    public boolean onBackPressed() {
        return false;
    }

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(requireContext());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    public void refreshContent() {
    }

    public void loadMore() {
    }

    public void showLoading(boolean visible) {
        // A full load also ends any load-more in progress, so scrolling can ask for pages again
        // afterwards.
        loadingMore = false;
        if (swipeRefresh != null) swipeRefresh.setRefreshing(visible);
    }

    /** While more is loading, scrolling asks for no further page. */
    public void showLoadingMore(boolean visible) {
        loadingMore = visible;
    }

    /** Shows a generic error message at the bottom of the screen. */
    public ErrorHandler errorHandler() {
        // The error itself is not used: every error shows the same generic text. The views are
        // looked up when an error arrives, not when the handler is made, and a new presenter is
        // built for each error.
        return error -> new MessagePresenter(requireContext(), getView(), requireActivity().findViewById(R.id.error_snackbar))
                .showMessage(new MessagePipe.MessageState.TextResMessage(R.string.error_generic));
    }

    public AccountRepository accountRepository() {
        return accountRepository;
    }

    public AppRepository appRepository() {
        return appRepository;
    }
}
