/*
 * Signs a user in, opens the games list and picks the tutorial entry from its menu, then opens the
 * intent that entry started. The test checks there are three pages and that moving to the third
 * page switches the indicator drawables. It also checks that the close view finishes the tutorial.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void theMenuOpensThreeSlidesWhoseIndicatorFollowsThePageAndCloseLeaves() throws Exception {
		signIn(unique("tito"));
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		TutorialActivity tutorial = open(PerfilActivityTest.chooseMenuEntry(list, R.string.menu_tutorial));
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_pager);
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		// Idling runs any work the page change posted before the indicators are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.step_indicator_inactive, shadowOf(tutorial.indicatorOne.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.step_indicator_active, shadowOf(tutorial.indicatorThree.getDrawable()).getCreatedFromResId());

		tutorial.findViewById(R.id.tutorial_close).performClick();
		assertTrue(tutorial.isFinishing());
	}
}
