/* Stand-in for the game's native side (the engine's game is not rebuilt here): each native
 * method of com.talderix.xiaochu.JniTestHelper logs "<method> <argument>" with
 * android.util.Log.i under the tag "game". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void game_log(JNIEnv *env, const char *method, jstring arg)
{
	const char *text = arg != NULL ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
	size_t size = strlen(method) + strlen(text) + 2;
	char *line = malloc(size);
	snprintf(line, size, "%s %s", method, text);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
	free(line);
	if (arg != NULL)
		(*env)->ReleaseStringUTFChars(env, arg, text);
}

#define GAME_METHOD(name) \
	JNIEXPORT void JNICALL Java_com_talderix_xiaochu_JniTestHelper_##name(JNIEnv *env, jclass cls, jstring arg) \
	{ game_log(env, #name, arg); }

GAME_METHOD(playVideoFinished)
GAME_METHOD(queryUserInfoResult)
GAME_METHOD(getLoginResult)
GAME_METHOD(CollectTiliResult)
GAME_METHOD(CollectAllTiliResult)
GAME_METHOD(giveTiliResult)
GAME_METHOD(giveAllTiliResult)
GAME_METHOD(getTiliInfoResult)
GAME_METHOD(getSystemMail)
GAME_METHOD(getFriendMail)
GAME_METHOD(dealFriendMailResult)
GAME_METHOD(sendGiftResult)
GAME_METHOD(getFriendInfoResult)
GAME_METHOD(getRecommendFriendInfoResult)
GAME_METHOD(addFriendResult)
GAME_METHOD(deleteFriendResult)
GAME_METHOD(inviteNewUserResult)
GAME_METHOD(getOrderResult)
GAME_METHOD(getRewardResult)
GAME_METHOD(getGateRank)
GAME_METHOD(exchangeCdKeyResult)
GAME_METHOD(exitGame)
