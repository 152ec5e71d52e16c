/*
 * Receives command broadcasts and forwards them to the running VenusActivity. onReceive handles
 * launch by starting AppFakeActivity and finish by calling nativeexit. It maps every other
 * recognised action or extra to a numeric command id. sendData then wraps that id and a string
 * argument in a JSON object and passes its text to nativesendeventstring. Commands are dropped
 * when VenusActivity.getInstance returns null, and unrecognised actions are ignored.
 */
package com.calnolor.video.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnolor.activity.AppFakeActivity;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 *(1)play: com.canbot.migu.video.action.play
 *(2)pause: com.canbot.migu.video.action.pause
 *(3)quit: com.canbot.migu.video.action.quit
 *(4)forward: com.canbot.migu.video.action.forward
 *(5)backward: com.canbot.migu.video.action.backward
 *(6)next: com.canbot.migu.video.action.next
 *(7)skip opening: com.canbot.migu.video.action.skip.opening
 *(8)skip end: com.canbot.migu.video.action.skip.end
 *(9)previous: com.canbot.migu.view.action.previous
 *(10)next: com.canbot.migu.view.action.next
 *(11)play a video specified: com.canbot.migu.video.action （string extra play_jump_video）
 *(12)launch apk: com.canbot.migu.video.action（string extra execute_id）
 *(13)switch to a resolution: com.canbot.migu.video.action （string extra switch_to_resolution）
 *(14)goto where: com.canbot.migu.video.action （string extra goto_where）
 *(15) into title: com.canbot.migu.video.action （string extra into_title）
 *(16) 播放第number部电影视频: com.canbot.migu.video.action （string extra play_number_video）
 *(17) 播放第name部电影视频: com.canbot.migu.video.action （string extra play_name_video）
 *(18) keyword search: com.canbot.migu.video.action （string extra keyword_search）
 *(19) local search: com.canbot.migu.video.action （string extra local_search）
 */

public class MonitorRobot extends BroadcastReceiver {

    /**
     * Command ids 1 to 19 follow the numbering in the header comment above and are written
     * unchanged into the commandID field of the JSON payload.
     */
    private static final int ROBOT_PLAY = 1;
    private static final int ROBOT_PAUSE = 2;
    private static final int ROBOT_QUIT = 3;
    private static final int ROBOT_FORWARD = 4;
    private static final int ROBOT_BACKWARD = 5;
    private static final int ROBOT_NEXT = 6;
    private static final int ROBOT_SKIP_OPENING = 7;
    private static final int ROBOT_SKIP_END = 8;
    private static final int ROBOT_PAGE_PREVIOUS = 9;
    private static final int ROBOT_PAGE_NEXT = 10;
    private static final int ROBOT_JUMP_VIDEO = 11;
    private static final int ROBOT_LAUNCH_EXECUTED = 12;
    private static final int ROBOT_SWITCH_TO_RESOLUTION = 13;
    private static final int ROBOT_GOTO_WHERE = 14;
    private static final int ROBOT_INTO_TITLE = 15;
    private static final int ROBOT_VIDEO_NUMBER_PLAY = 16;
    private static final int ROBOT_VIDEO_NAME_PLAY = 17;
    private static final int ROBOT_KEYWORD_SEARCH = 18;
    private static final int ROBOT_LOCAL_SEARCH = 19;


    /**
     * Static, so shared by every receiver instance; sendData replaces it with a new object on each
     * call, and nothing else reads it.
     */
    private static JSONObject result = null;



    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without an action, or with an empty one, are ignored. The checks below use
        // equalsIgnoreCase, so action case does not matter, and an action matching no branch falls
        // through and does nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();

            Util.Trace("action: " + action);

            if (action.equalsIgnoreCase(Action.COMMAND_APP_LAUNCH)) {//从广播中启动界面需要新的任务栈
                Intent appIntent = new Intent(context, AppFakeActivity.class);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            } else if (action.equalsIgnoreCase(Action.COMMAND_APP_FINISH)) {

                // If the activity is not running, finish is a no-op rather than an error.
                VenusActivity activity = VenusActivity.getInstance();
                if (activity != null) {
                    activity.nativeexit();
                }

            } else if (action.equalsIgnoreCase(Action.ACTION_APP_INVOKE)) {

                // Extras are tried in a fixed order and only the first non-null one is forwarded:
                // jump video, execute id, resolution, goto, title, number, name, keyword, then
                // local search. For example, an intent carrying both keyword_search=abc and
                // local_search=xyz sends only command 18 with data abc. An empty string extra is
                // non-null, so it still wins and is sent as empty data.
                String extraStr = null;

                if ((extraStr = intent.getStringExtra(Action.COMMAND_JUMP_VIDEO)) == null) {
                    if ((extraStr = intent.getStringExtra(Action.COMMAND_APP_LAUNCH_EXECUTEID)) == null) {
                        if ((extraStr = intent.getStringExtra(Action.COMMAND_SWITCH_TO_RESOLUTION)) == null) {
                            if ((extraStr = intent.getStringExtra(Action.COMMAND_GOTO_WHERE)) == null) {
                                if ((extraStr = intent.getStringExtra(Action.COMMAND_INTO_TITLE)) == null) {
                                    if ((extraStr = intent.getStringExtra(Action.COMMAND_VIDEO_NUMBER_PLAY)) == null) {
                                        if ((extraStr = intent.getStringExtra(Action.COMMAND_VIDEO_NAME_PLAY)) == null) {
                                            if ((extraStr = intent.getStringExtra(Action.COMMAND_KEYWORD_SEARCH)) == null) {
                                                // Reached only when all earlier extras are absent;
                                                // if this one is also absent the broadcast sends
                                                // nothing.
                                                if ((extraStr = intent.getStringExtra(Action.COMMAND_LOCAL_SEARCH)) != null) {
                                                    sendData(ROBOT_LOCAL_SEARCH, extraStr);
                                                }
                                            } else {
                                                sendData(ROBOT_KEYWORD_SEARCH, extraStr);
                                            }
                                        } else {
                                            sendData(ROBOT_VIDEO_NAME_PLAY, extraStr);
                                        }
                                    } else {
                                        sendData(ROBOT_VIDEO_NUMBER_PLAY, extraStr);
                                    }
                                } else {
                                    sendData(ROBOT_INTO_TITLE, extraStr);
                                }
                            } else {
                                sendData(ROBOT_GOTO_WHERE, extraStr);
                            }
                        } else {
                            sendData(ROBOT_SWITCH_TO_RESOLUTION, extraStr);
                        }
                    } else {
                        sendData(ROBOT_LAUNCH_EXECUTED, extraStr);
                    }
                } else {
                    sendData(ROBOT_JUMP_VIDEO, extraStr);
                }



            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_PLAY)) {

                // Argument-free commands pass an empty string, so the data field is always present
                // in the payload.
                sendData(ROBOT_PLAY, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_PAUSE)) {
                sendData(ROBOT_PAUSE, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_QUIT)) {
                sendData(ROBOT_QUIT, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_FORWARD)) {
                sendData(ROBOT_FORWARD, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_BACKWARD)) {
                sendData(ROBOT_BACKWARD, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_VIDEO_NEXT)) {
                sendData(ROBOT_NEXT, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_SKIP_OPENING)) {
                sendData(ROBOT_SKIP_OPENING, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_SKIP_END)) {
                sendData(ROBOT_SKIP_END, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_PAGE_PREVIOUS)) {
                sendData(ROBOT_PAGE_PREVIOUS, "");

            } else if (action.equalsIgnoreCase(Action.COMMAND_PAGE_NEXT)) {
                sendData(ROBOT_PAGE_NEXT, "");

            }
        }
    }

    /**
     * Builds the JSON payload for one command and hands it to VenusActivity. Callers in this class
     * never pass null data, so both keys are set.
     */
    private void sendData(int commandID, String data) {

        VenusActivity activity = VenusActivity.getInstance();
        // Without a live activity the command is dropped, not queued, so broadcasts received
        // before the activity exists are lost.
        if (activity == null) {
            return;
        }

        // For example, sendData(18, "abc") produces an object with commandID 18 and data "abc".
        result = new JSONObject();
        try {
            result.put("commandID", commandID);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Util.Trace("result: " + result.toString());
        // Every command goes out as a string event with the same fixed code 52. Commands are told
        // apart only by commandID inside the JSON text.
        activity.nativesendeventstring(52, result.toString());
    }

}
