// Stand-in for Mob's SMSSDK (cn.smssdk), which no reachable registry serves: the receiver of
// verification results, registered with SMSSDK.registerEventHandler.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
