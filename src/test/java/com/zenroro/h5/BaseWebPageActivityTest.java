/*
 * Starts the web page screen through its static helper from a plain host activity, then builds the
 * screen from the intent that helper started. It checks that the title is shown, the right button
 * is hidden, the URL is loaded into the web view, and the left button closes the page.
 */
package com.zenroro.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.project.love.AppTest;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseWebPageActivityTest extends AppTest {

    @Test
    public void pageOpensUnderItsTitleAndBackCloses() {
        // A bare Activity serves only as the host whose started intent is captured.
        Activity host = Robolectric.setupActivity(Activity.class);
        BaseWebPageActivity.startWebPageActivity(host, "https://backend.example/income.html", "我的收益", "0");
        // Building from the captured intent passes the extras exactly as startWebPageActivity set
        // them.
        BaseWebPageActivity page = Robolectric.buildActivity(BaseWebPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // In this layout the title bar has the id tv_gender and the web view tv_location.
        TitleBar bar = page.findViewById(R.id.tv_gender);
        assertEquals("我的收益", bar.getTextTitle().getText().toString());
        assertEquals(View.INVISIBLE, bar.getButtonRight().getVisibility());
        WXWebView web = page.findViewById(R.id.tv_location);
        // The web view must have loaded the URL that was passed to startWebPageActivity.
        assertEquals("https://backend.example/income.html", shadowOf(web.getWebView()).getLastLoadedUrl());
        // the like-me views of the shared layout stay hidden
        assertFalse(page.findViewById(R.id.tv_count).isShown());

        // The left title button closes the page.
        bar.getButtonLeft().performClick();
        assertTrue(page.isFinishing());
    }
}
