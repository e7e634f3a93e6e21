// Stand-in for MobTech SMSSDK's EventHandler (the SDK is not served): receives the results of
// SMSSDK requests; apps override afterEvent.
package cn.smssdk;

public class EventHandler {

    public EventHandler() {
    }

    /** Called on a worker thread with an SMSSDK.EVENT_*, an SMSSDK.RESULT_* and the event's data. */
    public void afterEvent(int event, int result, Object data) {
    }
}
