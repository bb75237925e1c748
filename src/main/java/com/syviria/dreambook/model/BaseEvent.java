/*
 * Describes one event: an ID, an MXRConstant.EVENT_TYPE and a map from group ID to Group. Callers
 * fill the map with pushGroup and name the starting group with setFirstGroupID. getInstanceGroup
 * looks that group up, so both must be done before it returns a group. print logs the event and
 * then each stored group.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.constant.MXRConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseEvent
{
	// 事件ID
	protected String mID = null;
	
	// 事件类型
	protected MXRConstant.EVENT_TYPE mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TRACKED;
	
	// Group集合 
	protected HashMap<String, Group> mGroups = null;
	
	// 事件的关键字，如ButtonID，ModelID等
	protected String mEventKeyID = null;
	
	// 第一个需要响应的GroupID
	protected String mFirstGroupID = null;
	
	// 第一个需要的响应的动作，通常传入一个动作会有两个响应事件，某一些没有响应事件
	// 这个动作用于帮助我们从GroupID下找出第一个需要动作的事件
	protected MXRConstant.ACTION_TYPE mFirstActionType = MXRConstant.ACTION_TYPE.DE_ACTION_3D_BUTTON;
	
	/**
	 * 构造函数 
	 * 
	 */
	public BaseEvent()
	{
		// Field initializers run before this body, so mGroups is always null here and an empty map
		// is always created. No method reassigns it, so the later null checks always pass.
		if (mGroups == null)
		{
			mGroups = new HashMap<String, Group>();
		}
	}
	
	/**
	 * 取得事件ID
	 *  
	 * @return mID
	 */
	public String getID()
	{
		return mID;
	}

	/**
	 * 设置事件ID
	 * 
	 * @param id
	 */
	public void setID(String id)
	{
		mID = id;
	}
	
	public MXRConstant.EVENT_TYPE getEventType()
	{
		return mEventType;
	}
	
	/**
	 * Matches the name exactly and case-sensitively. A null, empty or unknown name leaves the
	 * event type as it was, DE_EVENT_TRACKED by default.
	 */
	public void setEventType(String type)
	{
		if (TextUtils.isEmpty(type))
			return;
		if ("DE_EVENT_TRACKED".equals(type))
			mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TRACKED;
		else if ("DE_EVENT_TOUCH_BUTTON".equals(type))
			mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON;
		else if ("DE_EVENT_TOUCH_ZONE_BUTTON".equals(type))
			mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON;
		else if ("DE_EVENT_TOUCH_MODEL".equals(type))
			mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_MODEL;
		else if("DE_EVENT_TOUCH_360_SCENE".equals(type))
			mEventType = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_360_SCENE;
	}
	
	/**
	 * 获取Group集合
	 * 
	 * @return
	 */
	public HashMap<String, Group> getGroups()
	{
		// Returns the map itself rather than a copy, so a caller's changes are seen by
		// getInstanceGroup and print.
		return mGroups;
	}
	
	/**
	 * 取得事件的关键字
	 * 
	 * @return mEventKeyID
	 */
	public String getEventKeyID()
	{
		return mEventKeyID;
	}
	
	public void setEventKeyID()
	{
		
	}
	
	public void pushGroup(String groupID, Group group)
	{
		if (mGroups != null)
		{
			// HashMap.put replaces any group already stored under the same ID, so the last push
			// for a key wins.
			mGroups.put(groupID, group);
		}
	}
	
	/**
	 * 导入事件中Group中第一个动作的名字
	 * 
	 * @param groupID
	 */
	public void setFirstGroupID(String groupID)
	{
		mFirstGroupID = groupID;
	}
	
	/**
	 * 直接返回动作列表
	 * 
	 * @return
	 */
	public Group getInstanceGroup()
	{
		// Returns null when no first group ID is set, or when no group was pushed under it. For
		// example, after pushGroup("g1", g), setFirstGroupID("g1") makes it return g, but
		// setFirstGroupID("g2") makes it return null.
		if (mGroups != null)
		{
			if (!TextUtils.isEmpty(mFirstGroupID))
			{
				return mGroups.get(mFirstGroupID);
			}
		}
		return null;
	}
	
	public MXRConstant.ACTION_TYPE getFirstActionType()
	{
		return mFirstActionType;
	}
	
	public void setFirstActionType(MXRConstant.ACTION_TYPE type)
	{
		mFirstActionType = type;
	}

	public void print()
	{
		Log.v("DreamBook", "mID:"+mID+"|mEventType:"+mEventType+"|mEventKeyID:"+mEventKeyID+"|mFirstActionType:"+mFirstActionType);
		if (mGroups != null && mGroups.size()>0)
		{
			Set<Map.Entry<String, Group>> set = mGroups.entrySet();
			if(set != null )
			{
				Log.v("DreamBook", "++++++++++++++");
				// 迭代器
				Iterator<Map.Entry<String, Group>> iterator = set.iterator(); 
			    while(iterator.hasNext())
			    {
			    	Map.Entry<String, Group> mapentry = iterator.next();
			    	if (mapentry != null)
			    	{
			    		Log.v("DreamBook", "key:"+mapentry.getKey());
				    	// instanceof is false for null, so entries whose group value is null are
				    	// skipped.
				    	if (mapentry.getValue() instanceof Group)
					    	mapentry.getValue().print();
			    	}
			     }
			}
		}
	}
}
