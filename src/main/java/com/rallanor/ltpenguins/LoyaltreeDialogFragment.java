/*
 * Base for the app's dialog fragments: it applies a frameless dialog style on creation, holds the
 * rootView that subclasses inflate, and casts its host to LTActivityBase.
 */
package com.rallanor.ltpenguins;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class LoyaltreeDialogFragment extends SherlockDialogFragment {
    
	protected View rootView;
	 
    @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }  
    
    protected LTActivityBase getParent() {
    	// The host must extend LTActivityBase or the cast fails; the result is null while
    	// detached.
    	return (LTActivityBase)getActivity();
    }

}
