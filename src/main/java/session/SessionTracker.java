package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.analytics.AppContext;
import app.analytics.EventTracker;
import app.analytics.SdkUtils;
import strings.StringDecoder;

public class SessionTracker {
	// 日志TAG
	private final String TAG = StringDecoder.decode(new byte[]{},"");
	// 日志开关
	private boolean DEBUG = false;
	// session状态：活动/寂静
	private boolean active = true;
	// 是否产生了新的会话标志
	private boolean startNewSession = true;
	private boolean unusedFlag = false;
	private boolean unusedState = false;

	// 热启动到下一次热启动的间隔大于30S，则作为新session
	private static final long SESSION_PERIOD = 30000L;
	// 发起心跳间隔：30S
	private long heartbeatIntervalSeconds = 30L;
	// session标识
	private String sessionId = StringDecoder.decode(new byte[]{},"");
	// session开始时间
	private long sessionStartMs = 0L;
	// session标识设置时间
	private long sessionBeginTime = 0L;
	// 上个心跳时间
	private long lastHeartbeatTime = 0;

	private long baseElapsedTime = SystemClock.elapsedRealtime();
	private long baseWallTime = System.currentTimeMillis();

	// 应用栈
	private List<Activity> activityStack = null;

	// 启动的Activity个数,用于区分前后台
	private int startedActivityCount = 0;

	// 当前Activity
	private Activity currentActivity;

	// 随机因子
	private final Random random = new Random();

	// 记录被暂停的activity的resume时间<activityName,resumeTime>（毫秒）
	private final Map<String, Long> resumeTimes = new LinkedHashMap<String, Long>();

	private ActionReceiver receiver;

	private SessionListener listener;

	private static boolean isInit = false;

	public SessionTracker() {
	}

	public void init(Context context, SessionListener listener) {

		if (isInit) {
			Log.e(TAG, StringDecoder.decode(new byte[]{},""));
			return;
		}
		recordTimeBase();
		receiver = new ActionReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction(StringDecoder.decode(new byte[]{},""));
		f.addAction(StringDecoder.decode(new byte[]{}, ""));
		f.addAction(StringDecoder.decode(new byte[]{}, ""));
		context.getApplicationContext().registerReceiver(receiver, f);
		Application app = (Application) context.getApplicationContext();

		DEBUG = isDebug(context);

		// 初始化栈
		if (activityStack != null) {
			activityStack.clear();
		}
		activityStack = new LinkedList<Activity>();

		this.listener = listener;
		// 初始化session状态等
		startSession();
		// 监听activity生命周期
		registerLifecycleCallbacks(app);

		AppContext.getHandler().postDelayed(heartbeatTask,
				heartbeatIntervalSeconds * 1000);
		isInit = true;
	}


	private void registerLifecycleCallbacks(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {

				debugLog(StringDecoder.decode(new byte[]{}, "")
						+ activity.getComponentName().getClassName());
				startedActivityCount--;
				
				
				if (startedActivityCount == 0) {
					// app 退到后台
					endSession(StringDecoder.decode(new byte[]{}, ""));
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				debugLog(StringDecoder.decode(new byte[]{}, "")
						+ activity.getComponentName().getClassName());
				startedActivityCount++;

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				try {
					if (listener != null)
						listener.onActivityResumed(activity);
					Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
					long lastExitTime = SdkUtils.getLong(
							AppContext.getContext(), StringDecoder.decode(new byte[]{},""),
							0);
					long now = System.currentTimeMillis();
					long period = now - lastExitTime;
					Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + period);
					startNewSession = false;// 本次是否需要产生新的sessionID标志
					if (period > SESSION_PERIOD) {
						EventTracker.logMapEventChecked(
								StringDecoder.decode(new byte[]{},""), null, true,
								false);
						SdkUtils.saveLong(
								AppContext.getContext(), StringDecoder.decode(new byte[]{},""),
								System.currentTimeMillis());
						
						try {
							MobclickAgent.onEvent(AppContext.getContext(),
									StringDecoder.decode(new byte[]{},""));
							Log.v(StringDecoder.decode(new byte[]{},""),
									StringDecoder.decode(new byte[]{},""));
						} catch (Exception e) {
							e.printStackTrace();
						}
						startNewSession = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String activityName = activity.getComponentName()
						.getClassName();

				debugLog(StringDecoder.decode(new byte[]{},"") + activityName);
				// 记录活动恢复时间
				resumeTimes.put(activityName, getCurrentTime());
				
				if (!active) {
					// session再次响应，重新初始化session的状态
					startSession();
				}
				// 距上次心跳超过心跳间隔+10S，则重新初始化session
				checkSessionTimeout();
				/* 将启动数量置0 */
				if (startedActivityCount < 0){
					startedActivityCount = 0;
				}

			}

			@Override
			public void onActivityPaused(Activity activity) {
				try {
					if (listener != null)
						listener.onActivityPaused(activity);
					Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
					SdkUtils.saveLong(
							AppContext.getContext(), StringDecoder.decode(new byte[]{},""),
							System.currentTimeMillis());
				} catch (Exception e) {
				}
				String activityName = activity.getComponentName()
						.getClassName();
				debugLog(StringDecoder.decode(new byte[]{},"") + activityName);
				// 统计活动时长
				reportActivityEnd(activityName);
				if (listener != null)
					listener.onAfterPause();
			}

			@Override
			public void onActivityDestroyed(Activity activity) {

				debugLog(StringDecoder.decode(new byte[]{},"")
						+ activity.getComponentName().getClassName());
			}

			@Override
			public void onActivityCreated(Activity activity,
					Bundle savedInstanceState) {

				debugLog(StringDecoder.decode(new byte[]{},"")
						+ activity.getComponentName().getClassName());
			}
		});
	}

	private boolean isDebug(Context c) {
		return (0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	private void debugLog(String message) {
		if (!DEBUG)
			return;
		Log.v(TAG, message);
	}

	private Activity getTopActivity() {
		if (activityStack != null && activityStack.size() > 0)
			return activityStack.get(activityStack.size() - 1);
		return null;
	}

	private boolean removeActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0)
			return activityStack.remove(activity);
		return false;
	}

	private void recordTimeBase() {
		baseElapsedTime = SystemClock.elapsedRealtime();
		baseWallTime = System.currentTimeMillis();
	}

	// 启动一个新的session
	private void startSession() {
		debugLog(StringDecoder.decode(new byte[]{},"")
				+ sessionStartMs);

		if (listener != null)
			listener.onSessionStart();

		initSessionState();
	}

	// 初始化session状态
	private void initSessionState() {
		sessionStartMs = getCurrentTime();
		random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
		if (startNewSession) {
			// 需要重置sessionID
			sessionId = "" + sessionStartMs + random.nextInt(1000);
			sessionBeginTime = sessionStartMs;
		}
		lastHeartbeatTime = sessionStartMs;
		active = true;
		scheduleHeartbeat();
	}

	// 距上次心跳超过心跳间隔+10S，则重新初始化session
	private void checkSessionTimeout() {
		long delay = getCurrentTime() - lastHeartbeatTime;
		if (delay > (heartbeatIntervalSeconds + 10) * 1000) {
			startNewSession = true;
			// 重新初始化状态
			initSessionState();
		}
	}

	private long getCurrentTime() {
		return baseWallTime + (SystemClock.elapsedRealtime() - baseElapsedTime);
	}

	// 结束一个session
	private void endSession(String type) {
		if (!active) // 已经结束
			return;
		long now = getCurrentTime();
		if (listener != null) {
			long duration = (now - sessionStartMs);
			debugLog(StringDecoder.decode(new byte[]{},"") + type + StringDecoder.decode(new byte[]{},"") + duration);
			listener.onSessionEnd(sessionId, sessionBeginTime, duration);
		}
		active = false;
	}

	// 监听系统广播，必要时结束session
	private class ActionReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (StringDecoder.decode(new byte[]{},"").equals(action)) {
				Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
			} else if (StringDecoder.decode(new byte[]{},"").equals(action)) {
				Log.v(StringDecoder.decode(new byte[]{},""),
						StringDecoder.decode(new byte[]{},""));
				if (active) {
					// 立即发送心跳
					sendHeartbeat();
				}
				// 用户再次获得控制权时，需要重新启动session
				active = false;
			} else if (StringDecoder.decode(new byte[]{},"").equals(action)) {

			}
		}
	}

	/**
	 * 
	 * <p>
	 * 统计页面停留时长并立即发送心跳
	 * 
	 * @param activityName
	 */
	private void reportActivityEnd(String activityName) {
		try {
			if (!TextUtils.isEmpty(activityName)) {
				long resumeTime = resumeTimes.remove(activityName);
				long duration = (getCurrentTime() - resumeTime);
				if (listener != null)
					reportActivity(sessionId, sessionBeginTime,
							activityName, resumeTime, duration);
			}
		} catch (Exception e) {

		}
		sendHeartbeat();// 立即发送心跳包
	}

	// 提交页面信息
	private void reportActivity(String sessionId, long sessionBeginTime,
			String activityName, long startTime, long duration) {
		if (!active) {
			return;
		}

		listener.onPageTimed(sessionId, sessionBeginTime, activityName,
				startTime, duration);
	}

	// 发送心跳包
	private void sendHeartbeat() {
		Log.v(TAG, StringDecoder.decode(new byte[]{},""));
		try {
			long now = getCurrentTime();
			if (listener != null) {
				long gonePeriod = now - lastHeartbeatTime;
				listener.onHeartbeat(sessionId, sessionBeginTime,
						lastHeartbeatTime, gonePeriod);
				// 更新心跳时间
				lastHeartbeatTime = now;

				Log.v(TAG,
						StringDecoder.decode(new byte[]{},"")
								+ gonePeriod);
			}

		} catch (Exception e) {
			Log.e(TAG, StringDecoder.decode(new byte[]{},""));
			e.printStackTrace();
		}
		scheduleHeartbeat();
	}

	private final Runnable heartbeatTask = new Runnable() {

		@Override
		public void run() {
			if (!active) {
				return;
			}
			sendHeartbeat();
		}
	};

	private void scheduleHeartbeat() {
		try {
			AppContext.getHandler().removeCallbacks(heartbeatTask);
		} catch (Exception e) {
		}
		// schedule the next
		try {
			AppContext.getHandler().postDelayed(heartbeatTask, heartbeatIntervalSeconds * 1000);
		} catch (Exception e) {
		}
	}

	private void releaseResources() {
	}

	private void unregisterCallbacks(Application application) {
	}
}
