/*
 * Backs an expandable list of news items: each item is one group whose header shows the title and
 * a one-line preview, and whose single child shows the full content with clickable links and an
 * optional image. The item list is taken once from NewsActivity.getNewsItems when the adapter is
 * built, so an adapter made before loading shows no groups. Headers mark items that NewsRepo does
 * not report as read with a coloured bullet, and items with an image URL draw it behind white
 * text. Images load through the shared ImageLoader instance.
 */
package com.rallanor.ltpenguins.news;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.NewsItem;
import com.rallanor.ltpenguins.repository.NewsRepo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsFeedAdapter extends BaseExpandableListAdapter {
    private static final String logTag = "NewsAdapter";
    @SuppressWarnings("unused")
    private static boolean debug = false;
    /**
     * Kept as returned by the activity; null counts as no groups.
     */
    private List<NewsItem> items;
    private NewsActivity activity;

    public NewsFeedAdapter(NewsActivity activity) {
        this.activity = activity;
        items = activity.getNewsItems();
    }

    /**
     * Each group has exactly one child, and that child is the group's own item, whatever
     * childPosition is.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return items != null ? items.get(groupPosition) : null;
    }

    /**
     * List positions serve as ids, which is why hasStableIds returns false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView may have shown another item before, so every field below is set again on
        // each call.
        NewsItem item = items.get(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.news_feed_item_child, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.news_item_content);
        content.setLinksClickable(true);
        // Turns web addresses, email addresses, phone numbers and map addresses in the content
        // into links.
        content.setAutoLinkMask(Linkify.ALL);
        content.setText(item.getContent());
        // The image is hidden when there is no URL and made visible again otherwise, because a
        // recycled view may have hidden it.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            convertView.findViewById(R.id.news_item_image).setVisibility(View.GONE);
        } else {
            ImageView iv = (ImageView) convertView.findViewById(R.id.news_item_image);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImageUrl(), iv);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return items != null ? items.get(groupPosition) : null;
    }

    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        NewsItem item = items.get(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.news_feed_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.news_item_title);
        TextView preview = (TextView) convertView.findViewById(R.id.news_item_preview);
        // Read items get a plain title; unread ones get a bullet with a 10-pixel gap, spanning the
        // whole title.
        if (NewsRepo.isRead(activity, item.getId())) {
            title.setText(item.getTitle());
        } else {
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new BulletSpan(10, activity.getResources().getColor(R.color.points_text_color)), 0, item.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(s);
        }
        // An item with an image shows it behind white text; one without gets the plain colours and
        // no background back, as a recycled view may come from an item with an image.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            title.setTextColor(Color.WHITE);
            preview.setTextColor(Color.WHITE);
            ImageView iv = (ImageView) convertView.findViewById(R.id.news_item_bg_image);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImageUrl(), iv);
        } else {
            title.setTextColor(activity.getResources().getColor(R.color.screen_text_color));
            preview.setTextColor(activity.getResources().getColor(R.color.screen_text_color));
            convertView.findViewById(R.id.news_item_bg_image).setVisibility(View.GONE);
        }
        // An expanded group shows the full text in its child, so the preview is hidden; a
        // collapsed one shows the content on one line, turning "Line one\nLine two" into "Line one
        // Line two".
        if (isExpanded) {
            preview.setVisibility(View.GONE);
        } else {
            preview.setVisibility(View.VISIBLE);
            preview.setText(item.getContent().replace("\n", " "));
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are reported as not selectable, so the list does not deliver child clicks for
     * them.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
