/*
 * Abstract SurfaceView that subclasses extend with update, which takes a time step, and render,
 * which draws onto a given Canvas.
 */
package com.seltaNor.GraphUtil.conecta4ultimate;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

public abstract class HView extends SurfaceView
{
    public HView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void update (float deltaTime);
    public abstract void render (Canvas c);
}
