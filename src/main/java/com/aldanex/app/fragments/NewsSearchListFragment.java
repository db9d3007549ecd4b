/*
 * Runs a server search for the term passed in the fragment's arguments and lists the results with
 * pull-to-refresh. onCreateView sets up an empty list, turns on the spinner and starts the first
 * search. Each search keeps its Retrofit call in searchCall. When the call returns, its callback
 * replaces the adapter with sorted results, or with a one-row placeholder whose username is
 * ERROR_USER, and then stops the spinner. onDestroyView cancels the pending call, and onFailure
 * ignores cancelled calls. The nested adapter binds rows, opens an article screen or the item's
 * URL on click, and shows a snippet popup.
 */
package com.aldanex.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.AppType;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.data.v2.NewsSearchItem;
import com.aldanex.app.data.v2.NewsSearchResult;
import com.aldanex.app.net.v2.RetrofitFactory;
import com.aldanex.app.ui.GridItemDecorator;
import com.aldanex.app.util.TextUtils;
import com.aldanex.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment representing a list of search results.
 */
public class NewsSearchListFragment extends Fragment {
    /**
     * The placeholder row uses this as its username, and the row binder compares against it to
     * tell the placeholder from real results.
     */
    public static final String ERROR_USER = "Try Different Search Term";
    /**
     * onCreateView reads this key from the arguments bundle, so the fragment must be created with
     * one.
     */
    public static final String ARG_SEARCH_STRING = "search_string";
    private static final String TAG = "NewsSearchListFragment";

    private View mView;
    private RecyclerView rv;
    private NewsRecyclerViewAdapter adapter;
    private List<NewsSearchItem> newsList;
    private String searchString;
    private Activity mainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by every search and cancelled in onDestroyView. It is set during onCreateView,
     * before any destroy.
     */
    private Call<NewsSearchResult> searchCall;

    public NewsSearchListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs one page view each time the fragment is created.
        FlurryAgent.onPageView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the adapter
        mView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // The list stays empty until the first search callback swaps in a new adapter.
        newsList = new ArrayList<>();
        mainActivity = getActivity();
        searchString = getArguments().getString(ARG_SEARCH_STRING);
        adapter = new NewsRecyclerViewAdapter(mainActivity, newsList);
        rv = (RecyclerView) mView.findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.addItemDecoration(new GridItemDecorator(rv.getContext()));
        rv.setAdapter(adapter);
        // Pull-to-refresh is set up before the first search, because the callbacks stop
        // swipeRefreshLayout.
        setupPullToRefresh();
        refresh();
        setHasOptionsMenu(true);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending search must not reach the views left behind; a new view searches again
        searchCall.cancel();
    }

    private void setupPullToRefresh() {

        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh_layout_news);
        swipeRefreshLayout.setColorSchemeResources(R.color.brand_primary, R.color.brand_accent);
        // Posted so the spinner is turned on after the view is laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

            }
        });

        Log.d(TAG, "Pull to refresh setup");
        // Each pull starts a new call, which overwrites searchCall.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "Refresh in news source triggered");
                refresh();
            }
        });

    }


    /**
     * Pull-to-refresh and the first load both go through here.
     */
    private void refresh() {
        doSearch();
    }

    private void doSearch() {

        // Retrofit on Android delivers these callbacks on the main thread, so they update views
        // directly.
        searchCall = RetrofitFactory.getInstance().getSearchItems(searchString);
        searchCall.enqueue(new Callback<NewsSearchResult>() {
            @Override
            public void onResponse(Call<NewsSearchResult> call, Response<NewsSearchResult> response) {
                // A non-success response has a null body, so result.getItems() throws. That case,
                // like any other exception here, falls into the catch and shows the placeholder.
                try {
                    NewsSearchResult result = response.body();
                    // for some reason there could be no error but no results
                    if (result.getItems().size() == 0) {
                        UiUtils.showSnack(mView, "No results found");
                        adapter = getEmptyResultsAdapter();
                    } else {
                        List<NewsSearchItem> newsSearchItems = result.getItems();
                        // Sorts the response list in place, using NewsSearchItem's natural order.
                        Collections.sort(newsSearchItems);
                        // A fresh adapter is created for each result; the list first built in
                        // onCreateView is not updated.
                        adapter = new NewsRecyclerViewAdapter(mainActivity, newsSearchItems);
                    }
                    rv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    adapter = getEmptyResultsAdapter();
                    rv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d("MSW", "Search error: " + e.toString(), e);
                }
            }

            @Override
            public void onFailure(Call<NewsSearchResult> call, Throwable e) {
                // A cancelled call means the views are gone, so the method returns without
                // touching them.
                if (call.isCanceled()) {
                    return;
                }
                Log.d("MSW", "There is an issue with search");
                adapter = getEmptyResultsAdapter();
                rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // The snackbar shows the raw exception text.
                UiUtils.showSnack(mView, e.toString());
                Log.d("MSW", "Search error: " + e.toString(), e);
            }
        });

    }

    /**
     * The placeholder has only a title and ERROR_USER set. Binding it therefore skips parsing the
     * comment count and timestamp and attaches no row click.
     */
    private NewsRecyclerViewAdapter getEmptyResultsAdapter() {
        List<NewsSearchItem> newsList = new ArrayList<>();
        NewsSearchItem emptyNewsItem = new NewsSearchItem();
        emptyNewsItem.setTitle("No Results Found");
        emptyNewsItem.setUsername(NewsSearchListFragment.ERROR_USER);
        newsList.add(emptyNewsItem);
        return new NewsRecyclerViewAdapter(mainActivity, newsList);
    }

    public static class NewsRecyclerViewAdapter
            extends RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder> {

        private List<NewsSearchItem> mValues;
        private Context cxt;
        private View parentView;
        private Activity mActivity;

        public NewsSearchItem getValueAt(int position) {
            return mValues.get(position);
        }

        public NewsRecyclerViewAdapter(Context context, List<NewsSearchItem> items) {
            cxt = context;
            mValues = items;
            // The context must be an Activity; any other context makes this cast throw.
            mActivity = (Activity) context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newssearch_item_row, parent, false);
            parentView = parent;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final NewsSearchItem item = mValues.get(position);

            // The URL is kept so the click handler can fall back to it.
            holder.mBoundString = item.getUrl();
            // Shows the raw count first; real results overwrite it below with the formatted text.
            holder.commentView.setText(item.getCommentCount());
            holder.titleView.setText(item.getTitle());
            String username = item.getUsername();
            // The empty-results placeholder carries the error text as its username
            if (username.equals(NewsSearchListFragment.ERROR_USER)) {
                holder.authorView.setText(username);
            } else {
                holder.authorView.setText(cxt.getString(R.string.news_item_row_author, item.getUsername()));
                String comments;
                // The count string must parse as an int, or binding throws. For example, "1500" is
                // shown as "1k+".
                int rawComments = Integer.parseInt(item.getCommentCount());
                if (rawComments >= 1000) {
                    comments = "1k+";
                } else {
                    comments = String.valueOf(rawComments);
                }
                holder.commentView.setText(cxt.getString(R.string.news_item_row_comments, comments));
                // With zero comments, CB and IM builds hide the count and icon, while others blank
                // the text. Non-zero counts show them again, for rows recycled after a zero.
                if (rawComments == 0) {
                    if (BuildConfig.APP_TYPE == AppType.CB || BuildConfig.APP_TYPE == AppType.IM) {
                        holder.commentView.setVisibility(View.GONE);
                        if (holder.commentIcon != null) {
                            holder.commentIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.commentView.setText("");
                    }
                } else {
                    if (BuildConfig.APP_TYPE == AppType.CB || BuildConfig.APP_TYPE == AppType.IM) {
                        holder.commentView.setVisibility(View.VISIBLE);
                        if (holder.commentIcon != null) {
                            holder.commentIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The creation timestamp arrives as a string and must parse as a long.
                long timeStamp = Long.valueOf(item.getCreationTimestamp());
                holder.dateView.setText(TextUtils.getPublishedAgo(timeStamp));
                // subscribeOn runs the local lookup on the main thread and observeOn delivers the
                // result on an io thread. A missing article is replaced by a new Article holding
                // only the product id, so the pager opens unless the lookup throws. If it throws,
                // the stored URL opens in any app that handles ACTION_VIEW.
                holder.mView.setOnClickListener(v -> {
                    Observable.fromCallable(() -> NewsDataSource.getInstance(cxt).getArticle(item.getProductId())).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).filter(article -> {
                        return article != null;
                    }).defaultIfEmpty(new Article(item.getProductId())).subscribe(article -> {
                        Intent pager = new Intent(cxt, ArticlePagerActivity.class);
                        pager.putExtra("nid", article.nid);
                        pager.putExtra("sectionTitle", "ALL");
                        pager.putExtra("modified_date", article.modifiedDate);
                        cxt.startActivity(pager);
                    }, throwable -> {
                        String url = holder.mBoundString;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        cxt.startActivity(intent);
                    });
                });
            }

            // Every row gets the snippet popup, the placeholder included.
            holder.snippetIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View relatedView) {
                    // Inflate the snippet popup layout
                    View layout = View.inflate(cxt, R.layout.popup_articlesnippet, null);

                    // The final true makes the popup focusable.
                    final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    TextView txt = (TextView) layout.findViewById(R.id.snippet_text);
                    txt.setText(item.getSnippet());
                    popup.setTouchable(true);
                    popup.setFocusable(true);
                    // Issue popup show command
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        popup.showAsDropDown(holder.snippetIcon, 48, -50, -150);
                    } else {
                        popup.showAsDropDown(holder.snippetIcon);
                    }
                }
            });

            final String imageUrl = item.getImageUrl();

            // The image is centre-cropped and faded in, and the launcher icon is shown if loading
            // fails.
            Glide.with(cxt)
                    .load(imageUrl)
                    .centerCrop()
                    .crossFade()
                    .error(R.drawable.ic_launcher)
                    .into(holder.heroImageView);
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Looks up the row's views once per inflated row. findViewById gives null for an id the
         * layout lacks, which is why commentIcon is null-checked where it is used.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView titleView;
            public final TextView authorView;
            public final TextView commentView;
            /**
             * Rewritten on every bind with the current item's URL.
             */
            public String mBoundString;
            public final TextView dateView;
            public final ImageView heroImageView;
            public final ImageView commentIcon;
            public final ImageView snippetIcon;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                titleView = (TextView) mView.findViewById(R.id.news_heading);
                authorView = (TextView) mView.findViewById(R.id.news_by);
                commentView = (TextView) mView.findViewById(R.id.news_comment_count);
                dateView = (TextView) mView.findViewById(R.id.news_published_date);
                heroImageView = (ImageView) mView.findViewById(R.id.news_hero_image);
                snippetIcon = (ImageView) mView.findViewById(R.id.snippet_icon);
                commentIcon = (ImageView) mView.findViewById(R.id.news_comment_icon);

            }

            /**
             * Adds the row's title to the default text for logging.
             */
            @Override
            public String toString() {
                return super.toString() + " '" + titleView.getText();
            }
        }
    }
}
