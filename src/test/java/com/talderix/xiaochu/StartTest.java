/*
 * Starts the activity and confirms that each native method of JniTestHelper, called with 7, logs
 * its own name and argument under the game tag.
 */
package com.talderix.xiaochu;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsTheAppAndEveryResultReachesTheGame() throws Exception {
		xiaoxiao activity = Robolectric.buildActivity(xiaoxiao.class).setup().get();
		assertTrue(activity.getApplication() instanceof MyApplication);

		for (Method method : JniTestHelper.class.getDeclaredMethods()) {
			if (Modifier.isNative(method.getModifiers())) {
				method.invoke(null, "7");
				assertTrue(method.getName(), GameLog.has(method.getName() + " 7"));
			}
		}
		// Named outright so the test fails should the loop find no getGateRank native method to
		// call.
		assertTrue(GameLog.has("getGateRank 7"));
	}
}
