/*
 * Base of the SDK's activities: keeps the activity as CTX and shows the layout that the subclass
 * names in getLayoutRes.
 */
package com.dalrevex.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AppBaseActivity extends AppCompatActivity {
    protected Activity CTX;

    public abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CTX = this;
        setContentView(getLayoutRes());
    }
}
