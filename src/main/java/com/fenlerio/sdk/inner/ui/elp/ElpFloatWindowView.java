/*
 * A draggable floating button follows the finger by rewriting its own margin layout params, then
 * slides to a screen edge when released. Touch handling records raw screen coordinates on each
 * event. On release it uses the press duration to decide whether the gesture counts as a drag.
 * snapToEdge then uses the last recorded position to pick a side, and animateTo animates the
 * matching margin. A short press falls through to the click listener, which opens a dialog and
 * hides the button while it is shown. The view needs MarginLayoutParams from its parent and an
 * Activity context.
 */
package com.fenlerio.sdk.inner.ui.elp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;

public class ElpFloatWindowView extends LinearLayout {

    /**
     * Display size in pixels, captured in the constructor; snapToEdge uses it as the bounds for
     * choosing and reaching an edge.
     */
    public int screenHeight;
    public int screenWidth;
    public ImageView floatImage;
    //最近一次触摸记录的X坐标
    public float downX;
    //最近一次触摸记录的Y坐标
    public float downY;
    public ElpDialog dialog;
    /**
     * Restarted on each release and cancelled on each press.
     */
    public CountDownTimer idleTimer;
    /**
     * True once the current gesture is treated as a drag; onTouch returns it, so it decides
     * whether the event is consumed.
     */
    public boolean moved;
    public long downTime;
    public long upTime;
    /**
     * Button size in pixels (60dp), subtracted from the screen size when snapping to the right or
     * bottom edge.
     */
    public int viewWidth;
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };

    public ElpFloatWindowView(Context context) {
        super(context);
        upTime = 0;
        downTime = 0;
        idleTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        LayoutInflater.from(context).inflate(MYXRes.layout.myx_elp_float_window, this);
        floatImage = (ImageView) findViewById(MYXRes.id.img_float_window);
        floatImage.setOnTouchListener(touchListener);
        floatImage.setOnClickListener(clickListener);
        // The context is cast to Activity to reach its WindowManager; a non-Activity context
        // throws here.
        WindowManager wm = ((Activity)context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        startIdleTimer();
        LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);
        viewWidth = dpToPx(context,60);
        LogUtil.i("viewWidth=" + viewWidth);
    }

    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 3.0, 60dp gives 60*3+0.5 = 180.5, truncated to
        // 180.
        return (int) (dp * scale + 0.5f);
    }

    private void startIdleTimer(){
        idleTimer.start();
    }

    private void cancelIdleTimer(){
        idleTimer.cancel();
    }

    public final void showDialog() {
        // An existing dialog is reused; the listener below clears the field on dismiss, so the
        // next call builds a fresh one.
        if (dialog == null) {
            dialog = new ElpDialog(ControlCenter.getInstance().getCurrentContext());
            dialog.setOnBottomSheetShowListener(new ElpDialog.OnBottomSheetShowListener() {
                @Override
                public void onShow() {
                    ElpFloatWindowView.this.setVisibility(GONE);
                }

                @Override
                public void onDismiss() {
                    dialog = null;
                    ElpFloatWindowView.this.setVisibility(View.VISIBLE);
                }
            });
        }
        dialog.show();
    }

    //控件触摸事件
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Margins are edited in place on the params supplied by the parent, which
            // ElpFloatManager creates as MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    downTime = System.currentTimeMillis();
                    // 手指按下时记录当前位置
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    floatImage.setAlpha(1.0f);
                    cancelIdleTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moved = true;
                    // Deltas are measured from the previous event, not from the press point,
                    // because downX/downY are reset after each move.
                    float xMove = motionEvent.getRawX() - downX;
                    float yMove = motionEvent.getRawY() - downY;
                    // 修改控件的边距，让控件跟着手指一起移动
                    lp.leftMargin = getLeft() + (int)xMove;
                    lp.topMargin = getTop() + (int) yMove;
                    setLayoutParams(lp);
                    // Moving the reference point makes the next MOVE apply only the new delta, and
                    // it leaves downX/downY at the last finger position for snapToEdge.
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // A release more than 100 ms after the press counts as a drag even without
                    // movement, so returning true consumes the UP and no click fires. A quicker
                    // tap returns false, and the platform's click handling opens the dialog.
                    moved = upTime - downTime > 100 ;
                    startIdleTimer();
                    snapToEdge();
                    break;

            }
            return moved;
        }

    };

    //根据最后的触摸位置吸附到对应的屏幕边缘
    public final void snapToEdge() {
        // Uses the last raw touch position rather than the view's own left and top.
        float x = downX;
        float y = downY;
        LogUtil.i("x=" + x + ",y=" + y);
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){ //===横屏===
            // The diagonals y=x and y=screenWidth-x split the screen into regions; in landscape
            // the top region is also limited to the upper half.
            if ( y < x && y < screenWidth - x && y < screenHeight/2 ){ //上
                animateTo(2,getTop(), 0);
            } else if ( y >= x && y <= screenHeight - x ){ //左
                animateTo(0,getLeft(), 0);
            } else if ( y >= screenWidth - x && y <= x - screenWidth + screenHeight ){ //右
                // The right-edge target is screenWidth - viewWidth, e.g. 1080 - 180 = 900.
                animateTo(1,getLeft(), screenWidth - viewWidth);
            } else if ( y > screenHeight - x && y > x - screenWidth + screenHeight && y > screenHeight/2 ) { //下
                // The bottom target also subtracts viewWidth, treating the button's height as
                // equal to its width.
                animateTo(3,getTop(),screenHeight - viewWidth);
            }
        } else { //===竖屏===
            // Portrait example at 1080x1920 with x=100, y=800: this test fails (800 is not below
            // 100). The left test passes (800>=100, 100<=540, 800<=1820), so leftMargin animates
            // to 0.
            if ( y < x && y < screenWidth - x ){ //上
                animateTo(2,getTop(), 0);
            } else if ( y >= x && x <= screenWidth/2 && y <= screenHeight - x ){ //左
                animateTo(0,getLeft(), 0);
            } else if ( y >= screenWidth - x && x >= screenWidth/2 && y <= x - screenWidth + screenHeight ){ //右
                animateTo(1,getLeft(), screenWidth - viewWidth);
            } else if ( y > screenHeight - x && y > x - screenWidth + screenHeight ) { //下
                animateTo(3,getTop(),screenHeight - viewWidth);
            }
        }
    }


    public final void animateTo(final int direction, int... valuse){
        final MarginLayoutParams lp = (MarginLayoutParams)getLayoutParams();
        // Animates from the first value (current left or top) to the second, in whole pixels.
        ValueAnimator animator = ObjectAnimator.ofInt(valuse);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                int value = (Integer)obj;
                // Directions 0 and 1 (left, right) change leftMargin; 2 and 3 (top, bottom) change
                // topMargin; any other value only re-applies the params.
                if(direction==0 || direction==1){
                    lp.leftMargin = value;
                }else if( direction == 2 || direction==3 ){
                    lp.topMargin = value;
                }
                setLayoutParams(lp);
            }
        });
        // Each snap lasts 600 ms.
        animator.setDuration(600);
        animator.start();
    }
}
