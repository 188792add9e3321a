package com.talderix.xiaochu;

import org.robolectric.shadows.ShadowLog;

/** What reached the game's native stand-in, as it logged it under the tag "game". */
final class GameLog {

	static boolean has(String line) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			if (item.msg.equals(line)) {
				return true;
			}
		}
		return false;
	}
}
