/*
 * Defines the intent action strings and string-extra keys for the broadcast commands the monitor
 * receiver handles. Each action other than ACTION_APP_INVOKE names one command outright.
 * ACTION_APP_INVOKE instead carries its command as the key of a single string extra (the COMMAND_*
 * names without dots), and that extra's value is the argument.
 */
package com.calnolor.video.monitor;

public class Action {

    /**
     * Broadcasts with this action are dispatched by which of the dot-free COMMAND_* extras they
     * carry. The receiver compares actions ignoring case, but extra keys must match exactly.
     */
    public static final String ACTION_APP_INVOKE = "com.canbot.migu.video.action";

    /**
     * Launch and finish are handled by starting or exiting an activity, not forwarded as numbered
     * commands.
     */
    public static final String COMMAND_APP_LAUNCH = "com.canbot.migu.app.action.launch";

    public static final String COMMAND_APP_FINISH = "com.canbot.migu.app.action.finish";

    /**
     * Play through page-next are forwarded with an empty data string, as they take no argument.
     */
    public static final String COMMAND_VIDEO_PLAY = "com.canbot.migu.video.action.play";

    public static final String COMMAND_VIDEO_PAUSE = "com.canbot.migu.video.action.pause";

    public static final String COMMAND_VIDEO_QUIT = "com.canbot.migu.video.action.quit";

    public static final String COMMAND_VIDEO_FORWARD = "com.canbot.migu.video.action.forward";

    public static final String COMMAND_VIDEO_BACKWARD = "com.canbot.migu.video.action.backward";

    public static final String COMMAND_VIDEO_NEXT = "com.canbot.migu.video.action.next";

    public static final String COMMAND_SKIP_OPENING = "com.canbot.migu.video.action.skip.opening";

    public static final String COMMAND_SKIP_END = "com.canbot.migu.video.action.skip.end";

    public static final String COMMAND_PAGE_PREVIOUS = "com.canbot.migu.view.action.previous";

    public static final String COMMAND_PAGE_NEXT = "com.canbot.migu.view.action.next";

    public static final String COMMAND_VIDEO_VOLUME = "com.canbot.migu.video.action.volume";

    /**
     * The extra keys from here on are looked up on ACTION_APP_INVOKE broadcasts, and the extra's
     * value becomes the forwarded data.
     */
    public static final String COMMAND_APP_LAUNCH_EXECUTEID = "execute_id";

    public static final String COMMAND_JUMP_VIDEO = "play_jump_video";

    public static final String COMMAND_SWITCH_TO_RESOLUTION = "switch_to_resolution";

    public static final String COMMAND_GOTO_WHERE = "goto_where";

    public static final String COMMAND_INTO_TITLE = "into_title";

    public static final String COMMAND_VIDEO_NUMBER_PLAY = "play_number_video";

    public static final String COMMAND_VIDEO_NAME_PLAY = "play_name_video";

    public static final String COMMAND_KEYWORD_SEARCH = "keyword_search";

    public static final String COMMAND_LOCAL_SEARCH = "local_search";

    public static final String ARGUMENT_APP_LAUNCH_EXECUTEID = "executeid";

    public static final String ARGUMENT_JUMP_VIDEO = "anyvideo";

    public static final String ARGUMENT_SWITCH_TO_RESOLUTION = "resolution";

    public static final String ARGUMENT_GOTO_WHERE = "where";

    public static final String ARGUMENT_INTO_TITLE = "title";

    public static final String ARGUMENT_VIDEO_NAME_PLAY = "videoname";

    public static final String ARGUMENT_VIDEO_NUMBER_PLAY = "videonumber";

    public static final String ARGUMENT_KEYWORD_SEARCH = "keyword";

    public static final String ARGUMENT_LOCAL_SEARCH = "localkeyword";

}
