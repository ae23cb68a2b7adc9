/*
 * Fragment base that keeps its attached context and can size a view to the status bar height.
 */
package com.bralerix.dubking.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Null until onAttach runs.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 把 id 对应的 view 设为状态栏的高度和颜色
     */
    protected void setStatusBarColor(View view, int id, int color) {
        View statusBar = view.findViewById(id);
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the height
        // then falls back to 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBar.getLayoutParams().height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        statusBar.setBackgroundColor(color);
    }
}
