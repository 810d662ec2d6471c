/*
 * Click listener that forwards each click on the view it is attached to into the tutorial
 * activity's buttonClick method.
 */
package com.rallanor.ltpenguins.tutorial;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final TutorialActivity tutorialActivity;

    ButtonClickListener(TutorialActivity activity) {
        tutorialActivity = activity;

    }


    @Override
    public void onClick(View view) {
        tutorialActivity.buttonClick();
    }
}
