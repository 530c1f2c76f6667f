/*
 * Extends PagerSnapHelper so that a fling which would land on the first or last position also
 * notifies an optional listener. attachToRecyclerView keeps the RecyclerView, and onFling and
 * snapFromFling need it to read the layout manager, adapter and scroll state. onFling filters out
 * slow flings and missing layout managers or adapters, then hands over to snapFromFling. That
 * method asks the base class for the target page and checks the boundary cases before starting the
 * smooth scroll. At the start boundary the snap is declined; at the end boundary the listener is
 * told and the snap still runs.
 */
package com.obrirex.view.recyclerview.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> Description : 针对触及到边界情况进行监听的工具
 */
public class FixBoundaryPagerSnapHelper extends PagerSnapHelper {

    private RecyclerView recyclerView;
    private OnReachBoundaryListener reachBoundaryListener;

    public void setReachBoundaryListener(OnReachBoundaryListener reachBoundaryListener) {
        this.reachBoundaryListener = reachBoundaryListener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The reference is stored before the base call. Until this method has run, onFling returns
        // false and the fling is left to RecyclerView.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * 重写 {@link androidx.recyclerview.widget.SnapHelper#onFling(int, int)}
     *
     * @param velocityX X轴方向上的滑动速度
     * @param velocityY Y轴方向上的滑动速度
     * @return 是否处理了此次滑动
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // Either axis going faster than the view's minimum fling velocity is enough. Returning
        // false lets RecyclerView carry out its ordinary fling instead of a snap.
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    /**
     * @param layoutManager {@link RecyclerView#getLayoutManager()}
     * @param velocityX     X轴方向上的滑动速度
     * @param velocityY     Y轴方向上的滑动速度
     * @return True if a snap was triggered, otherwise false
     */
    protected boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (recyclerView == null) return false;
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);

        if (smoothScroller == null) {
            return false;
        }

        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        // Position 0 counts as a boundary only if the view can no longer scroll backward along its
        // scroll axes, on both axes when it scrolls both ways. For example, in a horizontal list
        // already showing page 0, a backward fling gets target 0 and canScrollHorizontally(-1) is
        // false. The listener is then told, false is returned and no snap scroll starts. If page 0
        // is only partly visible, none of the branches match and the code falls through to snap to
        // 0.
        if (targetPosition == 0) {
            //到达开始边界
            boolean canScrollVertically = layoutManager.canScrollVertically();
            boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
            if (canScrollVertically && canScrollHorizontally && !recyclerView.canScrollVertically(-1) && !recyclerView.canScrollHorizontally(-1)) {
                onReachStartBoundary();
                return false;
            } else if (canScrollVertically && !canScrollHorizontally && !recyclerView.canScrollVertically(-1)) {
                onReachStartBoundary();
                return false;
            } else if (!canScrollVertically && canScrollHorizontally && !recyclerView.canScrollHorizontally(-1)) {
                onReachStartBoundary();
                return false;
            }
        } else if (targetPosition == recyclerView.getAdapter().getItemCount()) {
            //到达结束边界
            boolean canScrollVertically = layoutManager.canScrollVertically();
            boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
            // The axis conditions exclude one another, so at most one of the three checks calls
            // onReachEndBoundary. There is no return here, so the smooth scroll below still runs.
            if (canScrollVertically && canScrollHorizontally && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1))
                onReachEndBoundary();
            if (canScrollVertically && !canScrollHorizontally && !recyclerView.canScrollVertically(1))
                onReachEndBoundary();
            if (!canScrollVertically && canScrollHorizontally && !recyclerView.canScrollHorizontally(1))
                onReachEndBoundary();

        }

        // Reached for every target except an early return at the start boundary. The scroller
        // carries the view to the chosen page, and returning true tells RecyclerView that the
        // fling has been handled.
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * 通知已经到达了开始边界
     */
    protected void onReachStartBoundary() {
        // When no listener is set, the notification is dropped and the snap logic continues
        // unchanged.
        if (reachBoundaryListener != null){
            reachBoundaryListener.onReachStartBoundary();
        }
    }

    /**
     * 通知已经到达了结束边界
     */
    protected void onReachEndBoundary() {
        if (reachBoundaryListener != null){
            reachBoundaryListener.onReachEndBoundary();
        }
    }

    /**
     * 边界监听事件
     */
    public interface OnReachBoundaryListener {
        /**
         * 到达了开始边界
         */
        void onReachStartBoundary();

        /**
         * 已经到达了结束边界
         */
        void onReachEndBoundary();
    }

}
