/*
 * Tells whether a WebView has been scrolled to the end of its content.
 */
package com.vellevan.ewalking.pro.util;

import android.webkit.WebView;

/**
 * WebView 辅助方法。
 */
public class WebViewUtil {

    /** 内容已滚动到底部（或内容不足一屏） */
    public static boolean isScrollToBottom(WebView webView) {
        float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;
        // getContentHeight is in density-independent units, so it is scaled by density to compare
        // with the pixel scroll values. Content height 1000 at density 2 gives 2000, so scrollY
        // 1200 plus height 800 reaches 1999. The 1-pixel margin absorbs rounding.
        return webView.getScrollY() + webView.getHeight() >= contentHeight - 1;
    }
}
