/*
 * Dialog fragment showing a title, a message and one button whose texts come from the arguments
 * set by newInstance. A tap closes the dialog through the host activity and reports the caller's
 * operation code to msgDialogClick, so the host can tell which prompt was answered.
 */
package com.rallanor.ltpenguins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

public class MessageDialog extends LoyaltreeDialogFragment {
	
	private static final String TitleTag = "title";
	private static final String MsgTag = "msg";
	private static final String OperationTag = "operation";
	private static final String ButtonTag = "button";
	
	private TextView title;
	private TextView msg;
	private Button close;

	/**
	 * Values go into the arguments bundle, which the fragment keeps when it is recreated;
	 * onCreateView reads them back from there.
	 */
	public static MessageDialog newInstance(String title, String msg, String okBtnText, int operation) {
		MessageDialog dialog = new MessageDialog();
		Bundle args = new Bundle();
		args.putString(TitleTag, title);
		args.putString(MsgTag, msg);
		args.putInt(OperationTag, operation);
		args.putString(ButtonTag, okBtnText);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
		rootView = inflater.inflate(R.layout.custom_msg_dialog, container, false);
		title = (TextView)rootView.findViewById(R.id.custom_dialog_title);
		title.setText(getArguments().getString(TitleTag));
		msg = (TextView)rootView.findViewById(R.id.custom_message_msg);
		msg.setText(getArguments().getString(MsgTag));
		
		final int operation = getArguments().getInt(OperationTag);
		final MessageDialog dialog = this;
		
		close = (Button)rootView.findViewById(R.id.custom_message_close);
		close.setText(getArguments().getString(ButtonTag));
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens if the fragment is no longer attached to an activity.
				LTActivityBase activity = getParent();
				if(activity != null) {
					activity.closeCustomDialog(dialog);
					// The dialog is closed first, and only then is the operation code handed to
					// the activity.
					activity.msgDialogClick(operation);
				}
			}
			
		});
		
		return rootView;
    }
	
}
