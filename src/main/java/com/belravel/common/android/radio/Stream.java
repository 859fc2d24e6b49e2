/*
 * Describes one playable stream, built either from a URL with fixed defaults or from the
 * attributes and child elements of an XML Node. The Node constructor turns single-letter codes
 * into the three nested enums. It reads a geofence center and radius only for fenced streams, and
 * nests a DisplayDetails read from its own child element. Both classes are Serializable and expose
 * their values as public fields.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Stream implements Serializable
{
	private static final long serialVersionUID = 41924004376374563L;
	
	public String id;
	public String guid;
	public boolean is_enabled;
	public boolean is_fenced;
	public FenceType fence_type; 
	public Type type;
	public StreamType streamType;
	public String label;
	public String description;
	public String url;
	public boolean showInHomeButton;
	public boolean is_playing;
	public boolean authorized;
	
	public double center_lat;
	public double center_long;
	public int radius;
	public Stream.DisplayDetails displayDetails;
	
	public static enum Type
	{
		ALWAYS, GAME, EVENT;
		public static Type fromString(String val)
		{
			// Any code other than A or E maps to GAME, so unknown codes are never rejected; val
			// must not be null, since equals is called on it.
			if(val.equals("A")) return ALWAYS;
			else if(val.equals("E")) return EVENT;
			else return GAME;
		}
	}	
	public static enum StreamType
	{
		YCURL, AUDIO;
		public static StreamType fromString(String val)
		{
			// Only Y selects YCURL, and every other code falls back to AUDIO.
			if(val.equals("Y")) return YCURL;
			else return AUDIO;
		}
	}
	public static enum FenceType
	{
		SERVER, @Deprecated CLIENT;
		public static FenceType fromString(String val)
		{
			// Unrecognised codes fall back to SERVER, the same result as S.
			if(val.equals("S")) return SERVER;
			else if(val.equals("C")) return CLIENT;
			else return SERVER;
		}
	}
	
	/**
	 * Leaves streamType, fence_type, guid and displayDetails null and fixes id at 1, so every
	 * stream built this way shares that id.
	 */
	public Stream(String url)
	{
		this.id = "1";
		this.type = Type.ALWAYS;
		this.is_enabled = true;
		this.is_fenced = false;
		this.label = "";
		this.description = "";
		this.url = url;
	}
	
	public Stream(String url, String id)
	{
		this.id = id;
		this.type = Type.ALWAYS;
		this.is_enabled = true;
		this.is_fenced = false;
		this.label = "";
		this.description = "";
		this.url = url;
	}
	
	/**
	 * Unlike the two shorter constructors, lets the caller set the home-button flag and enabled
	 * state; elsewhere showInHomeButton keeps its false default.
	 */
	public Stream(String url, String id, boolean showInHomeButton, boolean is_enabled)
	{
		this.id = id;
		this.type = Type.ALWAYS;
		this.is_enabled = is_enabled;
		this.showInHomeButton = showInHomeButton;
		this.is_fenced = false;
		this.label = "";
		this.description = "";
		this.url = url;
	}
	
	public Stream(Node node)
	{
		this.id = node.getAttributeWithName("Id");
		
		this.type = Type.fromString(node.getAttributeWithName("Type"));
		this.streamType = StreamType.fromString(node.getAttributeWithName("StreamType"));
		this.is_enabled = node.getBooleanAttributeWithName("Enabled");
		this.is_fenced = node.getBooleanAttributeWithName("Fenced");
		this.fence_type = FenceType.fromString(node.getAttributeWithName("FenceType"));
		
		this.showInHomeButton = node.getBooleanAttributeWithName("ShowInHomeButton");
		
		this.guid = node.getAttributeWithName("Guid");
		
		// Fence values are read only for a fenced stream that has a Fence child; otherwise
		// center_lat, center_long and radius stay zero. parseDouble and parseInt throw
		// NumberFormatException on non-numeric text, so a malformed Fence aborts construction.
		if(this.is_fenced && node.hasChildWithName("Fence"))
		{
			this.center_lat = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Lat"));
			this.center_long = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Long"));
			this.radius = Integer.parseInt(node.getChildWithName("Fence").getAttributeWithName("Radius"));
		}
		
		
		this.label = node.getTextForChild("Label");
		this.description = node.getTextForChild("Description");
		this.url = node.getTextForChild("Url");
		
		// displayDetails stays null when the element is absent, so readers must check it first.
		if(node.hasChildWithName("DisplayDetails"))
			this.displayDetails = new Stream.DisplayDetails(node.getChildWithName("DisplayDetails"));
	}
	
	/**
	 * Presentation data for a stream, read once into final fields that cannot be reassigned after
	 * construction.
	 */
	public static class DisplayDetails implements Serializable
	{
		private static final long serialVersionUID = 41924004371374563L;
		public final String iconUrl;
		public final String stationName;
		public final String swipeMessage;
		public final String dataSrc;
		public final String assetId;
		public final String stationType;
		public final String provider;
		public final int swipeMessageDuration;
		public final String appId;
		
		public DisplayDetails(Node node) {
			
			this.iconUrl = node.getTextForChild("IconUrl");
			this.stationName = node.getTextForChild("StationName");
			this.swipeMessage = node.getTextForChild("SwipeMessage");
			this.dataSrc = node.getTextForChild("DataSrc");
			this.assetId = node.getTextForChild("AssetId");
			this.stationType = node.getTextForChild("StationType");
			this.provider = node.getTextForChild("Provider");
			this.swipeMessageDuration = node.getIntChildWithName("SwipeMessageDuration", 5);
			this.appId = node.getTextForChild("AndroidAppID");
		}
	}
}
