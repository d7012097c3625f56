/*
 * Keeps a copy of the current group's header drawn over the top of an expandable list, and lets
 * taps on that copy expand or collapse the group. On every scroll and layout, the flat position of
 * the first visible row is turned into a group and child position. The HeaderAdapter then decides
 * whether the header is hidden, shown in place, or being pushed up. updatePinnedHeader positions
 * the header view and sets headerVisible, which dispatchDraw and onTouchEvent both read. The
 * adapter keeps each group's expanded state as 0 or 1, and both group clicks and header taps
 * update that flag together with the list.
 */
package com.bs.antivirus.ui.downloadmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

//粘性头部的可展开的ListView
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,ExpandableListView.OnGroupClickListener{
    private HeaderAdapter headerAdapter;//扩展性控件的adapter
    private View mHeaderView;//头部的view

    private boolean headerVisible;//是否显示头部
    private int headerWidth;//头部宽度
    private int headerHeight;//头部高度
    private float downX;
    private float downY;
int tag=0;
    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        initListeners();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    /**
     * 设置头布局
     * @param header
     */
    public void setHeaderView(View header){
        mHeaderView=header;
        // The header is never added as a child, so it gets list-style layout params here. It is
        // then sized by hand in onMeasure and placed by hand in onLayout and updatePinnedHeader.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        if(mHeaderView!=null){
            // With a header pinned at the top, a zero fade length keeps the list from drawing a
            // fading edge under it.
            setFadingEdgeLength(0);
        }
        // Requests a layout pass so onMeasure measures the new header and onLayout positions it.
        requestLayout();
    }

    private void initListeners() {
        // The view registers itself for both callbacks, so a later outside call to
        // setOnScrollListener or setOnGroupClickListener would replace the pinned-header handling.
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * Holds the last state returned by getHeaderState in onLayout; it starts at -1 so the first
     * layout with both an adapter and a header places the header at the top.
     */
    private int headerState = -1;//头部的状态



    //点击头部
    private void toggleHeaderGroup() {
        Log.e("=======","点击头部");
        // The pinned header belongs to the group of the first visible row, so that group is the
        // one toggled.
        final int groupPosition = ExpandableListView
                .getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        // Reads the adapter's own 0/1 flag rather than the list's expanded state, and writes the
        // flag after each list call so the two stay in step.
        if(headerAdapter.isGroupExpanded(groupPosition)==1){
            collapseGroup(groupPosition);
            headerAdapter.setGroupExpanded(groupPosition,0);
        }else{
            expandGroup(groupPosition);
            headerAdapter.setGroupExpanded(groupPosition,1);
        }
        // Scrolls so the toggled group's row sits at the top of the list.
        setSelectedGroup(groupPosition);
    }
    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
Log.e("=========","--------》"+headerVisible);
        if(headerVisible==true){//控件显示
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                     downX = ev.getX();
                     downY = ev.getY();
                    // A press inside the header's rectangle, measured from the list's top-left
                    // corner, is consumed so the list underneath does not start a click or scroll.
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float absDeltX = Math.abs(upX - downX);
                    float absDeltY = Math.abs(upY - downY);
                    // Counts as a header tap only when the release is also inside the header and
                    // the finger moved no more than the header's width and height. For example, a
                    // 720x120 header ignores a vertical drag of 150 pixels.
                    if (upX <= headerWidth && upY <= headerHeight
                            && absDeltX <= headerWidth && absDeltY <= headerHeight) {

                        if (mHeaderView != null) {
                            toggleHeaderGroup();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter implements HeaderAdapter; a null
        // adapter is stored as null.
        this.headerAdapter = (HeaderAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true below stops the list's default toggle, so the expand or collapse here is
        // the only one. A flag other than 0 or 1 leaves the group unchanged.
        if(headerAdapter.isGroupExpanded(groupPosition)==0){
            headerAdapter.setGroupExpanded(groupPosition,1);
            parent.expandGroup(groupPosition);
        }else if(headerAdapter.isGroupExpanded(groupPosition)==1) {
            headerAdapter.setGroupExpanded(groupPosition,0);
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child, so it is measured here with the list's own specs, and its
            // size is cached for hit tests and layout.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = mHeaderView.getMeasuredWidth();
            headerHeight = mHeaderView.getMeasuredHeight();

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The child part of the packed position is -1 when the first visible row is a group row.
        final long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
        final int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        final int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        if(headerAdapter!=null) {
            int state = headerAdapter.getHeaderState(groupPosition, childPosition);
            // The header is relaid out only when the state has changed since the last layout pass.
            if (mHeaderView != null && headerAdapter != null && state != headerState) {
                headerState = state;
                final int mLeft = 0;
                final int mTop = 0;
                mHeaderView.layout(mLeft, mTop, mLeft + headerWidth, mTop
                        + headerHeight);
            }
        }
        // Runs even without an adapter; updatePinnedHeader returns early in that case.
        updatePinnedHeader(groupPosition, childPosition);
    }
    public void updatePinnedHeader(int groupPosition, int childPosition) {
        // There is nothing to pin without a header, an adapter, or any groups; in that case
        // headerVisible keeps its previous value.
        if (mHeaderView == null || headerAdapter == null || ((ExpandableListAdapter) headerAdapter).getGroupCount()== 0) {
            return;
        }

        int state = headerAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                headerAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 0xff);
                // State 1 keeps the header fully opaque and snapped to the top.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, headerWidth, headerHeight);
                }

                headerVisible = true;
                break;
            case 2:
                // In state 2, the first visible child's bottom edge sets how far the header slides
                // up and how much it fades.
                int bottom = getChildAt(0).getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // Worked example: a header 50 px tall with the first child's bottom at 30 gives y
                // = -20 and alpha = 255 * 30 / 50 = 153. Once the bottom is at or below the header
                // height, the header is back at y = 0 and fully opaque.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 0xff * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 0xff;
                }
                headerAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    // The frame height comes from the cached measured height, while the offset
                    // above used the current laid-out height.
                    mHeaderView.layout(0,y,headerWidth,this.headerHeight+y);
                }

                headerVisible = true;
                break;
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // The header is drawn after the children so it sits on top of the first rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks keep the header in step between layout passes.
        final long flatPosition = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        updatePinnedHeader(groupPosition, childPosition);


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public interface HeaderAdapter {
        //0隐藏,1显示,2被下一组推上
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha is 255 for a header shown in place and smaller while the header is being pushed
         * up.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);


        int isGroupExpanded(int groupPosition);//0是关闭1展开
        /**
         * expandedFlag uses the same 0/1 meaning as isGroupExpanded.
         */
        void setGroupExpanded(int groupPosition,int expandedFlag);

    }
}
