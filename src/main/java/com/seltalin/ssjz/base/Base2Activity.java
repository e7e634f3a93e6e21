/*
 * Abstract activity base that, on top of BaseActivity, lets its window show over the lock screen
 * and turn the screen on, and makes subclasses supply initListener and initAdLoader.
 */
package com.seltalin.ssjz.base;

import android.os.Bundle;
import android.view.WindowManager;

public abstract class Base2Activity extends BaseActivity {

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//锁屏时也显示并点亮屏幕
    }

    public abstract void initListener();

    public abstract void initAdLoader();

}
