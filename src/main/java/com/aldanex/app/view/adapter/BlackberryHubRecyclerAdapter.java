/*
 * RecyclerView adapter for a hub screen that shows a list of slim articles with two header rows on
 * top. setItems pads the list so positions 0 and 1 are headers, position 2 is a featured article
 * and later positions are standard rows. getItemViewType maps each position to one of these types,
 * and onCreateViewHolder inflates the layout for that type. onBindViewHolder fills article rows or
 * wires the header buttons to OnItemClick, passing a Device where a button needs one. A listener
 * must be set with setOnItemClick before the user taps anything, since the click lambdas call
 * mListener with no null check.
 */
package com.aldanex.app.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.R;
import com.aldanex.app.data.AppType;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.Device;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.util.DeviceBuilder;
import com.aldanex.app.util.DrupalUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class BlackberryHubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks for taps on article rows and on header buttons; each header callback receives the
     * Device of the header section that was tapped.
     */
    public interface OnItemClick {
        void itemClicked(Article article);

        void onDisclaimerClicked();

        void onGuideClicked(Device device);

        void onQuestionsClicked(Device device);

        void onForumsClicked(Device device);

        void onStoreClicked(Device device);

        void onVideosClicked(Device device);
    }

    /**
     * View-type codes returned by getItemViewType; STANDARD has no case of its own in
     * onCreateViewHolder and reaches the default branch.
     */
    private static final int FEATURED = 0;
    private static final int STANDARD = 1;
    private static final int HEADER = 2;
    private static final int SPECIAL_HEADER = 3;

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<RealmArticleSlim> mValues;
    private OnItemClick mListener;

    public BlackberryHubRecyclerAdapter(Context context) {
        this.context = context;
        mValues = new ArrayList<>();
    }

    /**
     * Mutates the caller's list by inserting blank placeholders at indexes 0 and 1 so that adapter
     * positions line up with the two header slots; calling this twice with the same list inserts
     * them again.
     */
    public void setItems(ArrayList<RealmArticleSlim> items) {
        items.add(0, new RealmArticleSlim()); // header
        items.add(0, new RealmArticleSlim()); // top header
        mValues = items;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick listener) {
        mListener = listener;
    }

    /**
     * Collects the nids of the rows between the layout's first and last visible positions,
     * skipping any index past the end of mValues. When nothing is laid out, both lookups return
     * RecyclerView.NO_POSITION (-1), first is raised to 0 and the loop ends at once with an empty
     * list. The header placeholders at 0 and 1 are non-null, so their nids are included whenever
     * the headers are on screen.
     */
    public List<Long> getVisibleNews(LinearLayoutManager layout) {
        int first = layout.findFirstVisibleItemPosition();
        if (first < 0)
            first = 0;
        int last = layout.findLastVisibleItemPosition();
        List<Long> nids = new ArrayList<>();
        for (int i = first; i <= last; i++)
            if (i < mValues.size() && mValues.get(i) != null)
                nids.add(mValues.get(i).realmGet$nid());
        return nids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case FEATURED:
                // FEATURED and the default STANDARD branch use different layouts but the same
                // ViewHolder class, which looks up the same ids in either layout.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_home_main_new, parent, false);
                return new ViewHolder(view);
            case SPECIAL_HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.blackberry_hub_top_header, parent, false);
                return new SpecialHeaderViewHolder(view);
            case HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.blackberry_hub_header, parent, false);
                return new HeaderViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_home_news_item_row, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder) holder;
            // Only positions 2 and up reach this branch, so the placeholders at indexes 0 and 1 are
            // never bound as articles.
            final RealmArticleSlim article = mValues.get(position);
            // The placeholder objects are bound only by the header holders, which never read
            // mValues.
            vh.titleView.setText(article.realmGet$title());
            vh.epigraph.setText(article.realmGet$badge());
            vh.authorView.setText(context.getString(R.string.news_item_row_author, article.realmGet$author()));
            PrettyTime prettyTime = new PrettyTime();
            // The stored publishedDate is in seconds, and Date takes milliseconds; the 1000L
            // factor makes the product a long, so 90 becomes 90000 ms.
            String date = prettyTime.format(new Date(article.realmGet$publishedDate() * 1000L));
            vh.dateView.setText(date);
            // Counts from 1000 up collapse to one label: 999 shows "999", while 1000 and 2500 both
            // show "1k+".
            String commentCount = article.realmGet$commentCount() >= 1000 ? "1k+" : String.valueOf(article.realmGet$commentCount());
            vh.commentView.setText(context.getString(R.string.news_item_row_comments, commentCount));

            // The hero image URL goes through DrupalUtils with the "w400h400crop" argument before
            // Glide loads it into the row.
            String rewriteImageUrl = DrupalUtils.rewriteImageUrl(article.getHeroImage(), "w400h400crop");
            Glide.with(context)
                    .load(rewriteImageUrl)
                    .fitCenter()
                    .into(vh.heroImageView);

            // Comments are shown only for non-shop articles whose comment mode is not "closed",
            // and only when the build's APP_TYPE is not GS.
            if (!article.isShopArticle() && !TextUtils.equals(article.realmGet$commentMode(), "closed")) {
                if (BuildConfig.APP_TYPE != AppType.GS) {
                    vh.commentView.setVisibility(View.VISIBLE);
                    // commentIcon is null when the inflated layout has no news_comment_icon view,
                    // so each use is guarded.
                    if (vh.commentIcon != null)
                        vh.commentIcon.setVisibility(View.VISIBLE);
                }
            } else {
                vh.commentView.setVisibility(View.GONE);
                if (vh.commentIcon != null)
                    vh.commentIcon.setVisibility(View.GONE);
            }


            // The click listener is set on the news_containter view, not on the row root, and the
            // article is converted with toLegacy only when the row is tapped.
            vh.mView.setOnClickListener(view -> mListener.itemClicked(article.toLegacy()));
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder hvh = (HeaderViewHolder) holder;
            // New Device objects are built on every bind, and the lambdas below capture them, so
            // each button reports the device of its own section.
            final Device keyone = new DeviceBuilder(Device.Type.BB_KEYONE).build();
            final Device motion = new DeviceBuilder(Device.Type.BB_MOTION).build();

            hvh.guideViewKeyone.setOnClickListener(view -> mListener.onGuideClicked(keyone));
            hvh.questionsViewKeyone.setOnClickListener(view -> mListener.onQuestionsClicked(keyone));
            hvh.forumViewKeyone.setOnClickListener(view -> mListener.onForumsClicked(keyone));
            hvh.storeViewKeyone.setOnClickListener(view -> mListener.onStoreClicked(keyone));
            hvh.videosViewKeyone.setOnClickListener(view -> mListener.onVideosClicked(keyone));

            hvh.guideViewMotion.setOnClickListener(view -> mListener.onGuideClicked(motion));
            hvh.questionsViewMotion.setOnClickListener(view -> mListener.onQuestionsClicked(motion));
            hvh.forumViewMotion.setOnClickListener(view -> mListener.onForumsClicked(motion));
            hvh.storeViewMotion.setOnClickListener(view -> mListener.onStoreClicked(motion));
            hvh.videosViewMotion.setOnClickListener(view -> mListener.onVideosClicked(motion));
        } else if (holder instanceof SpecialHeaderViewHolder) {
            final SpecialHeaderViewHolder shvh = (SpecialHeaderViewHolder) holder;
            final Device device = new DeviceBuilder(Device.Type.BB_KEY2).build();

            shvh.disclaimerView.setOnClickListener(view -> mListener.onDisclaimerClicked());
            // The disclaimer is made visible on every bind, whatever visibility the layout gives
            // it.
            shvh.disclaimerView.setVisibility(View.VISIBLE);
            shvh.guideView.setOnClickListener(view -> mListener.onGuideClicked(device));
            shvh.questionsView.setOnClickListener(view -> mListener.onQuestionsClicked(device));
            shvh.forumView.setOnClickListener(view -> mListener.onForumsClicked(device));
            shvh.storeView.setOnClickListener(view -> mListener.onStoreClicked(device));
            shvh.videosView.setOnClickListener(view -> mListener.onVideosClicked(device));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Positions 0 and 1 hold setItems' placeholders for the two headers.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return SPECIAL_HEADER;
            case 1:
                return HEADER;
            case 2:
                return FEATURED;
            default:
                return STANDARD;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView commentView;
        public final TextView dateView;
        public final TextView epigraph;
        public final ImageView heroImageView;
        public final ImageView commentIcon;

        /**
         * Views are found by id under the inflated row, and mView is the news_containter child
         * rather than the row itself.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.news_containter);
            titleView = (TextView) view.findViewById(R.id.news_heading);
            authorView = (TextView) view.findViewById(R.id.news_by);
            commentView = (TextView) view.findViewById(R.id.news_comment_count);
            dateView = (TextView) view.findViewById(R.id.news_published_date);
            epigraph = (TextView) view.findViewById(R.id.news_epigraph);
            heroImageView = (ImageView) view.findViewById(R.id.news_hero_image);
            commentIcon = (ImageView) view.findViewById(R.id.news_comment_icon);
        }
    }

    /**
     * Holds the two button sets of the second header row, one for each device section, found with
     * findViewById under the header layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final View guideViewKeyone;
        final View questionsViewKeyone;
        final View forumViewKeyone;
        final View storeViewKeyone;
        final View videosViewKeyone;

        final View guideViewMotion;
        final View questionsViewMotion;
        final View forumViewMotion;
        final View storeViewMotion;
        final View videosViewMotion;

        HeaderViewHolder(View itemView) {
            super(itemView);

            this.guideViewKeyone = itemView.findViewById(R.id.guide_item_keyone);
            this.questionsViewKeyone = itemView.findViewById(R.id.header_button_2_keyone);
            this.forumViewKeyone = itemView.findViewById(R.id.header_button_1_keyone);
            this.storeViewKeyone = itemView.findViewById(R.id.header_button_3_keyone);
            this.videosViewKeyone = itemView.findViewById(R.id.header_button_4_keyone);

            this.guideViewMotion = itemView.findViewById(R.id.guide_item_motion);
            this.questionsViewMotion = itemView.findViewById(R.id.header_button_2_motion);
            this.forumViewMotion = itemView.findViewById(R.id.header_button_1_motion);
            this.storeViewMotion = itemView.findViewById(R.id.header_button_3_motion);
            this.videosViewMotion = itemView.findViewById(R.id.header_button_4_motion);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinding class, which
     * throws if any annotated id is missing from the layout.
     */
    static class SpecialHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.disclaimer)
        View disclaimerView;

        @BindView(R.id.guide_item)
        View guideView;
        @BindView(R.id.header_button_2)
        View questionsView;
        @BindView(R.id.header_button_1)
        View forumView;
        @BindView(R.id.header_button_3)
        View storeView;
        @BindView(R.id.header_button_4)
        View videosView;

        SpecialHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
