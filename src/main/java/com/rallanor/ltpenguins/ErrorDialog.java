/*
 * Shows an error dialog without a title bar. newInstance stores the title, message, severity and
 * operation as fragment arguments, so they are still available when the framework re-creates the
 * fragment. onCreateView inflates the layout and fills the two text views from those arguments.
 * The close button reports severity and operation to the hosting LTActivityBase through
 * errorDialogClick, then asks it to close this dialog. If getParent returns null, the click does
 * nothing.
 */
package com.rallanor.ltpenguins;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

public class ErrorDialog extends LoyaltreeDialogFragment {
	
	private static final String TitleTag = "title";
	private static final String MsgTag = "msg";
	private static final String SeverityTag = "severity";
	private static final String OperationTag = "operation";
	
	private TextView title;
	private TextView msg;
	private Button close;
	
	/**
	 * Values go into the arguments Bundle rather than constructor parameters, because the fragment
	 * framework re-creates fragments through the no-argument constructor.
	 */
	public static ErrorDialog newInstance(String title, String msg, int severity, int operation){
		ErrorDialog e = new ErrorDialog();
		Bundle b = new Bundle();
		b.putString(TitleTag, title);
		b.putString(MsgTag, msg);
		b.putInt(SeverityTag, severity);
		b.putInt(OperationTag, operation);
		e.setArguments(b);
		return e;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        rootView = inflater.inflate(R.layout.custom_error_dialog, container, false);
        title = (TextView)rootView.findViewById(R.id.custom_dialog_title);
        title.setText(getArguments().getString(TitleTag));
        msg = (TextView)rootView.findViewById(R.id.custom_error_msg);
        msg.setText(getArguments().getString(MsgTag));
        // Severity and operation are read once here as finals, so the click listener below can
        // capture them.
        final int severity = getArguments().getInt(SeverityTag);
        final int operation = getArguments().getInt(OperationTag);
        close = (Button)rootView.findViewById(R.id.custom_error_close);
        // Captured for the listener, since inside the anonymous class this refers to the listener,
        // not the dialog.
        final ErrorDialog dialog = this;
        close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		LTActivityBase parent = dialog.getParent();
        		if(parent != null){
        			parent.errorDialogClick(severity, operation);
        			parent.closeCustomDialog(dialog);
        		}
			}
		});
        
        return rootView;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
