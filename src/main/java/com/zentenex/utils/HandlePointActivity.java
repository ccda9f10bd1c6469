/*
 * Base Activity whose subclasses must expose a Handler and a Runnable, and inherit the Constant
 * values.
 */
package com.zentenex.utils;

import android.app.Activity;
import android.os.Handler;

public abstract class HandlePointActivity extends Activity implements Constant {

    public abstract Handler getHandler();

    public abstract Runnable getRunnable();



}
