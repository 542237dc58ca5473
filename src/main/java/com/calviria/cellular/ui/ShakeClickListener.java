/*
 * Handles a confirm click on ConnTypeFragment in two steps, using the form's bootRequested flag.
 * Once the flag is set, every later click saves the connection type and notifies the form's
 * listener, if one is set.
 */
package com.calviria.cellular.ui;

import android.animation.ObjectAnimator;
import android.view.View;

class ShakeClickListener implements View.OnClickListener {
    final ConnTypeFragment form;

    ShakeClickListener(ConnTypeFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // The first click only shakes the choices; the next one saves and submits
        if (!form.bootRequested) {
            form.bootRequested = true;

            try {
                // The keyframes swing the group up to 10 px either side of its resting spot and
                // back, over 250 ms.
                ObjectAnimator
                        .ofFloat(form.connTypeGroup, "translationX", -10, -5, 0, 5, 10, 5, 0, -5, -10, -5, 0)
                        .setDuration(250)
                        .start();
            } catch (Exception e) {
            }
        } else {
            form.saveConnectionType();
            if (null != form.listener)
                form.listener.onSubmit();
        }
    }
}
