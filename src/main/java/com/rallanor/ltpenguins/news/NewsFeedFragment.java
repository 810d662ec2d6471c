package com.rallanor.ltpenguins.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.NewsItem;
import com.rallanor.ltpenguins.repository.NewsRepo;

/**
 * Expandable list of the news NewsActivity holds; expanding an item marks it read.
 */
public class NewsFeedFragment extends Fragment {

    private ExpandableListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_feed_fragment, container, false);
        list = (ExpandableListView) v.findViewById(R.id.news_feed_list);
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The host must be a NewsActivity, or this cast throws.
                NewsActivity activity = (NewsActivity) getActivity();
                NewsItem item = (NewsItem) list.getExpandableListAdapter().getGroup(groupPosition);
                // Marked before the drawer is told, so the drawer sees the item as read. Expanding
                // the item again marks it again.
                NewsRepo.markAsRead(activity, item.getId());
                activity.drawerDataChanged();
            }
        });
        // Must come after the list is found, since refresh() uses it.
        refresh();
        return v;
    }

    /**
     * Call only after onCreateView; before that the list is null.
     */
    public void refresh() {
        // The adapter reads the items once, so a new one is built for every refresh.
        list.setAdapter(new NewsFeedAdapter((NewsActivity) getActivity()));
    }
}
