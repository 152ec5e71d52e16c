/*
 * Turns a voice-search broadcast into a JSON event for the native layer. onReceive acts only on
 * the VOD search action: it copies each expected extra from the intent into a XiriSearchBean,
 * putting an empty value in place of any missing string, then serializes the bean with Gson and
 * hands the JSON to the VenusActivity instance through nativesendeventstring under event code 53.
 * Any other action is only traced.
 */
package com.calnolor.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojavaimplement.multiscreen.bean.XiriSearchBean;

import java.util.ArrayList;
import java.util.List;

public class XiriReceiver extends BroadcastReceiver {
    private static final String TVVodSearchCmd = "com.iflytek.xiri.action.VOD.Search";
    private static final String TVLiveCmd = "com.iflytek.xiri.action.LIVE";
    private static final String TVBackCmd = "com.iflytek.xiri.action.TVBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Util.Trace("the xiri action is==" + action);
        if (action.equals(TVVodSearchCmd)){
            // Every string field gets a non-null value so that Gson writes every key, since Gson
            // leaves null fields out by default.
            XiriSearchBean xiriSearchBean = new XiriSearchBean();
            List<String> arrayList = new ArrayList<>();
            // This is the fallback for an absent persons extra: a one-element list holding an
            // empty string, so the JSON carries [""] rather than dropping the field.
            arrayList.add("");
            Util.Trace("the arrayList is==" + arrayList);
            Util.Trace("the persion is==" + intent.getStringArrayListExtra("persons"));
            List<String> persions;
            if (intent.getStringArrayListExtra("persons") != null) {
                persions = intent.getStringArrayListExtra("persons");
            } else {
                persions = arrayList;
            }
            xiriSearchBean.setPersons(persions);
            String area;
            if (intent.getStringExtra("area") != null) {
                area = intent.getStringExtra("area");
            } else {
                area = "";
            }
            xiriSearchBean.setArea(area);
            String category;
            if (intent.getStringExtra("category") != null) {
                category = intent.getStringExtra("category");
            } else {
                category = "";
            }
            xiriSearchBean.setCategory(category);
            // When episode is absent it defaults to 0, so the JSON holds 0 both when no episode
            // was given and when 0 was sent explicitly.
            xiriSearchBean.setEpisode(intent.getIntExtra("episode", 0));
            String modifier;
            if (intent.getStringExtra("modifier") != null) {
                modifier = intent.getStringExtra("modifier");
            } else {
                modifier = "";
            }
            xiriSearchBean.setModifier(modifier);
            String name;
            if (intent.getStringExtra("name") != null) {
                name = intent.getStringExtra("name");
            } else {
                name = "";
            }
            xiriSearchBean.setName(name);
            String popularity;
            if (intent.getStringExtra("popularity") != null) {
                popularity = intent.getStringExtra("popularity");
            } else {
                popularity = "";
            }
            xiriSearchBean.setPopularity(popularity);
            String startyear;
            if (intent.getStringExtra("startyear") != null) {
                startyear = intent.getStringExtra("startyear");
            } else {
                startyear = "";
            }
            xiriSearchBean.setStartyear(startyear);
            String endyear;
            if (intent.getStringExtra("endyear") != null) {
                endyear = intent.getStringExtra("endyear");
            } else {
                endyear = "";
            }
            xiriSearchBean.setEndyear(endyear);
            Util.Trace("the xiriSearchBean data is==" + xiriSearchBean.toString());
            Gson gson = new Gson();
            // Passing XiriSearchBean.class fixes the type whose fields Gson reads.
            String json = gson.toJson(xiriSearchBean, XiriSearchBean.class);
            Util.Trace("the gson value is==" + json);
            // Sends the JSON under event code 53. The handler for that code must parse the keys
            // set above: persons, area, category, episode, modifier, name, popularity, startyear
            // and endyear.
            VenusActivity.getInstance().nativesendeventstring(53, json);
        }
    }

}
