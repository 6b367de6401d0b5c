/*
 * Shows the activity_uegove4 layout, and routes every incoming touch event through a.b first, then
 * returns whatever the standard Activity touch dispatch reports.
 */
package com.melrodor.aivp.ui.zepxoz25;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.melrodor.aivp.R;

import e.c.a.o.a;

public class Uegove4Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uegove4);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 分发前先把触摸事件交给 a.b 处理
        a.b(ev);
        return super.dispatchTouchEvent(ev);
    }
}
