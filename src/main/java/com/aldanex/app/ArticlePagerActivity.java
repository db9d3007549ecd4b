package com.aldanex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.aldanex.app.data.Article;
import com.aldanex.app.data.article.cache.ArticleCache;
import com.aldanex.app.view.fragment.ArticleViewFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the cached articles of a section, starting at the article given by "nid". A VIEW
 * intent for aldanex://deeplink/&lt;permalink&gt; shows that single article instead.
 */
public class ArticlePagerActivity extends BaseActivity {

    private List<Article> mArticles = new ArrayList<>();
    private String mPermalink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_pager);

        Intent intent = getIntent();
        Uri data = intent.getData();
        int startPosition = 0;

        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            mPermalink = data.getPath().substring(1);
        } else {
            long nid = intent.getLongExtra("nid", 0);
            String sectionName = intent.getStringExtra("sectionName");
            setTitle(intent.getStringExtra("sectionTitle"));

            mArticles = new ArticleCache(this).getArticlesSlimLegacyFormat(sectionName);
            startPosition = -1;
            for (int i = 0; i < mArticles.size(); i++) {
                if (mArticles.get(i).nid == nid) {
                    startPosition = i;
                    break;
                }
            }

            // An article outside the section list (e.g. a search result) is shown on its own.
            if (startPosition == -1) {
                Article article = new Article(nid);
                article.modifiedDate = intent.getLongExtra("modified_date", 0);
                mArticles = new ArrayList<>();
                mArticles.add(article);
                startPosition = 0;
            }
        }

        ViewPager pager = (ViewPager) findViewById(R.id.article_pager);
        pager.setAdapter(new ArticlePagerAdapter());
        pager.setCurrentItem(startPosition);
    }

    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        ArticlePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            if (mPermalink != null) {
                return ArticleViewFragment2.newInstance(mPermalink);
            }
            Article article = mArticles.get(position);
            return ArticleViewFragment2.newInstance(article.nid, article.modifiedDate);
        }

        @Override
        public int getCount() {
            return mPermalink != null ? 1 : mArticles.size();
        }
    }
}
