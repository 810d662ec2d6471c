/*
 * A two-button confirmation dialog fragment. newInstance stores the title, message, both button
 * labels and an integer operation code in the arguments bundle, and onCreateView reads them back.
 * Each button reports the operation code to the hosting activity's yesDialogClick or
 * noDialogClick, then asks that activity to close this dialog.
 */
package com.rallanor.ltpenguins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

public class YesNoDialog extends LoyaltreeDialogFragment  {

	private static final String TitleTag = "title";
	private static final String MsgTag = "msg";
	private static final String YesTag = "yes";
	private static final String NoTag = "no";
	private static final String OperationTag = "operation";

	private TextView title;
	private TextView msg;
	private Button yes;
	private Button no;

	
    /**
     * Values go into setArguments rather than fields so the platform restores them if the fragment
     * is recreated; the operation code lets one activity tell its different confirmations apart in
     * the callbacks.
     */
    public static YesNoDialog newInstance(String title, String msg, String yes, String no,int operation) {
        YesNoDialog dialog = new YesNoDialog();
        Bundle args = new Bundle();
        args.putString(TitleTag, title);
        args.putString(MsgTag, msg);
        args.putString(YesTag, yes);
        args.putString(NoTag, no);
        args.putInt(OperationTag, operation);        
        dialog.setArguments(args);

        return dialog;
    }

    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.custom_yesno_dialog, container,false);

		title = (TextView)rootView.findViewById(R.id.custom_dialog_title);
		title.setText(getArguments().getString(TitleTag));

		msg = (TextView)rootView.findViewById(R.id.custom_yesno_msg);
		msg.setText(getArguments().getString(MsgTag));

		final int operation = getArguments().getInt(OperationTag);
		
		// The listeners need this fragment for closeCustomDialog, and inside an anonymous class
		// this refers to the listener instead.
		final YesNoDialog dialog = this;
		
		yes = (Button)rootView.findViewById(R.id.custom_yesno_yes_btn);
		yes.setText(getArguments().getString(YesTag));
		yes.setOnClickListener(new View.OnClickListener() 
		{  
			public void onClick(View v)
			{
				LTActivityBase parent = getParent();
				// With no parent activity the click does nothing and the dialog stays open.
				if(parent != null){
					parent.yesDialogClick(operation);
					parent.closeCustomDialog(dialog);
					
				}
			}
		});  
		
		no = (Button)rootView.findViewById(R.id.custom_yesno_no_btn);
		no.setText(getArguments().getString(NoTag));
		
		no.setOnClickListener(new View.OnClickListener() 
		{  
			public void onClick(View v)
			{
				LTActivityBase parent = getParent();
				if(parent != null){
					parent.noDialogClick(operation);
					parent.closeCustomDialog(dialog);
				}
			}
		});  
		
		
		return rootView;
	}
	

}
