/*
 * Defines the contract for a render view: it exposes its Android View and reports surface
 * creation, size changes and destruction to registered callbacks.
 */
package com.aliyun.alivcsolution.playerview;

import android.view.Surface;
import android.view.View;

public interface IRenderView {
    View getView();

    void addRenderCallback(IRenderCallback callback);

    interface IRenderCallback {
        /**
         * 初始化
         * @param surface
         */
        void onSurfaceCreate(Surface surface);

        /**
         * 变动
         * @param w
         * @param h
         */
        void onSurfaceChanged(int w, int h);

        /**
         * 销毁
         */
        void onSurfaceDestroyed();
    }
}
