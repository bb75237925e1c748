// Stand-in for MobTech SMSSDK (cn.smssdk, not served): receives the result of each SMSSDK call.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
