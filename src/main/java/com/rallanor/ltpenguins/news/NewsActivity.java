/*
 * Shows a news feed: the activity keeps the loaded NewsResult, and the NewsFeedFragment in its
 * content container reads it back through getNewsItems. onCreate adds the fragment on a first
 * start, reads the stored access token and, if checkNetwork passes, shows a progress dialog and
 * runs a NewsLoader with this activity as its delegate. The loader calls onNewsLoaded, which
 * stores the result and refreshes the fragment, or one of three failure callbacks, each of which
 * clears the progress dialog and shows a message through the base class.
 */
package com.rallanor.ltpenguins.news;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.NewsLoader;
import com.rallanor.ltpenguins.loader.delegate.NewsDelegate;
import com.rallanor.ltpenguins.model.NewsItem;
import com.rallanor.ltpenguins.model.NewsResult;

import java.util.List;

/**
 * Activity for displaying the latest news.
 *
 */
public class NewsActivity extends LTDrawerActivityBase implements NewsDelegate {

    private String token;
    /**
     * Null until onNewsLoaded runs, so getNewsItems returns null before then.
     */
    private NewsResult news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("Latest News");
        // The fragment is added once, before loading starts (a recreated screen gets the restored
        // one back); onNewsLoaded finds it by this container id to refresh it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id._content, new NewsFeedFragment()).commit();
        }
        Resources r = getResources();
        SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails), MODE_PRIVATE);
        // If no token was saved, the literal string "null" is sent to the loader.
        token = signupdetails.getString(r.getString(R.string.access_token), "null");
        if (checkNetwork(true)) {
            showProgressDialog("Loading", "Loading the latest Sabres news. Please wait...");
            new NewsLoader(token, r, NewsActivity.this).execute((Void) null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_fragment_activity;
    }

    @Override
    public void onNewsLoaded(NewsResult news) {
        clearProgressDialog();
        this.news = news;
        NewsFeedFragment f  = (NewsFeedFragment) getSupportFragmentManager().findFragmentById(R.id._content);
        f.refresh();
    }

    public List<NewsItem> getNewsItems() {
        // Before loading this is null; the feed adapter treats null as zero groups.
        return news != null ? news.getItems() : null;
    }

    @Override
    protected void errorDialogClick(int severity, int operation) {
        // Load errors are shown with this activity's hashCode as the operation, so clicking that
        // dialog closes the screen with RESULT_CANCELED; any other operation goes to the base
        // handling.
        if (operation == this.hashCode()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.errorDialogClick(severity, operation);
        }
    }

    @Override
    public void onNewsLoadFailure(String errorMsg) {
        clearProgressDialog();
        showErrorMsg("Error",
                TextUtils.isEmpty(errorMsg) ? "There was a problem loading the news. Please try again later." : errorMsg,
                Error, this.hashCode());
    }

    @Override
    public void onAuthFailure(String errorMsg) {
        clearProgressDialog();
        authFailureMsg(errorMsg);
    }

    @Override
    public void onProfileIncomplete(String errorMsg) {
        clearProgressDialog();
        profileIncompleteMsg(errorMsg);
    }
}
