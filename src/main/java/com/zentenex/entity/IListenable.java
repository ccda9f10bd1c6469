/*
 * Contract for objects that receive raw touch events together with their View.
 */
package com.zentenex.entity;

import android.view.MotionEvent;
import android.view.View;

public interface IListenable {
    public void onTouch(View view, MotionEvent motionEvent);
}
