/*
 * Connects the scene service reached through the Scene and Feedback classes to the script layer.
 * The script sets a scene name with "scene", creates the feedback helper with "init", and with
 * "start" registers its callbackId and opens a Scene whose onQuery reports that name. A command
 * intent carrying a "_scene" extra is reduced to a {"command","data"} JSON string. That string is
 * posted to a static Handler and delivered to the stored callback through
 * LuaManager.nativeAsyncRet. "stop" releases the scene, and all state lives in static fields.
 */
package com.calnolor.video.luatojavaimplement;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiriObserver extends LuaContent
{
	/**
	 * Created on first call to getInstance.
	 */
	private static XiriObserver instance = null;
	/**
	 * Current Scene; replaced on each start and released by stop.
	 */
	private static Scene focusScene;
	/**
	 * Created by init, or on demand in onExecute if init was never called.
	 */
	private static Feedback feedback;
	/**
	 * Name returned to the service from onQuery; "" until a scene action sets it.
	 */
	private static String mScene="";
	
	/**进入或退出应用场景名称，需要与飞享内的场景描述保持一致**/
	private final static String ACTION_SCENE = "scene";
	private final static String ACTION_INIT = "init";
	private final static String ACTION_START = "start";
	private final static String ACTION_STOP = "stop";
	/**
	 * Message code that routes a parsed command to the script callback.
	 */
	private final static int MSG_CALLBACK = 0x0101;
	/**
	 * Callback id from the latest start; while null, commands are parsed but not delivered.
	 */
	private static String xiriCallBack = null;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * initialises the class. handleMessage runs there, not on the thread that calls onExecute.
	 */
	private static Handler m_Handler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg)
		{
			Util.Trace("[XiriObserver]...msg.what==" + msg.what);
			Util.Trace("[XiriObserver]...msg.obj==" + msg.obj.toString());
			switch (msg.what) 
			{
				case MSG_CALLBACK:
					// Only the most recent start's callback receives results, since each start
					// overwrites the id.
					if (xiriCallBack != null)
					{
						Util.Trace("[XiriObserver]...xiriCallBack==" + xiriCallBack);
						// Wraps the command JSON as the message of an OK LuaResult and hands the
						// serialised result to the script layer.
						LuaManager.getInstance().nativeAsyncRet(xiriCallBack, new LuaResult(LuaResult.Status.OK, msg.obj.toString()).getJSONString());
					}
					break;

				default:
					break;
			}
		}
	};
	
	public static XiriObserver getInstance()
	{
		if (instance == null)
		{
			instance = new XiriObserver();
		}
		
		return instance;
	}

	@Override
	public boolean isSynch(String action)
	{
		return false;
	}

	/**
	 * All four actions return OK with an empty string straight away; the commands that start
	 * produces arrive later through the handler.
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId)
	{
		LuaResult result;
		String resultString = "";
		LuaResult.Status status = LuaResult.Status.OK;
		Util.Trace("[XiriObserver]...action ="+action+"...args="+args.toString()+"...callbackId=="+callbackId);
		try
		{
			if(ACTION_SCENE.equals(action))
			{
				// optString(0) gives "" when no argument is passed, which clears the scene name.
				mScene = args.optString(0);
				Log.d("XiriDemo", "mScene=" + mScene);
			}
			else if(ACTION_INIT.equals(action))
			{
			   init();
			}
			else if(ACTION_START.equals(action))
			{
				//注册回调id
				xiriCallBack = callbackId;
				startXiri();
			}
			else if(ACTION_STOP.equals(action))
			{
				stopXiri();
			}
			else
			{
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
			
			result = new LuaResult(status, resultString);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		
		return result;
	}
	
	public void init()
	{
		Log.d("XiriDemo", "init");
		Util.Trace("[XiriObserver]...init");
		// Replaces any earlier Feedback, using the static activity reference.
		feedback = new Feedback(VenusActivity.appActivity);
		
	}
	
	public void startXiri()
	{
		Log.d("XiriDemo", "startXiri");
		Util.Trace("[XiriObserver]...startXiri");
		// Each start releases the previous scene and replaces it with a new Scene, so stopXiri
		// releases the only one.
		if(focusScene != null)
		{
			focusScene.release();
		}
		focusScene = new Scene(VenusActivity.appActivity);
		
		// onQuery reads mScene on each call, so a later scene action changes what is reported
		// without another start.
		focusScene.init(new ISceneListener()
		{
			@Override
			public String onQuery()
			{
				Util.Trace("[XiriObserver]...onQuery");
				return mScene;
			}
			
			@Override
			public void onExecute(Intent intent)
			{
				Log.d("XiriDemo", "onExecute");
				Util.Trace("[XiriObserver]...onExecute");
				if(feedback == null)
				{
					feedback = new Feedback(VenusActivity.appActivity);
				}
				feedback.begin(intent);
				
				// Intents without a "_scene" extra are only passed to feedback.begin and produce
				// no callback.
				if(intent.hasExtra("_scene"))
				{
					String _command = intent.getStringExtra("_command");
					// A missing _command becomes "", which parseCommandsVideoPlay turns into
					// {"command":"","data":""}.
					if(_command == null)
					{
						_command ="";
					}
					Log.d("XiriDemo", "_command = " + _command);
					Util.Trace("[XiriObserver]..._command = " + _command);
					String mData = parseCommandsVideoPlay(_command, intent);
					Util.Trace("the data is=="+mData);
					// Posting through the handler moves delivery onto the handler's thread.
					m_Handler.sendMessage( m_Handler.obtainMessage(MSG_CALLBACK, mData));
				
					feedback.feedback("咪咕视频收到了"+_command, 2);
				}
			}
			
		});
	}
	
	/**
	 * Builds {"command":action,"data":data}, where command holds the _action extra, not _command.
	 * Example: _command "_PLAY", _action "FORWARD" and offset 15 give
	 * {"command":"FORWARD","data":"15"}. PLAY, unmatched actions and commands other than _PLAY or
	 * _EPISODE leave data "", and missing int extras default to 0.
	 */
	private String parseCommandsVideoPlay(String _command,Intent intent)
	{
		String  data = "";
		String action = "";
		if(!TextUtils.isEmpty(_command))
		{
			action = intent.getStringExtra("_action");
			if(action == null)
			{
				action = "";
			}
			Util.Trace("the action is=="+action);
			if(_command.equals("_PLAY"))
			{
				if(action.equals("PLAY"))
				{
					
				}
				else if(action.equals("FORWARD"))
				{
					int sec = intent.getIntExtra("offset", 0);
					Util.Trace("XiriDemosec = " + sec);
					data = String.valueOf(sec);
				}
				else if(action.equals("BACKWARD"))
				{
					int sec = intent.getIntExtra("offset", 0);
					Util.Trace("XiriDemosec = " + sec);
					data = String.valueOf(sec);
				}
				else if(action.equals("SEEK"))
				{
					int sec = intent.getIntExtra("position", 0);
					Util.Trace("XiriDemosec = " + sec);
					data = String.valueOf(sec);
				}
			}
			else if(_command.equals("_EPISODE"))
			{
				if(action.equals("INDEX"))
				{
					int index = intent.getIntExtra("index", 0);
					Util.Trace("XiriDemoindex = " + index);
					data = String.valueOf(index);
				}
			}
	}
		Util.Trace("the action data is=="+data);
		String commandString = String.format("{\"command\":\"%s\",\"data\":\"%s\"}",action,data);
		return commandString;
	}
	
	/**
	 * Handles a command given as a plain marker string instead of JSON. The marker name is found
	 * by dropping the first three characters and the last one, so "$P(_SELECT)" yields "_SELECT"
	 * and the command needs at least four characters. $P is tested before $W, so a string
	 * containing both is read as $P only.
	 */
	protected String parsePlainCommands(String _command, Intent intent)
	{
		HashMap<String, Object> map_p = new HashMap<String, Object>();
		HashMap<String, Object> map_w = new HashMap<String, Object>();
		HashMap<String, Object> map_d = new HashMap<String, Object>();
		
		if(_command.contains("$P"))
		{
			String pk = _command.substring(3, _command.length() - 1);
			if("_SELECT".equals(pk))
			{
				int row = intent.getIntExtra("row", 0);
				int index = intent.getIntExtra("index", 0);
				// The SELECT entry stores the marker name itself, with row and index taken from
				// extras that default to 0.
				map_p.put("SELECT", pk);
				map_p.put("row", row);
				map_p.put("index", index);
			}
			else
			{
				String action = intent.getStringExtra("_action");
				//在模糊命令中，根据配置的参数完成
					parseAction(action, intent, map_p, pk);
			}
			
		}
		else if(_command.contains("$W"))
		{
			String wk = _command.substring(3, _command.length() - 1);
			String wv = intent.getStringExtra(wk);
			if(wv == null){
				wv = "";
			}
			map_w.put(wk, wv);
		}
		// Each group is serialised on its own and stored as a string inside the outer object; if
		// neither group has entries, the result is "".
		String str_map_d = "";
		
		if(!map_p.isEmpty())
		{
			String str_map_p = new JSONObject(map_p).toString();
			map_d.put("$P", str_map_p);
		}
		if(!map_w.isEmpty())
		{
			String str_map_w = new JSONObject(map_w).toString();
			map_d.put("$W", str_map_w);
		}
		
		if(!map_d.isEmpty())
		{
			str_map_d = new JSONObject(map_d).toString();
		}
		
		return str_map_d;
	}
	
	/**
	 * Treats the command as a JSON object whose values are "$P…" or "$W…" markers. Invalid JSON
	 * falls back to parsePlainCommands, and any other exception yields "". The output nests each group
	 * as a JSON string, e.g. {"$W":"{\"name\":\"x\"}"}.
	 */
	protected String parseCommands(String _command, Intent intent)
	{
		String str_map_d = "";
		try
		{
			JSONObject js = new JSONObject(_command);
			HashMap<String, Object> map_p = new HashMap<String, Object>();
			HashMap<String, Object> map_w = new HashMap<String, Object>();
			HashMap<String, Object> map_d = new HashMap<String, Object>();
			
			// Every value is checked and values without a $P or $W prefix are skipped. Later $P or
			// $W values add to the same maps, overwriting equal keys.
			for (Iterator<?> keys = js.keys(); keys.hasNext();) 
			{
				String key = keys.next().toString();
				String value = js.optString(key);
				if(value.startsWith("$P"))
				{
					String pk = value.substring(3, value.length() - 1);
					if("_SELECT".equals(pk))
					{
						int row = intent.getIntExtra("row", 0);
						int index = intent.getIntExtra("index", 0);
						map_p.put("SELECT", pk);
						map_p.put("row", row);
						map_p.put("index", index);
					}
					else
					{
						String action = intent.getStringExtra("_action");
						parseAction(action, intent, map_p, pk);
					}
					
					
				}
				else if(value.startsWith("$W"))
				{
					String wk = value.substring(3, value.length() - 1);
					String wv = intent.getStringExtra(wk);
					if(wv == null){
						wv = "";
					}
					map_w.put(wk, wv);
				}
			}
			
			if(!map_p.isEmpty())
			{
				String str_map_p = new JSONObject(map_p).toString();
				map_d.put("$P", str_map_p);
			}
			if(!map_w.isEmpty())
			{
				String str_map_w = new JSONObject(map_w).toString();
				map_d.put("$W", str_map_w);
			}
			
			if(!map_d.isEmpty())
			{
				str_map_d = new JSONObject(map_d).toString();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			str_map_d = parsePlainCommands(_command, intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return str_map_d;
	}
	
	/**
	 * Does nothing for a null or empty action. Otherwise it records action mapped to the marker
	 * name: ("SEEK", "_X") puts SEEK="_X" plus position from the intent, 0 if absent. FORWARD and
	 * BACKWARD add offset, and the other listed actions add nothing more.
	 */
	private void parseAction(String action, Intent intent, HashMap<String, Object> map_p,String pk)
	{
		if(!TextUtils.isEmpty(action))
		{
			map_p.put(action, pk);
			
			switch (action)
			{
			case "PLAY":
				
				break;
				
			case "PAUSE":
				
				break;
				
			case "RESUME":
				
				break;
				
			case "RESTART":
				
				break;
				
			case "EXIT":
				
				break;
				
			case "NEXT":
				
				break;
				
			case "PREV":
				
				break;
				
			case "FORWARD":
				map_p.put("offset", intent.getIntExtra("offset", 0));
				break;
				
			case "BACKWARD":
				map_p.put("offset", intent.getIntExtra("offset", 0));
				break;
				
			case "SEEK":
				map_p.put("position", intent.getIntExtra("position", 0));
				break;
				
			case "SPEED":
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * If start was never called, focusScene is null and the resulting exception is caught and
	 * printed.
	 */
	public void stopXiri()
	{
		Log.d("XiriDemo", "stopXiri");
		Util.Trace("[XiriObserver]...stopXiri");
		try
		{
			focusScene.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
