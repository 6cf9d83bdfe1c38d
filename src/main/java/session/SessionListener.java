package session;

import android.app.Activity;

public interface SessionListener {
	public void onSessionStart();

	public void onHeartbeat(String sessionId, long sessionTime,
			long lastHeartbeat, long duration);
	public void onSessionEnd(String sessionId, long sessionTime,
			long duration);

	public void onPageTimed(String sessionId, long sessionTime,
			String activity, long startTime, long duration);

	public void onAfterPause();

	public void onActivityResumed(Activity activity);
	public void onActivityPaused(Activity activity);

}
