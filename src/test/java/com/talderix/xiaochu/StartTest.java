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
	public void startsTheAppAndReachesTheGame() {
		xiaoxiao activity = Robolectric.buildActivity(xiaoxiao.class).setup().get();
		assertTrue(activity.getApplication() instanceof MyApplication);

		JniTestHelper.getGateRank("7");
		assertTrue(GameLog.has("getGateRank 7"));
	}

	@Test
	public void everyResultReachesTheGame() throws Exception {
		Robolectric.buildActivity(xiaoxiao.class).setup();
		for (Method method : JniTestHelper.class.getDeclaredMethods()) {
			if (Modifier.isNative(method.getModifiers())) {
				method.invoke(null, "r");
				assertTrue(method.getName(), GameLog.has(method.getName() + " r"));
			}
		}
	}
}
