// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.footer.ClassicsFooter: a plain text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private float drawableSize;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    /** Size in dp of the footer's arrow/progress image. */
    public ClassicsFooter setDrawableSize(float size) {
        // The size is only stored and nothing here draws an image with it, unlike the library's
        // footer, which sizes its arrow and progress image.
        drawableSize = size;
        return this;
    }
}
