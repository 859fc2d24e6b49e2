package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * ResourceCache provides resource retrieval and mapping for resources at run-time 
 * to prevent the need to regularly retrieve resources with getIdentifier().
 * ResourceCache is really just a bundle of static methods that cache mappings via HashMap.
 *  
 */

public class ResourceCache {
	 
	//A map of resource names to their bitmaps
	private static HashMap<String, Bitmap> resourceMap = new HashMap<String, Bitmap>();
	
	//A map of resource type and name keys to their ids
	private static HashMap<String, Integer> resourceIdMap = new HashMap<String, Integer>();
	
	/**
	 * Retrieves a bitmap resource which has already been cached if it's available or
	 * reads it if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the uri of the bitmap being requested
	 * @return the bitmap matching the requested name
	 */
	public static Bitmap retrieveBitmapResource(Context context, String resourceName) {
		// containsKey is used instead of a null check because a failed decode stores null; that
		// null is then returned from the cache and the decode is not retried.
		if (resourceMap.containsKey(resourceName)) {
			return resourceMap.get(resourceName);
		}
		else {
			Bitmap resourceBitmap;
			try {
				// The name is parsed as a URI and opened through the content resolver, so it must
				// be a URI string, not a bare resource name.
				InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(resourceName));
				try {
					resourceBitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							// The bitmap has already been decoded; a failed close does not affect it.
						}
					}
				}
				resourceMap.put(resourceName, resourceBitmap);
				return resourceBitmap;
			} catch (FileNotFoundException e) {
				// A missing file is not cached, so later calls try to open it again.
				return null;
			}
		}
	}
	
	/**
	 * Retrieves a string resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the string ID matching the requested name
	 */
	public static int retrieveStringResourceId(Context context, String resourceName) {
		// The type prefix keeps identical names of different types apart, so "logo" as a string
		// and "logo" as a drawable get separate entries.
		String key = "string/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		// A null result means the name has never been looked up; a cached 0 is returned as it is.
		if (resourceId != null) {
			return resourceId;
		}
		else {
			// getIdentifier returns 0 when no such resource exists. That 0 is cached as well, so a
			// miss is never looked up again while the static map lives.
			int tempResourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves an integer resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the integer ID matching the requested name
	 */
	public static int retrieveIntegerResourceId(Context context, String resourceName) {
		String key = "integer/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "integer", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves a drawable resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the drawable ID matching the requested name
	 */
	public static int retrieveDrawableResourceId(Context context, String resourceName) {
		String key = "drawable/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves a layout resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the layout ID matching the requested name
	 */
	public static int retrieveLayoutResourceId(Context context, String resourceName) {
		String key = "layout/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "layout", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves a raw resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the raw ID matching the requested name
	 */
	public static int retrieveRawResourceId(Context context, String resourceName) {
		String key = "raw/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves an XML node based on a raw XML resource ID. If the raw XML resource does not exist, an empty node is returned.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the raw resource being requested
	 * @return the node parsed from the raw resource, or an empty node
	 */
	public static Node retrieveNodeFromRawResourceId(Context context, String resourceName) {
		// 0 is the id returned for a missing resource; in that case an empty Node is returned
		// instead of parsing anything.
		int rawId = ResourceCache.retrieveRawResourceId(context, resourceName);
		if (rawId != 0)
			return NodeFactory.nodeFromRawXmlResource(context, rawId);
		else
			return new Node();
	}
	
	/**
	 * Retrieves a color resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the color ID matching the requested name
	 */
	public static int retrieveColorResourceId(Context context, String resourceName) {
		String key = "color/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "color", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves an XML resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the XML ID matching the requested name
	 */
	public static int retrieveXmlResourceId(Context context, String resourceName) {
		String key = "xml/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "xml", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves an id resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the id matching the requested name
	 */
	public static int retrieveIdResourceId(Context context, String resourceName) {
		String key = "id/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves an animation resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the animation ID matching the requested name
	 */
	public static int retrieveAnimationResourceId(Context context, String resourceName) {
		// "anim" is the resource type name used by getIdentifier, and the key prefix matches it.
		String key = "anim/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "anim", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
	
	/**
	 * Retrieves a boolean resource ID which has already been cached if it's available or
	 * looks it up if it's not.
	 * 
	 * @param context the application context
	 * @param resourceName the name of the resource being requested
	 * @return the boolean ID matching the requested name
	 */
	public static int retrieveBooleanResourceId(Context context, String resourceName) {
		// The resource type is "bool", not "boolean", and the key prefix uses the same spelling.
		String key = "bool/" + resourceName;
		Integer resourceId = resourceIdMap.get(key);
		if (resourceId != null) {
			return resourceId;
		}
		else {
			int tempResourceId = context.getResources().getIdentifier(resourceName, "bool", context.getPackageName());
			resourceIdMap.put(key, tempResourceId);
			return tempResourceId;
		}
	}
}
