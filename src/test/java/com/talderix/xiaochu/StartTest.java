package com.talderix.xiaochu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsTheAppAndReachesTheGame() {
		xiaoxiao activity = Robolectric.buildActivity(xiaoxiao.class).setup().get();
		assertTrue(activity.getApplication() instanceof MyApplication);

		JniTestHelper.getGateRank("7");
		assertTrue(GameLog.has("getGateRank 7"));
	}
}
