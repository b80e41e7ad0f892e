package com.talrevel.stock.content;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.talrevel.stock.CourseDetailActivity1;
import com.talrevel.stock.GeniusSchoolActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.talrevel.stock.ui.component.CarouselView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rooms page's banners, each tapped, open what their links name (AdLinkHandler): a course and the expert school. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseBannerLinkTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @AfterClass
    public static void offline() {
        System.clearProperty("stock.server");
    }

    @Test
    public void eachBannerOpensTheScreenItsLinkNames() throws Exception {
        MainActivity main = main();
        LiveManager.moveToRmdLive(main);
        MyCourseActivity rooms = started(main, MyCourseActivity.class);
        CarouselView banners = waitFor(() -> find(rooms.getWindow().getDecorView()));
        assertNotNull("no banners", banners);
        ViewPager pages = (ViewPager) banners.getChildAt(0);
        // the pages beside the shown one, swiped to and tapped, one after the other
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent next = shadowOf(rooms).getNextStartedActivity();
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        assertEquals("[" + CourseDetailActivity1.class.getName() + ", " + GeniusSchoolActivity.class.getName() + "]", opened.toString());
    }

    private static CarouselView find(android.view.View view) {
        if (view instanceof CarouselView && view.isShown() && ((ViewGroup) view).getChildCount() > 0
                && ((ViewPager) ((ViewGroup) view).getChildAt(0)).getChildCount() > 1) {
            return (CarouselView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CarouselView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
