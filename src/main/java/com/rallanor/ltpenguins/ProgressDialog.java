/*
 * Dialog fragment that shows a title and message passed as arguments by newInstance; onCreateView
 * binds them to the custom_progress layout, and update replaces both texts later.
 */
package com.rallanor.ltpenguins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

public class ProgressDialog extends LoyaltreeDialogFragment {
	
	private static final String TitleTag = "title";
	private static final String MsgTag = "msg";
	
	private TextView title;
	private TextView msg;

	public static ProgressDialog newInstance(String title, String msg) {
		ProgressDialog dialog = new ProgressDialog();
		Bundle args = new Bundle();
		args.putString(TitleTag, title);
		args.putString(MsgTag, msg);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
		rootView = inflater.inflate(R.layout.custom_progress, container, false);

		// newInstance always stores the title key, so on that path the title view is always looked
		// up.
		if(getArguments().containsKey(TitleTag)) {
			title = (TextView)rootView.findViewById(R.id.progress_dialog_title);
		}
		title.setText(getArguments().getString(TitleTag));
		msg = (TextView)rootView.findViewById(R.id.progress_dialog_msg);
		msg.setText(getArguments().getString(MsgTag));
		return rootView;
	}
	
	/**
	 * Only usable after onCreateView has found both views, which happens once the dialog is shown.
	 */
	public void update(String newTitle, String newMsg) {
		title.setText(newTitle);
		msg.setText(newMsg);
	}
	
}
